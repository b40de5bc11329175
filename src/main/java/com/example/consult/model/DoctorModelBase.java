package com.example.consult.model;

/**
 * A doctor in the doctor list; sorts doctors who are offline (status 2) after the others.
 */
public class DoctorModelBase implements Comparable<DoctorModelBase> {

    private String account;
    private String docName;
    private String title;
    private int status;

    public String getAccount() {
        return account;
    }

    public String getDocName() {
        return docName;
    }

    public String getTitle() {
        return title;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public int compareTo(DoctorModelBase other) {
        return Integer.compare(status == 2 ? 1 : 0, other.status == 2 ? 1 : 0);
    }
}
