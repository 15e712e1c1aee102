/*
 * Pairs a manager's id with a name as two package-private strings, exposed through getters and
 * setters that store and return the values as given.
 */
package com.jalrivo.gov_attendance.Bean;

public class ManagersModel {
    String managers_id;
    String managers_name;

    public String getManagers_id() {
        return managers_id;
    }

    public void setManagers_id(String managers_id) {
        this.managers_id = managers_id;
    }

    public String getManagers_name() {
        return managers_name;
    }

    public void setManagers_name(String managers_name) {
        this.managers_name = managers_name;
    }
}
