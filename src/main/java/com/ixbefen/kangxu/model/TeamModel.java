/*
 * Serializable team record: two lists of UserDataModel, two single UserDataModel entries, an int
 * total and three time strings, all kept by plain accessors. Fields declared after their accessors
 * are still ordinary instance fields; their position in the class does not change how they are set
 * or read.
 */
package com.ixbefen.kangxu.model;

import java.io.Serializable;
import java.util.List;

public class TeamModel implements Serializable {
    private List<UserDataModel> doctoruser;
    private List<UserDataModel> user;

    public UserDataModel getSupper_userdetial() {
        return supper_userdetial;
    }

    public void setSupper_userdetial(UserDataModel supper_userdetial) {
        this.supper_userdetial = supper_userdetial;
    }

    private UserDataModel supper_userdetial;
    /**
     * totalamount is int, so it cannot hold fractions, and it is 0 until set.
     */
    private int totalamount;
    /**
     * The three time values are raw strings, with no parsing and no check that start comes before
     * end.
     */
    private String starttime;
    private String endtime;
    private String righttime;

    public UserDataModel getUserdata() {
        return userdata;
    }

    public void setUserdata(UserDataModel userdata) {
        this.userdata = userdata;
    }

    private UserDataModel userdata;

    public List<UserDataModel> getDoctoruser() {
        return doctoruser;
    }

    public void setDoctoruser(List<UserDataModel> doctoruser) {
        this.doctoruser = doctoruser;
    }

    public List<UserDataModel> getUser() {
        return user;
    }

    public void setUser(List<UserDataModel> user) {
        this.user = user;
    }

    public int getTotalamount() {
        return totalamount;
    }

    public void setTotalamount(int totalamount) {
        this.totalamount = totalamount;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getRighttime() {
        return righttime;
    }

    public void setRighttime(String righttime) {
        this.righttime = righttime;
    }


}
