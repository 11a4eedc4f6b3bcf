/*
 * Holds one slider entry: a title, an image and two targets, a video and a URL.
 */
package calletia.beetech.com.calletia.model;

/**
 * One slider entry of the home and pre-test screens.
 */
public class Slider {
    int id;
    String title;
    String image;
    String video;
    /**
     * WebPage expects a page address under its "URL" extra, and this field holds such an address.
     */
    String url;

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
