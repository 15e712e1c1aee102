package com.jalrivo.gov_attendance.Bean;

/**
 * An employee of the chosen role (getEmployeesOfLeaveApplyTo), the leave's approver.
 */
public class RolesEmployeesModel {
    String id;
    String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
