/*
 * Persists an employee's session, profile, location and styling values as key/value entries in one
 * private SharedPreferences file and reads them back. The constructor opens the file and creates a
 * single Editor that every setter reuses. Each setter puts one value under a fixed key and commits
 * straight away. Each getter reads the same key and falls back to an empty string, to 0 for the
 * float, or to the Saved_date field for the long. Each public field has the same name as a key,
 * but the accessors go to the file: a value written to a field is not stored, and a stored value
 * never appears in its field.
 */
package com.jalrivo.gov_attendance.Bean;

import android.content.Context;
import android.content.SharedPreferences;

public class StoreData {
    /**
     * Every field starts as an empty string and nothing in this class assigns it afterwards, so
     * reading a stored value means calling its getter, not reading the field.
     */
    public String latitude = "",
            longitude = "",
            fulladdress = "",
            usertoken = "",
            organization_id = "",
            office_lat = "",
            office_lng = "",
            office_address = "",
            name = "",
            email = "",
            mobile_no = "",
            designation = "",
            department = "",
            department_id = "",
            role = "",
            code = "",
            status = "",
            shift = "",
            country = "";
    /**
     * Name of the preferences file opened by the constructor. Instances built in one process with
     * the same name share the same stored entries, so changing it leaves earlier values
     * unreachable through this class.
     */
    private final String APP_SHARED_PREFS = "tsattendance";
    public SharedPreferences cPrefs;
    /**
     * Created once in the constructor and shared by every setter. Puts made through getcEditor()
     * stay pending until any setter's commit writes them along with its own value.
     */
    public SharedPreferences.Editor cEditor;
    public String userid = "",
            time_in = "",
            time_out = "",
            userlogin = "",proect_code="",proect_id="",employeestatus="",dami_usertoken="",terms="";
    public String Depart_id="",refresh_date="";
    /**
     * Read only as the fallback of getSaved_date(). With its initial 0, a file that never stored
     * "Saved_date" yields 0.
     */
    public long Saved_date=0;
    /**
     * getEmp_fenced_area() falls back to a literal 0, not to this field.
     */
    public float emp_fenced_area=0;
    public String last_name="",emp_name="",head_Quarters="",workplace="",location_id="",
            working_place_id ="",offline_loc="",time_login="",staff_emp_id="",staff_fenced="",image_path="",loginprofile_path="",has_supervisor_attendance="",notification_token="";
    public String shift_name = "",toolbarbg="",btnbgprimary="",btnbgsecondary="",textprimary="",
            txtsecondary="",statusbarbg="",layoutprimarybg="",layoutsecondarybg="";
    public String homelocations = "",dep_name="",desi_name="",cluster_id="",previousLoggedinMobile="",
            workplace_cluster_id="",department_cluster_id="";

    /**
     * Returns "" when the key is missing, so callers cannot tell a never-set value from a stored
     * empty string.
     */
    public String getUserlogin() {
        String dValue = "";
        return cPrefs.getString("userlogin", dValue);
    }

    /**
     * commit() writes to storage synchronously on the calling thread, and its boolean result is
     * dropped. Passing null removes the key, after which the getter returns "" again.
     */
    public void setUserlogin(String dValue) {
        cEditor.putString("userlogin", dValue);
        cEditor.commit();
    }

    public String getImage_path() {
        String dValue = "";
        return cPrefs.getString("image_path", dValue);
    }

    public String getHomelocations() {
        String dValue = "";
        return cPrefs.getString("homelocations", dValue);
    }

    public void setHomelocations(String dValue) {
        cEditor.putString("homelocations", dValue);
        cEditor.commit();
    }



    public String getDep_name() {
        String dValue ="";
        return cPrefs.getString("dep_name", dValue);
    }

    public void setDep_name(String dValue) {
        cEditor.putString("dep_name", dValue);
        cEditor.commit();
    }

    public String getDesi_name() {
        String dValue ="";
        return cPrefs.getString("desi_name", dValue);
    }

    public void setDesi_name(String dValue) {
        cEditor.putString("desi_name", dValue);
        cEditor.commit();
    }

    public void setImage_path(String dValue) {
        cEditor.putString("image_path", dValue);
        cEditor.commit();
    }

