/*
 * Twelve text fields, each with a getter and a setter that store and return the value unchanged.
 * Any field whose setter is never called stays null, so code that reads these rows must allow for
 * that.
 */
package com.jalrivo.gov_attendance.Bean;

/**
 * One row of an employee day list (present, absent, late comers, early leavers).
 */
public class EmployeePresentModel {
    /**
     * Two separate ids are kept: id for the row itself and employee_id for the employee; they need
     * not be equal.
     */
    String id;
    String employee_id;
    String date;
    /**
     * The date and times are plain strings, so ordering them or computing durations needs parsing
     * first.
     */
    String time_in;
    String time_out;
    String name;
    String shift;
    String present_working_place;
    String department;
    String mobile_no;
    /**
     * The image fields hold whatever text was set for the time-in and time-out images; nothing
     * here loads or checks it.
     */
    String time_in_image;
    String time_out_image;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEmployee_id() {
        return employee_id;
    }

    public void setEmployee_id(String employee_id) {
        this.employee_id = employee_id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShift() {
        return shift;
    }

    public void setShift(String shift) {
        this.shift = shift;
    }

    public String getPresent_working_place() {
        return present_working_place;
    }

    public void setPresent_working_place(String present_working_place) {
        this.present_working_place = present_working_place;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getMobile_no() {
        return mobile_no;
    }

    public void setMobile_no(String mobile_no) {
        this.mobile_no = mobile_no;
    }

    public String getTime_in_image() {
        return time_in_image;
    }

    public void setTime_in_image(String time_in_image) {
        this.time_in_image = time_in_image;
    }

    public String getTime_out_image() {
        return time_out_image;
    }

    public void setTime_out_image(String time_out_image) {
        this.time_out_image = time_out_image;
    }
}
