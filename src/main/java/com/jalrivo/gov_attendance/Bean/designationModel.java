package com.jalrivo.gov_attendance.Bean;

/**
 * One designation row of the Designation screen with the name of its department; status "1"
 * means active.
 */
public class designationModel {
    String id;
    String designation;
    String department;
    String status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
