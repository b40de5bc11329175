package com.example.consult.model;

/**
 * A drug of a prescription, with its ERP number and quantity.
 */
public class DrugModel {

    private String drugErpNo;
    private String drugNum;

    public String getDrugErpNo() {
        return drugErpNo;
    }

    public String getDrugNum() {
        return drugNum;
    }
}
