package com.neu.pandoctor.home.model;

import java.util.List;

/**
 * One page of mental/doctordb.php: how many doctors it holds, and the doctors.
 */
public class DocinfoPage {
    private int doctorNumber;
    public List<Doctor> doctors;

    public int getDoctorNumber() {
        return doctorNumber;
    }
}
