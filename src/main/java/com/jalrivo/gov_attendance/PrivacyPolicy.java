package com.jalrivo.gov_attendance;

/**
 * Drawer page "Privacy Policy": the organisation's privacy_policy text from aboutus/{organization_id}, shown as Faq
 * shows its faq.
 */
public class PrivacyPolicy extends Faq {

    public PrivacyPolicy() {
        key = "privacy_policy";
        title = "Privacy Policy";
    }
}
