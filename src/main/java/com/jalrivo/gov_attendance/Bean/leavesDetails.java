/*
 * Holds one of the employee's own leaves as thirteen text fields, each stored and returned
 * unchanged. Nothing links the fields to one another: the status, the cancel flag and the reject
 * reason are set independently, so no combination is enforced here. Dates and timestamps keep
 * their incoming format.
 */
package com.jalrivo.gov_attendance.Bean;

/**
 * One of the signed-in employee's own leaves (getMyLeaves) with its status and approver.
 */
public class leavesDetails {
    String id;
    String employee_id;
    String from_date;
    String to_date;
    /**
     * leave_type and leave_name are separate fields. Setting one does not fill the other, so a
     * reader must pick the one that was actually set.
     */
    String leave_type;
    /**
     * is_full is a text code, not a boolean.
     */
    String is_full;
    /**
     * The reject reason is independent of status, so it may be present or null whatever the status
     * says.
     */
    String reject_reason;
    /**
     * This is the approver's name only; no id is kept for the approver.
     */
    String assigned_employee_name;
    String status;
    /**
     * is_cancelled is tracked separately from status, so a cancelled leave may still carry any
     * status value.
     */
    String is_cancelled;
    String leave_name;
    /**
     * created_at and updated_at are plain text, so ordering by them means parsing them first.
     */
    String created_at;
    String updated_at;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEmployee_id() {
        return employee_id;
    }

    public void setEmployee_id(String employee_id) {
        this.employee_id = employee_id;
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

    public String getReject_reason() {
        return reject_reason;
    }

    public void setReject_reason(String reject_reason) {
        this.reject_reason = reject_reason;
    }

    public String getAssigned_employee_name() {
        return assigned_employee_name;
    }

    public void setAssigned_employee_name(String assigned_employee_name) {
        this.assigned_employee_name = assigned_employee_name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIs_cancelled() {
        return is_cancelled;
    }

    public void setIs_cancelled(String is_cancelled) {
        this.is_cancelled = is_cancelled;
    }

    public String getLeave_name() {
        return leave_name;
    }

    public void setLeave_name(String leave_name) {
        this.leave_name = leave_name;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }
}
