/*
 * Holds one profile response: a message string, a Details object and six lists, three of them
 * typed only as Object. Each getter returns the field as held, and each setter replaces the
 * reference. A caller keeping a returned list therefore sees later changes made through that same
 * list. The list fields start as null, so each list getter returns null until its setter runs.
 */
package com.jalrivo.gov_attendance.Bean;

import java.util.List;

public class UProfile {

    private String msg;
    private Details details;
    /**
     * Elements are plain Objects, so callers must cast them to whatever type they expect.
     */
    private List<Object> employeeAcademics = null;
    private List<Object> employeePreviousEmployment = null;
    private List<Object> employeeGuarantor = null;
    /**
     * Unlike the three Object lists, these three lists are typed, so their elements come back as
     * Department, Designationbean and Shiftbean without a cast.
     */
    private List<Department> departments = null;
    private List<Designationbean> designations = null;
    private List<Shiftbean> shifts = null;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Details getDetails() {
        return details;
    }

    public void setDetails(Details details) {
        this.details = details;
    }

    public List<Object> getEmployeeAcademics() {
        return employeeAcademics;
    }

    public void setEmployeeAcademics(List<Object> employeeAcademics) {
        this.employeeAcademics = employeeAcademics;
    }

    public List<Object> getEmployeePreviousEmployment() {
        return employeePreviousEmployment;
    }

    public void setEmployeePreviousEmployment(List<Object> employeePreviousEmployment) {
        this.employeePreviousEmployment = employeePreviousEmployment;
    }

    public List<Object> getEmployeeGuarantor() {
        return employeeGuarantor;
    }

    public void setEmployeeGuarantor(List<Object> employeeGuarantor) {
        this.employeeGuarantor = employeeGuarantor;
    }

    public List<Department> getDepartments() {
        return departments;
    }

    public void setDepartments(List<Department> departments) {
        this.departments = departments;
    }

    public List<Designationbean> getDesignations() {
        return designations;
    }

    public void setDesignations(List<Designationbean> designations) {
        this.designations = designations;
    }

    public List<Shiftbean> getShifts() {
        return shifts;
    }

    public void setShifts(List<Shiftbean> shifts) {
        this.shifts = shifts;
    }

}
