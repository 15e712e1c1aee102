/*
 * Four text fields, each with a getter and setter that store and return the value unchanged,
 * without parsing or checks.
 */
package com.jalrivo.gov_attendance.Bean;

/**
 * One department row of the Departments screen: name, geo-fenced area in metres and status
 * ("1" active).
 */
public class DepartmentModel {
    String id;
    String department;
    /**
     * The area is text and has to be parsed before any numeric comparison.
     */
    String fenced_area;
    /**
     * Compare as text, for example status.equals("1"), since it is not held as a number here.
     */
    String status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getFenced_area() {
        return fenced_area;
    }

    public void setFenced_area(String fenced_area) {
        this.fenced_area = fenced_area;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
