/*
 * Six text fields, each with a plain getter and setter that store and return the value unchanged.
 * Nothing is parsed or checked, so a null or the server's own formats pass straight to whatever
 * displays them.
 */
package com.jalrivo.gov_attendance.Bean;

/**
 * One employee row of a consolidated drill-down list; first_name holds the full name.
 */
public class ConsolidateReportsmodel {
    String first_name;
    String mobile_no;
    String designation;
    String location_name;
    /**
     * Times stay strings in whatever format they were set in; comparing or sorting them needs
     * parsing elsewhere.
     */
    String time_in;
    String time_out;

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getMobile_no() {
        return mobile_no;
    }

    public void setMobile_no(String mobile_no) {
        this.mobile_no = mobile_no;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public String getLocation_name() {
        return location_name;
    }

    public void setLocation_name(String location_name) {
        this.location_name = location_name;
    }

    public String getTime_in() {
        return time_in;
    }

    public void setTime_in(String time_in) {
        this.time_in = time_in;
    }

    public String getTime_out() {
        return time_out;
    }

    public void setTime_out(String time_out) {
        this.time_out = time_out;
    }
}
