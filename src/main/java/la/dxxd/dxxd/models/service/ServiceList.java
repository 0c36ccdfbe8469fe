/*
 * Five independent string properties with plain accessors and no checks. Nothing here ties type to
 * mode, so a normal card can still carry a url it never uses.
 */
package la.dxxd.dxxd.models.service;

import java.io.Serializable;

/**
 * One service card. type is "search", "pickup", "send" or "help"; mode "normal" opens the app's
 * own screen, any other mode opens url in a web page.
 */
public class ServiceList implements Serializable {

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    private String description;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * A null mode is not "normal", so by the rule above such a card opens url.
     */
    private String mode;

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
