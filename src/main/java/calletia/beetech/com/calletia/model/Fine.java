/*
 * Holds one fine row as read from the database: the violation text and its price, with the price
 * kept as a string.
 */
package calletia.beetech.com.calletia.model;

/**
 * One traffic violation and its fine.
 */
public class Fine {
    /**
     * Package-private, so code in this package can read id directly; there is no getter.
     */
    int id;
    String violation;
    String price;

    public void setId(int id) {
        this.id = id;
    }

    public String getViolation() {
        return this.violation;
    }

    public void setViolation(String violation) {
        this.violation = violation;
    }

    public String getPrice() {
        return this.price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
