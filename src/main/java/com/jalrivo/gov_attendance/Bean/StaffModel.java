/*
 * Holds one staff row as private String fields that are reached only through setters and getters.
 * No field is derived from another: name is stored separately from first_name and last_name, and
 * setting either part leaves name unchanged. Coordinates, the fence area and the flag stay as
 * text, so code that treats them as numbers or booleans must parse them itself and deal with null
 * or malformed values there.
 */
package com.jalrivo.gov_attendance.Bean;

/**
 * One staff member of the supervisor's working place, as employeesOfWorkingPlace lists it (pickloc is
 * picked_location, address is geolocation).
 */
public class StaffModel {
    /**
     * The fields are private, unlike the other beans in this package, so other classes can reach
     * them only through the accessors shown here.
     */
    private String id;
    private String first_name;
    private String last_name;
    /**
     * The full name stands alone; it is not built from first_name and last_name.
     */
    private String name;
    private String email;
    private String mobile_no;
    private String designation;
    private String department;
    private String shift;
    /**
     * Latitude and longitude are text. Turning them into numbers needs parsing, which fails
     * outside this class if a value is null or not numeric.
     */
    private String latitude;
    private String longitude;
    private String profile_image;
    private String status;
    /**
     * The fence area is stored exactly as given, with no unit or range checked here.
     */
    private String geo_fencing_area;
    private String employee_code;
    private String name_of_the_office;
    private String present_working_place;
    private String location_id;
    /**
     * This flag is a String, not a boolean, so test it by its text.
     */
    private String user_att_details_flag;
    /**
     * pickloc and address are independent of latitude and longitude; setting the coordinates does
     * not update them.
     */
    private String pickloc;
    private String address;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile_no() {
        return mobile_no;
    }

    public void setMobile_no(String mobile_no) {
        this.mobile_no = mobile_no;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public void setShift(String shift) {
        this.shift = shift;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getProfile_image() {
        return profile_image;
    }

    public void setProfile_image(String profile_image) {
        this.profile_image = profile_image;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getGeo_fencing_area() {
        return geo_fencing_area;
    }

    public void setGeo_fencing_area(String geo_fencing_area) {
        this.geo_fencing_area = geo_fencing_area;
    }

    public void setEmployee_code(String employee_code) {
        this.employee_code = employee_code;
    }

    public void setName_of_the_office(String name_of_the_office) {
        this.name_of_the_office = name_of_the_office;
    }

    public void setPresent_working_place(String present_working_place) {
        this.present_working_place = present_working_place;
    }

    public void setLocation_id(String location_id) {
        this.location_id = location_id;
    }

    public String getUser_att_details_flag() {
        return user_att_details_flag;
    }

    public void setUser_att_details_flag(String user_att_details_flag) {
        this.user_att_details_flag = user_att_details_flag;
    }

    public String getPickloc() {
        return pickloc;
    }

    public void setPickloc(String pickloc) {
        this.pickloc = pickloc;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
