/*
 * Five private text fields, each with a getter and a setter that store and return the value
 * unchanged.
 */
package com.jalrivo.gov_attendance.Bean;

/**
 * One entry of getHomeLocations: a home location of an employee.
 */
public class HomeLocationModel {
    private String id;
    private String empid;
    /**
     * Coordinates are strings; building a map position needs Double.parseDouble on each, and
     * nothing here checks their ranges.
     */
    private String latitude;
    private String longitude;
    private String address;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEmpid() {
        return empid;
    }

    public void setEmpid(String empid) {
        this.empid = empid;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
