/*
 * Holds one institute, filled once through the constructor and never changed, since there are no
 * setters.
 */
package calletia.beetech.com.calletia.model;

/**
 * One driving institute. type is 0 for bike, 1 for car and 2 for both.
 */
public class Institute {
    int id, type;
    String name, address, zone, telephone1, telephone2;

    /**
     * Argument order matters: type comes after zone and before the two telephone numbers, and all
     * three middle values are easy to swap.
     */
    public Institute(int id, String name, String address, String zone, int type, String telephone1, String telephone2) {
        this.id = id;
        this.name = name;
        this.address = address;
        this.zone = zone;
        this.type = type;
        // The second number is kept alongside the first.
        this.telephone1 = telephone1;
        this.telephone2 = telephone2;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getZone() {
        return zone;
    }

    public int getType() {
        return type;
    }

    public String getTelephone1() {
        return telephone1;
    }

    public String getTelephone2() {
        return telephone2;
    }
}
