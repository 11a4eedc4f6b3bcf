/*
 * Holds one tax row. A row with an empty title is drawn by TaxAdapter as a bold header showing its
 * type.
 */
package calletia.beetech.com.calletia.model;

/**
 * One vehicle tax row. A header row built by TaxActivity holds only its type.
 */
public class Tax {
    int id;
    String title;
    String type;
    String category;
    String price;

    /**
     * Used when a row is filled field by field through the setters.
     */
    public Tax() {

    }

    /**
     * Used for rows built in code. id is left at zero. For a header, pass an empty title, not
     * null, because TaxAdapter calls equals on the title.
     */
    public Tax(String title, String type, String category, String price) {
        this.title = title;
        this.type = type;
        this.category = category;
        this.price = price;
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

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCategory() {
        return this.category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getPrice() {
        return this.price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
