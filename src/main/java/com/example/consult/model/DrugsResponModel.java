package com.example.consult.model;

import java.util.List;

/**
 * The on-sale drugs matching requested drug ids.
 */
public class DrugsResponModel {

    private List<DrugsBase> drugs;

    public List<DrugsBase> getDrugs() {
        return drugs;
    }
}
