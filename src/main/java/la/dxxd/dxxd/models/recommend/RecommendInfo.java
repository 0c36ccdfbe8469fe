/*
 * Three independent string properties, copied in and out without checks, so a card missing any of
 * them simply holds null there.
 */
package la.dxxd.dxxd.models.recommend;

import java.io.Serializable;

/**
 * One recommendation card: content holds the card's image URL, url the page it opens.
 */
public class RecommendInfo implements Serializable {

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
