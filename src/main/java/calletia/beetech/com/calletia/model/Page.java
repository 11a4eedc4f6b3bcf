/*
 * Holds one information page: title, text, an image source loaded by PageActivity, and a video
 * field.
 */
package calletia.beetech.com.calletia.model;

/**
 * One licence information page.
 */
public class Page {
    int id;
    String title;
    String description;
    String image;
    /**
     * Stored with the page, but PageActivity does not display it.
     */
    String video;

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage() {
        return this.image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getVideo() {
        return this.video;
    }

    public void setVideo(String video) {
        this.video = video;
    }
}
