/*
 * Bean naming one express company by a long id, a display name and a logo string. The setters
 * store values as given, and unset fields stay 0 or null.
 */
package la.dxxd.dxxd.models.service;

import java.io.Serializable;

/**
 * One express company from service.waybill_companies.
 */
public class ExpressCompany implements Serializable {

    private long id;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    private String logo;

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
