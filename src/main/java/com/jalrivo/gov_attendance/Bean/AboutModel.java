/*
 * Four text fields set one by one. Each setter stores its argument as given, without parsing or
 * checks, and the class defines no getters.
 */
package com.jalrivo.gov_attendance.Bean;

/**
 * The organisation's content record from aboutus/{organization_id}.
 */
public class AboutModel {
    String id;
    String about_us;
    String faq;
    String privacy_policy;

    public void setId(String id) {
        this.id = id;
    }

    public void setAbout_us(String about_us) {
        this.about_us = about_us;
    }

    public void setFaq(String faq) {
        this.faq = faq;
    }

    public void setPrivacy_policy(String privacy_policy) {
        this.privacy_policy = privacy_policy;
    }
}
