/*
 * Stores one leave as text fields. Each setter stores its value and each getter returns it
 * unchanged. Nothing is parsed, checked or defaulted here, so a field that was never set reads
 * back as null.
 */
package com.jalrivo.gov_attendance.Bean;

/**
 * A leave submitted to the signed-in approver (getLeavesSubmitted). leave_type holds the leave's
 * name; name and designation are the applicant's; status is 0 pending, 1 approved, 2 rejected.
 */
public class LeaveModel {
    /**
     * The fields have no access modifier, so any class in the Bean package can read and write them
     * directly, without going through the accessors.
     */
    String id;
    String from_date;
    String to_date;
    String leave_type;
    /**
     * is_full is text like every other field, so comparing it needs equals, not ==.
     */
    String is_full;
    String reason;
    String name;
    /**
     * status is a String code, so it must be compared by text, for example with equals("1").
     */
    String status;
    String designation;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFrom_date() {
        return from_date;
    }

    public void setFrom_date(String from_date) {
        this.from_date = from_date;
    }

    public String getTo_date() {
        return to_date;
    }

    public void setTo_date(String to_date) {
        this.to_date = to_date;
    }

    public String getLeave_type() {
        return leave_type;
    }

    public void setLeave_type(String leave_type) {
        this.leave_type = leave_type;
    }

    public String getIs_full() {
        return is_full;
    }

    public void setIs_full(String is_full) {
        this.is_full = is_full;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }
}
