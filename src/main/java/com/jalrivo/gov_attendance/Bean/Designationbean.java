/*
 * Private fields with accessors. id and designation have getters and setters, while organizationId
 * and status can only be set.
 */
package com.jalrivo.gov_attendance.Bean;

/**
 * One designation of the profile's designation spinner (employeeprofile and getDesignationsOfDepartment).
 */
public class Designationbean {
    /**
     * Boxed Integer: an unset id is null, and unboxing it to int throws NullPointerException.
     */
    private Integer id;
    private String designation;
    private Integer organizationId;
    private Integer status;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public void setOrganizationId(Integer organizationId) {
        this.organizationId = organizationId;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
