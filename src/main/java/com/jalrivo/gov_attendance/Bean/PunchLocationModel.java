/*
 * Carries one punched place as five text fields. Each setter stores its value and each getter
 * returns it as is, so any field never set stays null.
 */
package com.jalrivo.gov_attendance.Bean;

/**
 * One visited place the employee punched: client, time, address, comments and photo.
 */
public class PunchLocationModel {
    String client_name;
    String date_time;
    String location;
    String comments;
    /**
     * The image is kept as plain text; this class does not load, decode or check it.
     */
    String image;

    public String getClient_name() {
        return client_name;
    }

    public void setClient_name(String client_name) {
        this.client_name = client_name;
    }

    public String getDate_time() {
        return date_time;
    }

    public void setDate_time(String date_time) {
        this.date_time = date_time;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