    /**
     * The notification token has its own key, apart from "usertoken" and "dami_usertoken", so
     * updating one never changes the others.
     */
    public String getNotification_token() {
        final String dValue="";
        return cPrefs.getString("notification_token", dValue);
    }
    public void setNotification_token(String dValue){
        cEditor.putString("notification_token",dValue);
        cEditor.commit();
    }

    /**
     * time_in and time_out are separate keys written by separate commits, so a caller setting both
     * performs two synchronous writes.
     */
    public String getTime_in() {
        final String dValue="";
        return cPrefs.getString("time_in", dValue);
    }

    public String getHas_supervisor_attendance() {
        final String dValue="";
        return cPrefs.getString("has_supervisor_attendance", dValue);
    }

    public void setHas_supervisor_attendance(String dValue){
        cEditor.putString("has_supervisor_attendance",dValue);
        cEditor.commit();
    }


    public void setTime_in(String dValue){
        cEditor.putString("time_in",dValue);
        cEditor.commit();
    }

    public String getWorking_place_id() {
        final String dValue="";
        return cPrefs.getString("working_place_id", dValue);
    }
    public void setWorking_place_id(String dValue){
        cEditor.putString("working_place_id",dValue);
        cEditor.commit();
    }

    public String getTime_out() {
        final String dValue="";
        return cPrefs.getString("time_out", dValue);
    }
    public void setTime_out(String dValue){
        cEditor.putString("time_out",dValue);
        cEditor.commit();
    }


    /**
     * Falls back to the Saved_date field rather than a constant. If nothing is stored and a caller
     * has set that field to 5 on this instance, this returns 5; on a fresh instance it returns 0.
     */
    public long  getSaved_date() {
        return cPrefs.getLong("Saved_date", Saved_date);
    }
    /**
     * Stored with putLong. Reading "Saved_date" with getString would throw ClassCastException, so
     * this key must stay a long.
     */
    public void setSaved_date (long dValue) {
        cEditor.putLong("Saved_date", dValue);
        cEditor.commit();
    }

    public String getProect_code() {
        final String dValue="";
        return cPrefs.getString("proect_code", dValue);
    }
    public void setProect_code(String dValue){
        cEditor.putString("proect_code",dValue);
        cEditor.commit();
    }

    public String getLoginprofile_path() {
        final String dValue="";
        return cPrefs.getString("loginprofile_path", dValue);
    }
    public void setLoginprofile_path(String dValue){
        cEditor.putString("loginprofile_path",dValue);
        cEditor.commit();
    }

    public String getCluster_id() {
        final String dValue="";
        return cPrefs.getString("cluster_id", dValue);
    }
    public void setCluster_id(String dValue){
        cEditor.putString("cluster_id",dValue);
        cEditor.commit();
    }

    /**
     * Kept under its own key, apart from "mobile_no", so overwriting the current mobile number
     * leaves this value as it was.
     */
    public String getPreviousLoggedinMobile() {
        final String dValue="";
        return cPrefs.getString("previousLoggedinMobile", dValue);
    }
    public void setPreviousLoggedinMobile(String dValue){
        cEditor.putString("previousLoggedinMobile",dValue);
        cEditor.commit();
    }

    public String getWorkplace_cluster_id() {
        final String dValue="";
        return cPrefs.getString("workplace_cluster_id", dValue);
    }
    public void setWorkplace_cluster_id(String dValue){
        cEditor.putString("workplace_cluster_id",dValue);
        cEditor.commit();
    }

    public String getDepartment_cluster_id() {
        final String dValue="";
        return cPrefs.getString("department_cluster_id", dValue);
    }
    public void setDepartment_cluster_id(String dValue){
        cEditor.putString("department_cluster_id",dValue);
        cEditor.commit();
    }

  /**
   * "Depart_id" is a separate entry from "department_id"; writing one leaves the other unchanged.
   */
  public String getDepart_id() {
        final String dValue="";
        return cPrefs.getString("Depart_id", dValue);
    }
    public void setDepart_id(String dValue){
        cEditor.putString("Depart_id",dValue);
        cEditor.commit();
    }

