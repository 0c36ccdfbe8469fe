/*
 * Serializable holder for a campus id and its display name.
 */
package la.dxxd.dxxd.models.auth;

import java.io.Serializable;

/**
 * One campus from the campus-suggestion list; it reaches BindPhoneActivity through
 * Event.SelectCampusEvent.
 */
public class CampusSuggestion implements Serializable {

    /**
     * Stays 0 until setId is called.
     */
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
}
