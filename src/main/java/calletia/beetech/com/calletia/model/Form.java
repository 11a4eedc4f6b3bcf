/*
 * Holds one form row: a title to show and the URL it is fetched from.
 */
package calletia.beetech.com.calletia.model;

/**
 * One downloadable licence form.
 */
public class Form {
    /**
     * Like the other fields, package-private. id has a setter but no getter.
     */
    int id;
    String title;
    String url;

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
