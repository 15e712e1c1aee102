package com.jalrivo.gov_attendance.Bean;

/**
 * A department head (deptheads / headmasters of leaveTypes) a leave can be sent to.
 */
public class headmasterModel {
    String id;
    String head_name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHead_name() {
        return head_name;
    }

    public void setHead_name(String head_name) {
        this.head_name = head_name;
    }
}
