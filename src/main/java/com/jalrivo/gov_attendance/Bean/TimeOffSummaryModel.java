/*
 * Holds one break as four text fields behind plain accessors. The date and times keep the format
 * they were given in, because nothing here parses them.
 */
package com.jalrivo.gov_attendance.Bean;

/**
 * One employee's break (time off) of a day, for TimeOffAdapter.
 */
public class TimeOffSummaryModel {
    String date;
    String name;
    /**
     * Start and end are separate Strings, so a break's length can only be found by parsing both.
     */
    String start_time;
    String end_time;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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
}
