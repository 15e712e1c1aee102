package com.jalrivo.gov_attendance.Bean;

/**
 * One bar of a day-count chart: the date and its count (as text).
 */
public class GraphModel {
    String date;
    String count;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
