package com.jalrivo.gov_attendance;

/**
 * Drawer page "About Us": the organisation's about_us text from aboutus/{organization_id}, shown as Faq shows its faq.
 */
public class About extends Faq {

    public About() {
        key = "about_us";
        title = "About Us";
    }
}
