/*
 * Plain data holder used for two kinds of rows. Data.saveTrial fills trial steps with id, title,
 * description and type, and fills trial type pictures with type, image and video. Fields left
 * unset stay 0 or null.
 */
package calletia.beetech.com.calletia.model;

/**
 * One trial step, or the image and video of a trial type.
 */
public class Trial {
    /**
     * Stays 0 on trial type picture rows, which never set it.
     */
    int id;
    String title;
    String description;
    String type;
    /**
     * Set only on trial type picture rows, so it is null on step rows.
     */
    String image;
    String video;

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

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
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
