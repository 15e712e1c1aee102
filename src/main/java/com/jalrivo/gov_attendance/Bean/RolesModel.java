package com.jalrivo.gov_attendance.Bean;

/**
 * A role a leave can be sent to (roles of leaveTypes); given_role_id picks its employees.
 */
public class RolesModel {
    String role_name;
    String given_role_id;

    public String getRole_name() {
        return role_name;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public String getGiven_role_id() {
        return given_role_id;
    }

    public void setGiven_role_id(String given_role_id) {
        this.given_role_id = given_role_id;
    }
}
