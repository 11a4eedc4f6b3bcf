/*
 * Holds one dated set of six fuel values (petrol, diesel, kerosene, aviation, aviation bond and
 * gas) as doubles with a string date and an int id, read and written through getters and setters.
 */
package calletia.beetech.com.calletia.model;

public class Fuel {
    /**
     * The seven-argument constructor does not set this, so it stays 0 until setId is called.
     */
    int id;
    /**
     * Kept exactly as passed in, with no parsing or format check.
     */
    String date_ad;
    double petrol;
    double diesel;
    double kerosene;
    double aviation;
    double aviation_bond;
    double gas;

    /**
     * Leaves every field at its default (0, 0.0 or null), so the values must be filled in through
     * the setters.
     */
    public Fuel() {

    }

    public Fuel(String date_ad, double petrol, double diesel, double kerosene, double aviation, double aviation_bond, double gas) {
        this.date_ad = date_ad;
        this.petrol = petrol;
        this.diesel = diesel;
        this.kerosene = kerosene;
        this.aviation = aviation;
        this.aviation_bond = aviation_bond;
        this.gas = gas;
    }

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDateAd() {
        return this.date_ad;
    }

    public void setDateAd(String date_ad) {
        this.date_ad = date_ad;
    }


    public double getPetrol() {
        return this.petrol;
    }

    public void setPetrol(double petrol) {
        this.petrol = petrol;
    }

    public double getDiesel() {
        return this.diesel;
    }

    public void setDiesel(double diesel) {
        this.diesel = diesel;
    }

    public double getKerosene() {
        return this.kerosene;
    }

    public void setKerosene(double kerosene) {
        this.kerosene = kerosene;
    }

    public double getAviation() {
        return this.aviation;
    }

    public void setAviation(double aviation) {
        this.aviation = aviation;
    }

    public double getAviationBond() {
        return this.aviation_bond;
    }

    public void setAviationBond(double aviation_bond) {
        this.aviation_bond = aviation_bond;
    }

    public double getGas() {
        return this.gas;
    }

    public void setGas(double gas) {
        this.gas = gas;
    }
}
