/*
 * Fourteen text fields with matching getters and setters, except status, which can be set but has
 * no getter here. ConsolidateMandalModel inherits every field and accessor without adding any.
 * Nothing is converted or validated, so counts and ids stay exactly the strings they were set to.
 */
package com.jalrivo.gov_attendance.Bean;

/**
 * One unit's attendance counts (department, location or working place) for a date, as text.
 */
public class Consolidatedmodel {
    String id;
    /**
     * Location and department each come as an id plus a name; a field whose setter is never called
     * stays null.
     */
    String location_id;
    String location_name;
    String department_id;
    String department;
    /**
     * Fields are package-private, so classes in this package, including the subclass, can reach
     * them directly.
     */
    String status;
    /**
     * Counts are text, so arithmetic needs Integer.parseInt, which throws NumberFormatException on
     * null or non-numeric text. Example: presentEmployees "12" and absentEmployees "3" give 15
     * only after parsing, while string concatenation gives "123".
     */
    String totalEmployees;
    String presentEmployees;
    String absentEmployees;
    String lateComers;
    String earlyLeavers;
    String deviators;
    String leavesApproved;
    String leavesPending;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public String getDepartment_id() {
        return department_id;
    }

    public void setDepartment_id(String department_id) {
        this.department_id = department_id;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public void setStatus(String status) {
        this.status = status;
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
