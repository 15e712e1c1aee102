/*
 * Serializable pair of strings, an id and a name, each null until its setter runs, with plain
 * getters and setters.
 */
package com.jalrivo.gov_attendance.Bean;

import java.io.Serializable;

public class mandalHeadsModel implements Serializable {
    String id,mandal_head_name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMandal_head_name() {
        return mandal_head_name;
    }

    public void setMandal_head_name(String mandal_head_name) {
        this.mandal_head_name = mandal_head_name;
    }
}
