package com.example.consult.model;

import java.util.List;

/**
 * The page of doctors returned by the doctor list query.
 */
public class DoctorModel {

    private List<DoctorModelBase> list;

    public List<DoctorModelBase> getList() {
        return list;
    }
}