    public String getShift_name() {
        final String dValue="";
        return cPrefs.getString("shift_name", dValue);
    }
    public void setShift_name(String dValue){
        cEditor.putString("shift_name",dValue);
        cEditor.commit();
    }

    public String getEmp_name() {
        final String dValue="";
        return cPrefs.getString("emp_name", dValue);
    }
    public void setEmp_name(String dValue){
        cEditor.putString("emp_name",dValue);
        cEditor.commit();
    }

    /**
     * Kept as a String under its own key, unlike Saved_date, which is a long.
     */
    public String getRefresh_date() {
        final String dValue="";
        return cPrefs.getString("refresh_date", dValue);
    }
    public void setRefresh_date(String dValue){
        cEditor.putString("refresh_date",dValue);
        cEditor.commit();
    }

    /**
     * This getter and the eight style getters after it each return "" until their setter has run,
     * so callers need their own fallback for an unset value.
     */
    public String getToolbarbg() {
        final String dValue="";
        return cPrefs.getString("toolbarbg", dValue);
    }

    public void setToolbarbg(String dValue){
        cEditor.putString("toolbarbg",dValue);
        cEditor.commit();
    }

    public String getBtnbgprimary() {
        final String dValue="";
        return cPrefs.getString("btnbgprimary", dValue);
    }

    public void setBtnbgprimary(String dValue){
        cEditor.putString("btnbgprimary",dValue);
        cEditor.commit();
    }

    public String getBtnbgsecondary() {
        final String dValue="";
        return cPrefs.getString("btnbgsecondary", dValue);
    }

    public void setBtnbgsecondary(String dValue){
        cEditor.putString("btnbgsecondary",dValue);
        cEditor.commit();
    }

    public String getTextprimary() {
        final String dValue="";
        return cPrefs.getString("textprimary", dValue);
    }

    public void setTextprimary(String dValue){
        cEditor.putString("textprimary",dValue);
        cEditor.commit();
    }

    public String getTxtsecondary() {
        final String dValue="";
        return cPrefs.getString("txtsecondary", dValue);
    }

    public void setTxtsecondary(String dValue){
        cEditor.putString("txtsecondary",dValue);
        cEditor.commit();
    }



    public String getStatusbarbg() {
        final String dValue="";
        return cPrefs.getString("statusbarbg", dValue);
    }

    public void setStatusbarbg(String dValue){
        cEditor.putString("statusbarbg",dValue);
        cEditor.commit();
    }

    public String getLayoutprimarybg() {
        final String dValue="";
        return cPrefs.getString("layoutprimarybg", dValue);
    }

    public void setLayoutprimarybg(String dValue){
        cEditor.putString("layoutprimarybg",dValue);
        cEditor.commit();
    }

    public String getLayoutsecondarybg() {
        final String dValue="";
        return cPrefs.getString("layoutsecondarybg", dValue);
    }

    public void setLayoutsecondarybg(String dValue){
        cEditor.putString("layoutsecondarybg",dValue);
        cEditor.commit();
    }



    /**
     * Office coordinates are stored as strings, so any numeric conversion by a caller must allow
     * for the "" default.
     */
    public String getOffice_lat() {
        final String dValue="";
        return cPrefs.getString("office_lat", dValue);
    }

    public void setOffice_lat(String dValue){
        cEditor.putString("office_lat",dValue);
        cEditor.commit();
    }

    public String getOffice_lng() {
        final String dValue="";
        return cPrefs.getString("office_lng", dValue);
    }
    public void setOffice_lng(String dValue){
        cEditor.putString("office_lng",dValue);
        cEditor.commit();
    }


    public String getOffice_address() {
        final String dValue="";
        return cPrefs.getString("office_address", dValue);
    }

    /**
     * Reads "department_id", not "Depart_id" or "department_cluster_id"; all three keys are stored
     * independently.
     */
    public String getDepartment_id() {
        final String dValue="";
        return cPrefs.getString("department_id", dValue);
    }

    public void setDepartment_id(String dValue){
        cEditor.putString("department_id",dValue);
        cEditor.commit();
    }

