/*
 * Holds one attendance record as plain strings, pairing each clock-in value (time, image,
 * location, deviation) with a matching clock-out value, plus a record id, an employee id, a date
 * and a status. Each field is read and written through its own getter and setter, which store and
 * return the value unchanged. Nothing is parsed or validated, and no field is checked against
 * another.
 */
package com.jalrivo.gov_attendance.Bean;

public class AttSummarymodel {
    /**
     * The fields have package-private access, so classes in this package can read or write them
     * directly without going through the setters.
     */
    String id;
    String employee_id;
    String date;
    String time_in;
    String time_in_image;
    String time_in_location;
    String time_out;
    String time_out_image;
    String time_out_location;
    String status;
    /**
     * The deviation values are stored as given and nothing here derives them from time_in or
     * time_out, so changing a time leaves its deviation stale until it is set as well.
     */
    String time_in_deviation;
    String time_out_deviation;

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

    /**
     * Returns null until setTime_in is called, because no constructor or default value fills any
     * field.
     */
    public String getTime_in() {
        return time_in;
    }

    public void setTime_in(String time_in) {
        this.time_in = time_in;
    }

    public String getTime_in_image() {
        return time_in_image;
    }

    public void setTime_in_image(String time_in_image) {
        this.time_in_image = time_in_image;
    }

    public String getTime_in_location() {
        return time_in_location;
    }

    public void setTime_in_location(String time_in_location) {
        this.time_in_location = time_in_location;
    }

    public String getTime_out() {
        return time_out;
    }

    public void setTime_out(String time_out) {
        this.time_out = time_out;
    }

    public String getTime_out_image() {
        return time_out_image;
    }

    public void setTime_out_image(String time_out_image) {
        this.time_out_image = time_out_image;
    }

    public String getTime_out_location() {
        return time_out_location;
    }

    public void setTime_out_location(String time_out_location) {
        this.time_out_location = time_out_location;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTime_in_deviation() {
        return time_in_deviation;
    }

    public void setTime_in_deviation(String time_in_deviation) {
        this.time_in_deviation = time_in_deviation;
    }

    public String getTime_out_deviation() {
        return time_out_deviation;
    }

    public void setTime_out_deviation(String time_out_deviation) {
        this.time_out_deviation = time_out_deviation;
    }
}
