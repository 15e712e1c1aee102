/*
 * Holds one shift for a spinner: a numeric id and a name. The ids are boxed Integers, so an unset
 * id is null, and unboxing it to int throws NullPointerException.
 */
package com.jalrivo.gov_attendance.Bean;

/**
 * One shift of the profile's shift spinner (employeeprofile).
 */
public class Shiftbean {
    private Integer id;
    private String shift;
    private Integer organizationId;
    private Integer status;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getShift() {
        return shift;
    }

    public void setShift(String shift) {
        this.shift = shift;
    }

    public void setOrganizationId(Integer organizationId) {
        this.organizationId = organizationId;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
