/*
 * Holds one shift row as text. The setters store the values and the getters return them unchanged,
 * so times and status keep whatever format they arrived in.
 */
package com.jalrivo.gov_attendance.Bean;

/**
 * One shift of the organization as listed by the Shift screen; status "1" means active.
 */
public class ShiftModel {
    String id;
    String shift;
    /**
     * Start and end times are Strings, so ordering shifts or comparing times means parsing them
     * first; this class does no conversion.
     */
    String start_time;
    String end_time;
    String organization_id;
    /**
     * status is text, so test it with equals("1").
     */
    String status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getShift() {
        return shift;
    }

    public void setShift(String shift) {
        this.shift = shift;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setOrganization_id(String organization_id) {
        this.organization_id = organization_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
