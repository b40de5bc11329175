/*
 * Holds a doctor's listing data, all as strings, from id, name, title and hospital to specialty,
 * fee and distance. InquiryModel extends it with consultation fields, and ReplyinquiryqaModel
 * embeds it as the replying doctor, so changes here reach both. Being Serializable is inherited by
 * InquiryModel and needed by ReplyinquiryqaModel's own serialization.
 */
package com.ixbefen.kangxu.model;

import java.io.Serializable;

/**
 * A doctor as listed on the inquiry home screen.
 */
public class DoctorModel implements Serializable {

    private String doctor_id;
    private String truename;
    private String title;
    private String hname;
    private String specialty;
    private String describe;
    private String number;
    private String fee_value;
    private String distance;
    private String online_status;
    private String restatus;

    public String getDoctor_id() {
        return doctor_id;
    }

    public String getTruename() {
        return truename;
    }

    public String getTitle() {
        return title;
    }

    public String getHname() {
        return hname;
    }

    public String getSpecialty() {
        return specialty;
    }

    public String getDescribe() {
        return describe;
    }

    public String getNumber() {
        return number;
    }

    public String getFee_value() {
        return fee_value;
    }

    public String getDistance() {
        return distance;
    }

    public String getOnline_status() {
        return online_status;
    }

    public String getRestatus() {
        return restatus;
    }
}
