/*
 * Holds one traffic sign: an image source, its description, and a category name in English and in
 * Nepali.
 */
package calletia.beetech.com.calletia.model;

/**
 * One traffic sign with its English and Nepali category.
 */
public class TrafficSign {
    int id;
    String image;
    String description;
    /**
     * Read through getTypeEnglish. type_ne is read through getTypeNepali.
     */
    String type;
    String type_ne;

    public void setId(int id) {
        this.id = id;
    }

    public String getImage() {
        return this.image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTypeEnglish() {
        return this.type;
    }

    public void setTypeEnglish(String type) {
        this.type = type;
    }

    public String getTypeNepali() {
        return this.type_ne;
    }

    public void setTypeNepali(String type_ne) {
        this.type_ne = type_ne;
    }
}
