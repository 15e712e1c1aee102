/*
 * Holds one working place as text fields. Which fields are filled depends on which setters the
 * caller uses; every field that is not set stays null.
 */
package com.jalrivo.gov_attendance.Bean;

/**
 * A working place with its department and location, as ids (profile screens) and as names (the
 * WorkingPlacesAct list); status "1" means active.
 */
public class WorkingPlaces {
    String id;
    String place;
    String department_id;
    /**
     * getDepartment returns this department name, not department_id. A row filled only with ids
     * therefore returns null here.
     */
    String department;
    String location_id;
    /**
     * getLocation_name likewise returns the name, not location_id.
     */
    String location_name;
    String organization_id;
    /**
     * status is text, so compare it with equals("1").
     */
    String status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public void setDepartment_id(String department_id) {
        this.department_id = department_id;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public void setLocation_id(String location_id) {
        this.location_id = location_id;
    }

    public String getLocation_name() {
        return location_name;
    }

    public void setLocation_name(String location_name) {
        this.location_name = location_name;
    }

    public void setOrganization_id(String organization_id) {
        this.organization_id = organization_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
