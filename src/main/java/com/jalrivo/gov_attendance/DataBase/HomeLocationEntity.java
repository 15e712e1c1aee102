/*
 * Plain data holder with no logic or validation. The five-argument constructor fills every field
 * except _id, which only set_id assigns, and each of the other five fields also has its own getter
 * and setter.
 */
package com.jalrivo.gov_attendance.DataBase;

/**
 * One row of the homelocations table: a home location the server lists for an employee (id is
 * the server's id, _id the row key).
 */
public class HomeLocationEntity {
    /**
     * Local row key, separate from the server's id; it stays at the int default of 0 until set_id
     * is called.
     */
    private int _id;
    private int id;
    private String emp_id;
    private double latitude;
    private double longitude;
    private String fulladdress;

    public HomeLocationEntity() {
    }

    /**
     * Builds an entity from server values; latitude and longitude are stored as given, with no
     * range check.
     */
    public HomeLocationEntity(int id, String emp_id, double latitude, double longitude, String fulladdress) {
        this.id = id;
        this.emp_id = emp_id;
        this.latitude = latitude;
        this.longitude = longitude;
        this.fulladdress = fulladdress;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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
}