    public String getOffline_loc() {
        final String dValue="";
        return cPrefs.getString("offline_loc", dValue);
    }
    public void setOffline_loc(String dValue){
        cEditor.putString("offline_loc",dValue);
        cEditor.commit();
    }


    public void setOffice_address(String dValue){
        cEditor.putString("office_address",dValue);
        cEditor.commit();
    }

    public String getTime_login() {
        final String dValue="";
        return cPrefs.getString("time_login", dValue);
    }
    public void setTime_login(String dValue){
        cEditor.putString("time_login",dValue);
        cEditor.commit();
    }

    /**
     * Reads a float. The int literal 0 widens to 0f when the key is absent, and a non-float value
     * under this key throws ClassCastException.
     */
    public float getEmp_fenced_area() {
        return cPrefs.getFloat("emp_fenced_area", 0);
    }
    /**
     * Stored with putFloat, the only type getEmp_fenced_area() can read back without an exception.
     */
    public void setEmp_fenced_area (float dValue) {
        cEditor.putFloat("emp_fenced_area", dValue);
        cEditor.commit();
    }

    public String getTerms() {
        final String dValue="";
        return cPrefs.getString("terms", dValue);
    }
    public void setTerms(String dValue){
        cEditor.putString("terms",dValue);
        cEditor.commit();
    }
    public String getProect_id() {
        final String dValue="";
        return cPrefs.getString("proect_id", dValue);
    }
    public void setProect_id(String dValue){
        cEditor.putString("proect_id",dValue);
        cEditor.commit();
    }

    public String getHead_Quarters() {
        final String dValue="";
        return cPrefs.getString("head_Quarters", dValue);
    }
    public void setHead_Quarters(String dValue){
        cEditor.putString("head_Quarters",dValue);
        cEditor.commit();
    }

    public String getWorkplace() {
        final String dValue="";
        return cPrefs.getString("workplace", dValue);
    }
    public void setWorkplace(String dValue){
        cEditor.putString("workplace",dValue);
        cEditor.commit();
    }

    /**
     * "dami_usertoken" and "usertoken" are distinct keys; setting one does not change the other.
     */
    public String getDami_usertoken() {
        final String dValue = "";
        return cPrefs.getString("dami_usertoken", dValue);
    }
    public void setDami_usertoken(String dValue) {
        cEditor.putString("dami_usertoken", dValue);
        cEditor.commit();

    }
    public String getName() {
        final String dValue = "";
        return cPrefs.getString("name", dValue);
    }

    public void setName(String dValue) {
        cEditor.putString("name", dValue);
        cEditor.commit();

    }
    public String getEmail() {
        final String dValue = "";
        return cPrefs.getString("email", dValue);
    }
    public void setEmail(String dValue) {
        cEditor.putString("email", dValue);
        cEditor.commit();

    }

    public String getLocation_id() {
        final String dValue = "";
        return cPrefs.getString("location_id", dValue);
    }
    public void setLocation_id(String dValue) {
        cEditor.putString("location_id", dValue);
        cEditor.commit();

    }



    public String getMobile_no() {
        final String dValue = "";
        return cPrefs.getString("mobile_no", dValue);
    }
    public void setMobile_no(String dValue) {
        cEditor.putString("mobile_no", dValue);
        cEditor.commit();

    }

    public String getDesignation() {
        final String dValue = "";
        return cPrefs.getString("designation", dValue);
    }
    public void setDesignation(String dValue) {
        cEditor.putString("designation", dValue);
        cEditor.commit();

    }

    public String getDepartment() {
        final String dValue = "";
        return cPrefs.getString("department", dValue);
    }
    public void setDepartment(String dValue) {
        cEditor.putString("department", dValue);
        cEditor.commit();

    }

    public String getRole() {
        final String dValue = "";
        return cPrefs.getString("role", dValue);
    }
    public void setRole(String dValue) {
        cEditor.putString("role", dValue);
        cEditor.commit();

    }

    public String getCode() {
        final String dValue = "";
        return cPrefs.getString("code", dValue);
    }
    public void setCode(String dValue) {
        cEditor.putString("code", dValue);
        cEditor.commit();

    }

    public String getStatus() {
        final String dValue = "";
        return cPrefs.getString("status", dValue);
    }
    public void setStatus(String dValue) {
        cEditor.putString("status", dValue);
        cEditor.commit();

    }

