package com.jalrivo.gov_attendance.Bean;

/**
 * One late comer or early leaver: name, shift, time in and by how much they were late or early.
 */
public class EmployeeLateComersModel {
    String name;
    String shift;
    String time_in;
    String lateby;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShift() {
        return shift;
    }

    public void setShift(String shift) {
        this.shift = shift;
    }

    public String getTime_in() {
        return time_in;
    }

    public void setTime_in(String time_in) {
        this.time_in = time_in;
    }

    public String getLateby() {
        return lateby;
    }

    public void setLateby(String lateby) {
        this.lateby = lateby;
    }
}
