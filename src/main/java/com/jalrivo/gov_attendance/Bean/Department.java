package com.jalrivo.gov_attendance.Bean;

/**
 * A department as the spinners use it. The profile screens fill the numeric id, organization and
 * status; the master-data edit dialogs keep the id as text in did.
 */
public class Department {
    Integer id;
    String did;
    String department;
    Integer organizationId;
    Integer status;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public void setOrganizationId(Integer organizationId) {
        this.organizationId = organizationId;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