    public String getShift() {
        final String dValue = "";
        return cPrefs.getString("shift", dValue);
    }
    public void setShift(String dValue) {
        cEditor.putString("shift", dValue);
        cEditor.commit();

    }


    public String getCountry() {
        final String dValue = "";
        return cPrefs.getString("country", dValue);
    }
    public void setCountry(String dValue) {
        cEditor.putString("country", dValue);
        cEditor.commit();

    }

    /**
     * Like the other identity values, the user id is a String here. A caller holding a number must
     * convert it before storing, and "" comes back when nothing was stored.
     */
    public String getUserid() {
        final String dValue = "";
        return cPrefs.getString("userid", dValue);
    }
    public void setUserid(String dValue) {
        cEditor.putString("userid", dValue);
        cEditor.commit();

    }
    public String getOrganization_id() {
        final String dValue = "";
        return cPrefs.getString("organization_id", dValue);
    }
    public void setOrganization_id(String dValue) {
        cEditor.putString("organization_id", dValue);
        cEditor.commit();

    }
    public String getUsertoken() {
        final String dValue = "";
        return cPrefs.getString("usertoken", dValue);
    }

    /**
     * Commits immediately, like every setter. With no batch method, storing several login values
     * commits once per value.
     */
    public void setUsertoken(String dValue) {
        cEditor.putString("usertoken", dValue);
        cEditor.commit();

    }
    public String getLatitude() {
        final String dValue = "";
        return cPrefs.getString("latitude", dValue);
    }

    public void setLatitude(String dValue) {
        cEditor.putString("latitude", dValue);
        cEditor.commit();

    }
    public String getFulladdress() {
        final String dValue = "";
        return cPrefs.getString("fulladdress", dValue);
    }

    public void setFulladdress(String dValue) {
        cEditor.putString("fulladdress", dValue);
        cEditor.commit();

    }
    public String getLongitude() {
        final String dValue = "";
        return cPrefs.getString("longitude", dValue);
    }
    public void setLongitude(String dValue) {
        cEditor.putString("longitude", dValue);
        cEditor.commit();

    }


    /**
     * Exposes the same file name the constructor opened, so other code can open these preferences
     * directly.
     */
    public String getAPP_SHARED_PREFS() {
        return APP_SHARED_PREFS;
    }

    /**
     * Hands out the shared editor. Anything put or removed through it and left uncommitted is
     * written by the next setter call on this instance.
     */
    public SharedPreferences.Editor getcEditor() {
        return cEditor;
    }

    /**
     * "employeestatus" is stored apart from "status", so the two never overwrite each other.
     */
    public String getEmployeestatus() {
        final String dValue = "";
        return cPrefs.getString("employeestatus", dValue);
    }
    public void setEmployeestatus(String dValue) {
        cEditor.putString("employeestatus", dValue);
        cEditor.commit();

    }

    public String getLast_name() {
        final String dValue="";
        return cPrefs.getString("last_name", dValue);
    }
    public void setLast_name(String dValue){
        cEditor.putString("last_name",dValue);
        cEditor.commit();
    }

    public String getStaff_emp_id() {
        final String dValue="";
        return cPrefs.getString("staff_emp_id", dValue);
    }
    public void setStaff_emp_id(String dValue){
        cEditor.putString("staff_emp_id",dValue);
        cEditor.commit();
    }

    /**
     * staff_fenced is kept as a String, while emp_fenced_area is a float under a different key.
     */
    public String getStaff_fenced() {
        final String dValue="";
        return cPrefs.getString("staff_fenced", dValue);
    }
    public void setStaff_fenced(String dValue){
        cEditor.putString("staff_fenced",dValue);
        cEditor.commit();
    }

    /**
     * Opens the file with MODE_PRIVATE and calls edit() once. Because cPrefs and cEditor are set
     * here before the instance is returned, no accessor runs with them unset.
     */
    public StoreData(Context pContext){
        cPrefs = pContext.getSharedPreferences(APP_SHARED_PREFS,Context.MODE_PRIVATE);
        cEditor = cPrefs.edit();
    }
}
