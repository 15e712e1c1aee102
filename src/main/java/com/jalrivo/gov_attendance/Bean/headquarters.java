package com.jalrivo.gov_attendance.Bean;

/**
 * A headquarter (location). The profile screens and the working-place dialog set the numeric status;
 * the HeadQuarters list keeps the status text it shows in head_status.
 */
public class headquarters {
    int location_id;
    String location_name;
    Integer organizationId;
    Integer status;
    String head_status;

    public int getLocation_id() {
        return location_id;
    }

    public void setLocation_id(int location_id) {
        this.location_id = location_id;
    }

    public String getLocation_name() {
        return location_name;
    }

    public void setLocation_name(String location_name) {
        this.location_name = location_name;
    }

    public void setOrganizationId(Integer organizationId) {
        this.organizationId = organizationId;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getHead_status() {
        return head_status;
    }

    public void setHead_status(String head_status) {
        this.head_status = head_status;
    }
}
