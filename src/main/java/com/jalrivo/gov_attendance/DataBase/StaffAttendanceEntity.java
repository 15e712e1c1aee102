/*
 * Carries a staff member in both directions: rows built from the server list go through the
 * twelve-argument constructor, and rows read back from the table go through the no-argument
 * constructor and setters. getId, getEmp_id and setEmp_id all work on the single id field, and
 * getImagepath and getProfile_image both return imagepath. Setting a value under one name
 * therefore changes what its alias returns. No field is validated or defaulted beyond Java's own
 * defaults.
 */
package com.jalrivo.gov_attendance.DataBase;

/**
 * One row of the staff table: a supervisor's staff member as employeesOfWorkingPlace lists it
 * (office fix, address, photo name, fence radius, today's attendance flag, picked-location flag).
 * The staff member's server id is both getId (rows built from the server) and emp_id (rows read
 * back from the table); the photo name is both imagepath and profile_image.
 */
public class StaffAttendanceEntity {
    /**
     * Local row key; 0 until set_id is called.
     */
    private int _id;
    /**
     * Single storage for the staff member's server id. For example, setEmp_id("42") makes both
     * getId() and getEmp_id() return "42".
     */
    private String id;
    private double latitude;
    private double longitude;
    private String fulladdress;
    private String imagepath;
    private String mobile_no;
    private String designation;
    private String department;
    /**
     * Today's attendance flag kept as text; nothing here parses it or gives it a default, so it is
     * null when the row was built without it.
     */
    private String user_att_details_flag;
    private String picked_location;
    private String emp_fenced;
    private String name;
    private String super_id;
    private String curent_time;
    private String time;
    /**
     * type and del_status are plain ints and read as 0 until their setters are called.
     */
    private int type;
    private int del_status;

    public StaffAttendanceEntity() {
    }

    /**
     * Eleven of the twelve parameters are Strings, so swapping two of them compiles without error;
     * keep call sites in this order. _id, super_id, curent_time, time, type and del_status keep
     * their defaults.
     */
    public StaffAttendanceEntity(String id, double latitude, double longitude, String fulladdress, String imagepath,
                                 String mobile_no, String designation, String department, String user_att_details_flag,
                                 String picked_location, String emp_fenced, String name) {
        this.id = id;
        this.latitude = latitude;
        this.longitude = longitude;
        this.fulladdress = fulladdress;
        this.imagepath = imagepath;
        this.mobile_no = mobile_no;
        this.designation = designation;
        this.department = department;
        this.user_att_details_flag = user_att_details_flag;
        this.picked_location = picked_location;
        this.emp_fenced = emp_fenced;
        this.name = name;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getId() {
        return id;
    }

    /**
     * Alias of getId; both read the same id field.
     */
    public String getEmp_id() {
        return id;
    }

    /**
     * Writes the field that getId reads, so a row read back from the table exposes the server id
     * through either getter.
     */
    public void setEmp_id(String emp_id) {
        this.id = emp_id;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getFulladdress() {
        return fulladdress;
    }

    public void setFulladdress(String fulladdress) {
        this.fulladdress = fulladdress;
    }

    public String getImagepath() {
        return imagepath;
    }

    /**
     * Alias of getImagepath; both return the same imagepath field.
     */
    public String getProfile_image() {
        return imagepath;
    }

    public void setImagepath(String imagepath) {
        this.imagepath = imagepath;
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

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getUser_att_details_flag() {
        return user_att_details_flag;
    }

    public void setUser_att_details_flag(String user_att_details_flag) {
        this.user_att_details_flag = user_att_details_flag;
    }

    public String getPicked_location() {
        return picked_location;
    }

    public void setPicked_location(String picked_location) {
        this.picked_location = picked_location;
    }

    public String getEmp_fenced() {
        return emp_fenced;
    }

    public void setEmp_fenced(String emp_fenced) {
        this.emp_fenced = emp_fenced;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSuper_id(String super_id) {
        this.super_id = super_id;
    }

    public void setCurent_time(String curent_time) {
        this.curent_time = curent_time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setDel_status(int del_status) {
        this.del_status = del_status;
    }
}
