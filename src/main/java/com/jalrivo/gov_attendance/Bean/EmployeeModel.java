/*
 * Five text fields, each with a getter and setter that store and return the value unchanged, so no
 * field is parsed or checked.
 */
package com.jalrivo.gov_attendance.Bean;

/**
 * One employee row of the Employees screen; the status is shown as the text it holds.
 */
public class EmployeeModel {
    /**
     * Every field stays null until its setter runs, so readers must allow for null.
     */
    String emp_name;
    /**
     * The mobile number stays text, which keeps leading zeros or a plus sign intact.
     */
    String emp_mobile;
    String emp_department;
    String emp_designation;
    String emp_status;

    public String getEmp_name() {
        return emp_name;
    }

    public void setEmp_name(String emp_name) {
        this.emp_name = emp_name;
    }

    public String getEmp_mobile() {
        return emp_mobile;
    }

    public void setEmp_mobile(String emp_mobile) {
        this.emp_mobile = emp_mobile;
    }

    public String getEmp_department() {
        return emp_department;
    }

    public void setEmp_department(String emp_department) {
        this.emp_department = emp_department;
    }

    public String getEmp_designation() {
        return emp_designation;
    }

    public void setEmp_designation(String emp_designation) {
        this.emp_designation = emp_designation;
    }

    public String getEmp_status() {
        return emp_status;
    }

    public void setEmp_status(String emp_status) {
        this.emp_status = emp_status;
    }
}
