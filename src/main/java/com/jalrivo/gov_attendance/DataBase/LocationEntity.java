/*
 * Mutable record of one punch that holds values only and checks none of them. The four-argument
 * constructor covers just the fix, address and photo path. Every other column, including the row
 * key, is filled through its own setter, so whoever builds a punch must set emp_id, type and both
 * time fields themselves.
 */
package com.jalrivo.gov_attendance.DataBase;

/**
 * One row of the locations table: a queued punch (own or, with supe_id set, a staff member's)
 * with its fix, address ("offline" when taken without network), photo path and type (0 time in,
 * 1 time out).
 */
public class LocationEntity {
    /**
     * Row key; 0 (the int default) until set_id is called.
     */
    private int _id;
    private double latitude;
    private double longitude;
    private String fulladdress;
    private String imagepath;
    /**
     * time and curent_time are separate strings with separate setters; neither is parsed or
     * compared with the other here.
     */
    private String time;
    private String emp_id;
    private String emp_fenced;
    private int del_status;
    private String curent_time;
    /**
     * Punch kind as a plain int, 0 for time in and 1 for time out per the class comment; nothing
     * here rejects other values, and an unset type reads as 0.
     */
    private int type;
    /**
     * Null unless setSupe_id is called, so an entity built only through the constructor carries no
     * staff link.
     */
    private String supe_id;
    private String loc_id;

    public LocationEntity() {
    }

    public LocationEntity(double latitude, double longitude, String fulladdress, String imagepath) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.fulladdress = fulladdress;
        this.imagepath = imagepath;
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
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

    public void setImagepath(String imagepath) {
        this.imagepath = imagepath;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getEmp_id() {
        return emp_id;
    }

    public void setEmp_id(String emp_id) {
        this.emp_id = emp_id;
    }

    public String getEmp_fenced() {
        return emp_fenced;
    }

    public void setEmp_fenced(String emp_fenced) {
        this.emp_fenced = emp_fenced;
    }

    public void setDel_status(int del_status) {
        this.del_status = del_status;
    }

    public String getCurent_time() {
        return curent_time;
    }

    public void setCurent_time(String curent_time) {
        this.curent_time = curent_time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setSupe_id(String supe_id) {
        this.supe_id = supe_id;
    }

    public String getLoc_id() {
        return loc_id;
    }

    public void setLoc_id(String loc_id) {
        this.loc_id = loc_id;
    }
}
