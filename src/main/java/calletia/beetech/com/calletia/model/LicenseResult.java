/*
 * Holds one license result as an int id and eight strings, all set once by the constructor and
 * exposed only through getters, with no setters.
 */
package calletia.beetech.com.calletia.model;

public class LicenseResult {
    int id;
    /**
     * Each string is stored as given; none is parsed, trimmed or checked for null.
     */
    String applicant_id, registration_number, applicant_name, gender,
            citizenship_number, date_time, category, status;

    /**
     * Arguments follow the field order. Because the eight string parameters share one type,
     * swapping two of them still compiles.
     */
    public LicenseResult(int id, String applicant_id, String registration_number, String applicant_name, String gender, String citizenship_number, String date_time, String category, String status) {
        this.id = id;
        this.applicant_id = applicant_id;
        this.registration_number = registration_number;
        this.applicant_name = applicant_name;
        this.gender = gender;
        this.citizenship_number = citizenship_number;
        this.date_time = date_time;
        this.category = category;
        this.status = status;
    }

    public int getId() {
        return id;
    }

    public String getApplicant_id() {
        return applicant_id;
    }

    public String getRegistration_number() {
        return registration_number;
    }

    public String getApplicant_name() {
        return applicant_name;
    }

    public String getGender() {
        return gender;
    }

    public String getCitizenship_number() {
        return citizenship_number;
    }

    public String getDate_time() {
        return date_time;
    }

    public String getCategory() {
        return category;
    }

    public String getStatus() {
        return status;
    }
}
