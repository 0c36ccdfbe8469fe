/*
 * Bean for a saved address. name, telephone and address have getters and setters, while
 * telephone_short and campus can only be written. select marks which entry in the saved list is
 * chosen.
 */
package la.dxxd.dxxd.models.service;

import java.io.Serializable;

/**
 * One saved customer address for the pickup order form. The list is kept as a fastjson array in
 * the preferences "makeordercustomerdetaillist" under "list". Only the members that are read are
 * written out, so telephone_short and campus do not survive that round trip.
 */
public class MakeOrderCustomerDetail implements Serializable {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    private String telephone;

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    /**
     * With no getter, the short number cannot be read back through this class once it is set.
     */
    private String telephone_short;

    public void setTelephone_short(String telephone_short) {
        this.telephone_short = telephone_short;
    }

    private String address;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * campus, like telephone_short, has only a setter, so it stays inside the object.
     */
    private String campus;

    public void setCampus(String campus) {
        this.campus = campus;
    }

    /**
     * fastjson writes isSelect() under the key "select" and reads that key back only through
     * setSelect; setIsSelect alone would read "isSelect" and lose the selection on reload.
     */
    private boolean select;

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /**
     * Sets the same field as setSelect, so after either call isSelect returns the given value.
     */
    public void setIsSelect(boolean select) {
        this.select = select;
    }
}
