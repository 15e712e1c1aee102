/*
 * Mutable holder for one visit punch with only the default constructor. Every column, including
 * the row key, is filled through its setter and read back through its getter, and nothing is
 * validated.
 */
package com.jalrivo.gov_attendance.DataBase;

/**
 * One row of the visit_place table: a place the employee punched (client/place, purpose, photo,
 * fix and address, "Offline" when taken without network); type 0 pending, 1 sent.
 */
public class VisitedEntity {
    /**
     * Row key; 0 until set_id is called.
     */
    private int _id;
    private String emp_id;
    private double latitude;
    private double longitude;
    private String fulladdress;
    private String place;
    private String imagepath;
    /**
     * Time kept as a string exactly as the writer supplies it; it is not parsed here.
     */
    private String time;
    private String purpose;
    /**
     * 0 pending, 1 sent per the class comment. Because an int defaults to 0, a visit that never
     * gets setType counts as pending.
     */
    private int type;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getEmp_id() {
        return emp_id;
    }

    public void setEmp_id(String emp_id) {
        this.emp_id = emp_id;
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

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getImagepath() {
        return imagepath;
    }

    public void setImagepath(String imagepath) {
        this.imagepath = imagepath;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPurpose() {
        return purpose;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
