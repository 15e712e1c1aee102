/*
 * Holds one time-off record for an employee on a date: start and stop times, a total, a status and
 * a reason. Every value is a string with plain accessors and no validation.
 */
package com.jalrivo.gov_attendance.Bean;

public class MarkoffModel {
    String id;
String employee_id;
String date;
String time_off_start;
String time_off_stop;
String status;
/**
 * ttl_time is stored on its own; setting time_off_start or time_off_stop does not recompute it, so
 * a caller that changes either time must also set the total.
 */
String ttl_time;
String reason;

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

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime_off_start() {
        return time_off_start;
    }

    public void setTime_off_start(String time_off_start) {
        this.time_off_start = time_off_start;
    }

    public String getTime_off_stop() {
        return time_off_stop;
    }

    public void setTime_off_stop(String time_off_stop) {
        this.time_off_stop = time_off_stop;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTtl_time() {
        return ttl_time;
    }

    public void setTtl_time(String ttl_time) {
        this.ttl_time = ttl_time;
    }

    public String getReason() {
        return reason;
    }

    /**
     * The reason is kept exactly as given, including null or empty text.
     */
    public void setReason(String reason) {
        this.reason = reason;
    }
}
