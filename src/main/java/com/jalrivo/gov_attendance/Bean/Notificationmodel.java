package com.jalrivo.gov_attendance.Bean;

/**
 * One notification of the employee's list (MyNotifications, NotificationAdapter). The description is HTML.
 */
public class Notificationmodel {
    String id;
    String title;
    String description;

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
