package com.jalrivo.gov_attendance.Bean;

/**
 * One mandal's attendance counts for a date in a mandal cluster, as text.
 */
public class ConsolidateMandalModel {
    String location_id;
    String location_name;
    String totalEmployees;
    String presentEmployees;
    String absentEmployees;
    String lateComers;
    String earlyLeavers;
    String deviators;
    String leavesApproved;
    String leavesPending;

    public String getLocation_id() {
        return location_id;
    }

    public void setLocation_id(String location_id) {
        this.location_id = location_id;
    }

    public String getLocation_name() {
        return location_name;
    }

    public void setLocation_name(String location_name) {
        this.location_name = location_name;
    }

    public String getTotalEmployees() {
        return totalEmployees;
    }

    public void setTotalEmployees(String totalEmployees) {
        this.totalEmployees = totalEmployees;
    }

    public String getPresentEmployees() {
        return presentEmployees;
    }

    public void setPresentEmployees(String presentEmployees) {
        this.presentEmployees = presentEmployees;
    }

    public String getAbsentEmployees() {
        return absentEmployees;
    }

    public void setAbsentEmployees(String absentEmployees) {
        this.absentEmployees = absentEmployees;
    }

    public String getLateComers() {
        return lateComers;
    }

    public void setLateComers(String lateComers) {
        this.lateComers = lateComers;
    }

    public String getEarlyLeavers() {
        return earlyLeavers;
    }

    public void setEarlyLeavers(String earlyLeavers) {
        this.earlyLeavers = earlyLeavers;
    }

    public String getDeviators() {
        return deviators;
    }

    public void setDeviators(String deviators) {
        this.deviators = deviators;
    }

    public String getLeavesApproved() {
        return leavesApproved;
    }

    public void setLeavesApproved(String leavesApproved) {
        this.leavesApproved = leavesApproved;
    }

    public String getLeavesPending() {
        return leavesPending;
    }

    public void setLeavesPending(String leavesPending) {
        this.leavesPending = leavesPending;
    }
}
