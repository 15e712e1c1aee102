/*
 * Two text fields, id and department name, each with a getter and setter that pass the value
 * through unchanged.
 */
package com.jalrivo.gov_attendance.Bean;

/**
 * One department of a department cluster.
 */
public class DepartmentClusterModel {
    String id;
    String department;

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
}
