/*
 * Holds one agency entry as five strings: name, address, two contact numbers and an image value.
 * The constructor sets all five and there are no setters, so an entry cannot change after it is
 * built. Each getter returns its field exactly as passed in, including null or empty text, with no
 * check or trimming.
 */
package com.nordavo.laybay.modelClasses;

/**
 * One agency row of the office locations list.
 */
public class Agancy_Model {

    private String agency_name;
    private String agency_address;
    private String agency_contact_number;
    private String agency_contact_number2;
    private String agancy_image;

    /**
     * All five parameters are Strings, so passing them in the wrong order still compiles but puts
     * each value in the wrong field.
     */
    public Agancy_Model(String agency_name, String agency_address, String agency_contact_number,
            String agency_contact_number2, String agancy_image) {
        this.agency_name = agency_name;
        this.agency_address = agency_address;
        this.agency_contact_number = agency_contact_number;
        this.agency_contact_number2 = agency_contact_number2;
        this.agancy_image = agancy_image;
    }

    public String getAgency_name() {
        return agency_name;
    }

    public String getAgency_address() {
        return agency_address;
    }

    public String getAgency_contact_number() {
        return agency_contact_number;
    }

    public String getAgency_contact_number2() {
        return agency_contact_number2;
    }

    public String getAgancy_image() {
        return agancy_image;
    }
}
