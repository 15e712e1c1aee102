/*
 * Holds one leave type's id, name and status as text behind plain accessors. Nothing is validated,
 * and fields never set are null.
 */
package com.jalrivo.gov_attendance.Bean;

/**
 * One leave type from leaveTypes (LeaveAct, LeavesFragment).
 */
public class leaves {
    String id;
    String leave_name;
    String status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLeave_name() {
        return leave_name;
    }

    public void setLeave_name(String leave_name) {
        this.leave_name = leave_name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
