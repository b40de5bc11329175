package com.ixbefen.kangxu.model;

/**
 * A consultation of the customer or a followed doctor, with the doctor's details.
 */
public class InquiryModel extends DoctorModel {

    private String status;
    private String type;
    private String consultation_stime;

    public String getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public String getConsultation_stime() {
        return consultation_stime;
    }
}
