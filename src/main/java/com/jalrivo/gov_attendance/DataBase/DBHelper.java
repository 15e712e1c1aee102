/*
 * Keeps an employee attendance app's local SQLite records in four tables: attendance marks with
 * location and photo (locations), supervised staff (staff), site visits (visit_place) and
 * per-employee home points (homelocations). Writers each open the helper's database, insert or
 * update one row and close it again, while the list readers leave theirs open. Location and visit
 * rows are hidden by flipping a flag column rather than deleted, and the list queries filter on
 * that flag. The "today" checks scan every locations row whose created_at falls in the current UTC
 * day and test its type and empid against either the id that StoreData.getUserid() returns or a
 * passed employee id.
 */
package com.jalrivo.gov_attendance.DataBase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jalrivo.gov_attendance.Bean.StoreData;

import java.util.ArrayList;
import java.util.List;

/**
 * Raising DATABASE_VERSION makes SQLiteOpenHelper call onUpgrade with the stored version, so each
 * new version needs a matching case there that brings every older schema up to the current CREATE
 * statements.
 */
public class DBHelper extends SQLiteOpenHelper {
    // Database Version
    private static final int DATABASE_VERSION = 4;

    // Database Name
    private static final String DATABASE_NAME = "location_db";
    // Table Name
    private static final String TABLE_LOCATIONS = "locations";

    /**
     * Table names are kept private and used only by the methods below, so a rename here changes
     * the schema of fresh installs but not of existing databases.
     */
    private static final String TABLE_STAFF = "staff";
    private static final String TABLE_VISIT = "visit_place";

    private static final String TABLE_HOME_LOCATIONS = "homelocations";

    /**
     * Written with the qualified name DBHelper.KEY_HOME_LOC_ID so it may refer to a constant
     * declared further down, and it adds the location_id column to a locations table that was
     * created by an older version.
     */
    public static final String AddingColumnTABLE_LOCATIONS = "ALTER TABLE "+TABLE_LOCATIONS+" ADD COLUMN "+DBHelper.KEY_HOME_LOC_ID+" VARCHAR;";

    /**
     * Column order matters: every locations reader below fetches values by position, so on a fresh
     * install id is 0, latitude 1, longitude 2, full_address 3, image_path 4, time 5, empid 6,
     * emp_fenced 7, delete_status 8, created_at 9, type 10, supervisor_id 11 and location_id 12.
     * created_at is filled by SQLite with the UTC CURRENT_TIMESTAMP when a row is inserted without
     * it, which addLocation relies on.
     */
    String CREATE_LOCATIONS_TABLE = "CREATE TABLE " + TABLE_LOCATIONS + " ( "
            + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + KEY_LATITUDE
            + " VARCHAR, " + KEY_LONGITUDE + " VARCHAR, " + KEY_FULLADDRESS
            + " VARCHAR, " + KEY_IMAGE_PATH + " VARCHAR, " + KEY_TIME
            + " VARCHAR, " + KEY_EMP_ID + " VARCHAR, " + KEY_EMP_FENCED
            + " VARCHAR, " + KEY_DELETE_STATUS + " INTEGER DEFAULT 0,"+ " created_at TIMESTAMP DEFAULT CURRENT_TIMESTAMP NOT NULL, " +KEY_TYPE+" INTEGER DEFAULT 0, "
            + KEY_STAFF_SUPERVISOR_ID + " INTEGER DEFAULT 0, "+KEY_HOME_LOC_ID+" VARCHAR"+ ");";

    /**
     * getStaffEmployees reads these columns by position 0 to 15 in exactly this order, ending with
     * created_at at 14 and type at 15, so inserting a column in the middle shifts every later
     * read.
     */
    String CREATE_STAFF_ATTENDANCE_TABLE = "CREATE TABLE " + TABLE_STAFF + " ( "
            + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + KEY_STAFF_EMP_ID
            + " VARCHAR, " + KEY_STAFF_MOBILE_NUM + " VARCHAR, " + KEY_STAFF_DESIGNATION
            + " VARCHAR, " + KEY_STAFF_DEPARTMENT + " VARCHAR, " + KEY_STAFF_OFFICE_LATT
            + " VARCHAR, " + KEY_STAFF_OFFICE_LONGG + " VARCHAR, " + KEY_STAFF_OFFICE_GEO_LOC
            + " VARCHAR, " + KEY_STAFF_PROFILE_IMG + " VARCHAR, " + KEY_STAFF_NAME
            + " VARCHAR, " + KEY_STAFF_OFFICE_EMP_FENCED + " VARCHAR, " + KEY_STAFF_USER_ATTENDANCE_DETAILS
            + " VARCHAR, " + KEY_STAFF_CHECK_PICK_lOC + " VARCHAR, "+ KEY_STAFF_SUPERVISOR_ID
            + " VARCHAR, " + "created_at TIMESTAMP DEFAULT CURRENT_TIMESTAMP NOT NULL, " + KEY_TYPE+" INTEGER DEFAULT 0" +");";

    /**
     * Positions 0 to 9 here match the reads in getVisitedLocations; visit_type defaults to 0, the
     * value that method selects.
     */
    String CREATE_VISITED_TABLE = "CREATE TABLE " + TABLE_VISIT + " ( "
            + KEY_VISIT_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + KEY_VISIT_EMP_ID
            + " VARCHAR, " + KEY_VISIT_LATITUDE + " VARCHAR, " + KEY_VISIT_LONGITUDE
            + " VARCHAR, " + KEY_VISIT_ADDRESS + " VARCHAR, " + KEY_VISIT_LOCATION
            + " VARCHAR, " + KEY_VISIT_IMAGE + " VARCHAR, " + KEY_VISIT_TIME
            + " VARCHAR, " + KEY_VISIT_PURPOSE + " VARCHAR, "+ KEY_VISIT_TYPE
            + " INTEGER DEFAULT 0" + ");";


    /**
     * The first two columns are both set from the same entity id by AddHomeLocations, and
     * gethomeLocs reads them back by position.
     */
    String CREATE_HOMELOCATIONS_TABLE = "CREATE TABLE " + TABLE_HOME_LOCATIONS + " ( "
        + KEY_HOME_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + KEY_HOMELOC_ID
            + " VARCHAR, " + KEY_HOME_EMP_ID + " VARCHAR, " + KEY_HOME_LATITUDE
            + " VARCHAR, " + KEY_HOME_LONGITUDE + " VARCHAR, " + KEY_HOME_ADDRESS
            + " VARCHAR" + ");";


    // Table Columns
    private static final String KEY_ID = "id";
    /**
     * latitude, longitude, full_address and emp_fenced are declared VARCHAR, which gives them TEXT
     * affinity, so numbers put into them are stored as text and the readers convert them back.
     */
    private static final String KEY_LATITUDE = "latitude";
    private static final String KEY_LONGITUDE = "longitude";
    private static final String KEY_FULLADDRESS = "full_address";
    private static final String KEY_IMAGE_PATH = "image_path";
    private static final String KEY_TIME = "time";
    private static final String KEY_EMP_ID = "empid";
    private static final String KEY_EMP_FENCED = "emp_fenced";
    /**
     * 0 marks a live row and 1 a row hidden by deletesinglerecord; the list readers filter on 0,
     * while the today checks ignore this column.
     */
    private static final String KEY_DELETE_STATUS = "delete_status";
    /**
     * The same "type" string names a column in both the locations and the staff tables, so this
     * one constant serves both.
     */
    private static final String KEY_TYPE = "type";

    //staff

    private static final String KEY_S_ID = "id";
    /**
     * Several staff constants carry the same strings as the locations ones (id, latitude,
     * longitude, full_address, emp_fenced), which is harmless because each table is addressed only
     * by its own methods.
     */
    private static final String KEY_STAFF_EMP_ID = "staff_emp_id";
    private static final String KEY_STAFF_MOBILE_NUM = "mobile_no";
    private static final String KEY_STAFF_DESIGNATION = "designation";
    private static final String KEY_STAFF_DEPARTMENT = "department";
    private static final String KEY_STAFF_OFFICE_LATT = "latitude";
    private static final String KEY_STAFF_OFFICE_LONGG = "longitude";
    private static final String KEY_STAFF_OFFICE_GEO_LOC = "full_address";
    private static final String KEY_STAFF_NAME = "name";
    private static final String KEY_STAFF_PROFILE_IMG = "profile_img";
    private static final String KEY_STAFF_OFFICE_EMP_FENCED = "emp_fenced";
    private static final String KEY_STAFF_USER_ATTENDANCE_DETAILS = "attendance_details";
    private static final String KEY_STAFF_CHECK_PICK_lOC = "check_loc";
    /**
     * supervisor_id is a column of both tables: INTEGER in locations, where getSuperStaff filters
     * on it, and VARCHAR in staff, where getStaffEmployees filters on it.
     */
    private static final String KEY_STAFF_SUPERVISOR_ID ="supervisor_id";
    private static final String KEY_STAFF_TYPE = "type";

    //visit

    private static final String KEY_VISIT_ID = "id";
    private static final String KEY_VISIT_EMP_ID = "visit_emp_id";
    private static final String KEY_VISIT_LATITUDE = "visit_latitude";
    private static final String KEY_VISIT_LONGITUDE = "visit_longitude";
    private static final String KEY_VISIT_ADDRESS = "visit_address";
    private static final String KEY_VISIT_LOCATION = "visit_location";
    private static final String KEY_VISIT_IMAGE = "visit_image";
    private static final String KEY_VISIT_TIME = "visit_time";
    private static final String KEY_VISIT_PURPOSE = "visit_purpose";
    /**
     * 0 selects a visit in getVisitedLocations; updateVisitrecord sets it to 1 so the visit drops
     * out of that list.
     */
    private static final String KEY_VISIT_TYPE = "visit_type";

    //home

    private static final String KEY_HOME_ID = "id";
    private static final String KEY_HOME_EMP_ID= "home_emp_id";
    /**
     * loctionid is the homelocations column used for the upsert lookup, not to be confused with
     * location_id below, which lives in the locations table.
     */
    private static final String KEY_HOMELOC_ID= "loctionid";
    private static final String KEY_HOME_LATITUDE= "home_latitude";
    private static final String KEY_HOME_LONGITUDE= "home_longitude";
    private static final String KEY_HOME_ADDRESS= "home_address";
    /**
     * Belongs to the locations table, not to homelocations; addLocation fills it from its loc_id
     * argument.
     */
    private static final String KEY_HOME_LOC_ID= "location_id";

    public DBHelper(Context context) {

        // Passing a null cursor factory keeps the default cursors; the database file is opened
        // lazily on the first getWritableDatabase or getReadableDatabase call, which is also when
        // onCreate or onUpgrade runs.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // Runs only when no database file exists yet, creating all four tables at the current
        // schema in one pass.
        db.execSQL(CREATE_LOCATIONS_TABLE);
        db.execSQL(CREATE_STAFF_ATTENDANCE_TABLE);
        db.execSQL(CREATE_VISITED_TABLE);
        db.execSQL(CREATE_HOMELOCATIONS_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {


        // Each case lifts one old version straight to version 4 and then breaks, with no
        // fall-through, so every case must contain all the steps that version lacks. Example: a
        // version 3 database gets only the homelocations table and the location_id column.
        switch (oldVersion) {
            case 1:
                // Dropping locations loses every attendance row stored under version 1 before the
                // table is rebuilt.
                db.execSQL("DROP TABLE IF EXISTS " + TABLE_LOCATIONS);
                // CREATE_LOCATIONS_TABLE already holds location_id, so no ALTER follows here.
                db.execSQL(CREATE_LOCATIONS_TABLE);
                // CREATE TABLE without IF NOT EXISTS fails on an existing table, so this branch
                // relies on a version 1 database having none of staff, visit_place or
                // homelocations.
                db.execSQL(CREATE_STAFF_ATTENDANCE_TABLE);
                db.execSQL(CREATE_VISITED_TABLE);
                db.execSQL(CREATE_HOMELOCATIONS_TABLE);
                break;
            // A version 2 database gets the visit and home tables plus the new locations column;
            // existing locations rows keep their data and have NULL in location_id.
            case 2:
                db.execSQL(CREATE_VISITED_TABLE);
                db.execSQL(CREATE_HOMELOCATIONS_TABLE);
                db.execSQL(AddingColumnTABLE_LOCATIONS);
                break;
            // Version 3 already has visit_place, so only homelocations and the location_id column
            // are added here.
            case 3:
                db.execSQL(CREATE_HOMELOCATIONS_TABLE);
                db.execSQL(AddingColumnTABLE_LOCATIONS);
                break;
            default:
                break;
        }
    }

    /**
     * Stores one attendance mark; the id column is assigned by AUTOINCREMENT and created_at by its
     * default, so neither is set here. delstatus should be 0 for the row to appear in
     * getAllLocation, getSuperStaff and getStaffAttendance.
     */
    public  void addLocation(LocationEntity locationEntity, long time,
            String emp_id, int delstatus, String emp_fenced,String supervisor_id,String loc_id) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_LATITUDE, locationEntity.getLatitude());
        values.put(KEY_LONGITUDE, locationEntity.getLongitude());
        values.put(KEY_FULLADDRESS, locationEntity.getFulladdress());
        values.put(KEY_IMAGE_PATH, locationEntity.getImagepath());
        // The long time goes into a VARCHAR column, so it is kept as text and read back with
        // getString(5).
        values.put(KEY_TIME, time);
        values.put(KEY_EMP_ID, emp_id);
        values.put(KEY_EMP_FENCED, emp_fenced);
        values.put(KEY_HOME_LOC_ID, loc_id);
        values.put(KEY_DELETE_STATUS, delstatus);
        // supervisor_id has INTEGER affinity in this table, so a numeric string such as "12" is
        // stored as the integer 12.
        values.put(KEY_STAFF_SUPERVISOR_ID, supervisor_id);
        values.put(KEY_TYPE, locationEntity.getType());
        // Inserting Row

        db.insert(TABLE_LOCATIONS, null, values);
        // Closing here means the next call to getWritableDatabase reopens the database file.
        db.close(); // Closing database connection
    }
    /**
     * Inserts one visit row; visit_type takes the entity's type, and only rows with type 0 are
     * returned by getVisitedLocations.
     */
    public void visited_locations (VisitedEntity visitedEntity) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_VISIT_EMP_ID, visitedEntity.getEmp_id());
        values.put(KEY_VISIT_LATITUDE, visitedEntity.getLatitude());
        values.put(KEY_VISIT_LONGITUDE, visitedEntity.getLongitude());
        values.put(KEY_VISIT_ADDRESS, visitedEntity.getFulladdress());
        values.put(KEY_VISIT_IMAGE, visitedEntity.getImagepath());
        values.put(KEY_VISIT_PURPOSE, visitedEntity.getPurpose());
        values.put(KEY_VISIT_LOCATION, visitedEntity.getPlace());
        values.put(KEY_VISIT_TIME, visitedEntity.getTime());
        values.put(KEY_VISIT_TYPE, visitedEntity.getType());

        // Inserting Row
        db.insert(TABLE_VISIT, null, values);
        db.close(); // Closing database connection
    }

    /**
     * Lists the non-deleted locations rows whose empid equals the id from StoreData, in no
     * particular order because the query has no ORDER BY.
     */
    public List<LocationEntity> getAllLocation(Context context) {

        StoreData storeData= new StoreData(context);

        List <LocationEntity> locationList = new ArrayList<LocationEntity>();
        String selectQuery = "SELECT * FROM " + TABLE_LOCATIONS + " WHERE " +KEY_EMP_ID+"=? "
                + "AND " + KEY_DELETE_STATUS+ "  = 0" ;

        SQLiteDatabase db = this.getReadableDatabase();
        // The user id is bound as a "?" argument rather than concatenated, so its text needs no
        // quoting.
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(storeData.getUserid())});
        if (cursor.moveToFirst()) {
            do {
                LocationEntity location = new LocationEntity();

                // The id is read as text and parsed; a NULL latitude or longitude, or text that is
                // not a number, makes parseInt or parseDouble throw and aborts the whole list.
                location.set_id(Integer.parseInt(cursor.getString(0)));
                location.setLatitude(Double.parseDouble(cursor.getString(1)));
                location.setLongitude(Double.parseDouble(cursor.getString(2)));
                location.setFulladdress(cursor.getString(3));
                location.setImagepath(cursor.getString(4));
                location.setTime(cursor.getString(5));
                location.setEmp_id(cursor.getString(6));
                location.setEmp_fenced(cursor.getString(7));
                location.setDel_status(cursor.getInt(8));
                // Position 9 is created_at, the UTC timestamp text that SQLite set on insert.
                location.setCurent_time(cursor.getString(9));
                location.setType(cursor.getInt(10));
                location.setSupe_id(cursor.getString(11));
                location.setLoc_id(cursor.getString(12));
                locationList.add(location);
            } while (cursor.moveToNext()) ;
        }
        return locationList;
    }




    /**
     * Returns the current user's visits still at visit_type 0, which is the set that
     * updateVisitrecord shrinks one row at a time.
     */
    public List<VisitedEntity> getVisitedLocations(Context context) {

        StoreData storeData= new StoreData(context);

        List <VisitedEntity> locationList = new ArrayList<VisitedEntity>();

        String selectQuery ="SELECT * FROM " + TABLE_VISIT + " WHERE "
                + KEY_VISIT_EMP_ID + "=? AND " + KEY_VISIT_TYPE +" = 0" ;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(storeData.getUserid())});
        if (cursor.moveToFirst()) {
            do {
                VisitedEntity location = new VisitedEntity();
                location.set_id(cursor.getInt(0));
                location.setEmp_id(cursor.getString(1));
                // getDouble converts the stored text itself, so unlike the parseDouble reads in
                // the locations methods a NULL comes back as 0.0 instead of throwing.
                location.setLatitude(cursor.getDouble(2));
                location.setLongitude(cursor.getDouble(3));
                location.setFulladdress(cursor.getString(4));
                location.setPlace(cursor.getString(5));
                location.setImagepath(cursor.getString(6));
                location.setTime(cursor.getString(7));
                location.setPurpose(cursor.getString(8));
                location.setType(cursor.getInt(9));

                locationList.add(location);
            } while (cursor.moveToNext());
        }
        return locationList;
    }


    /**
     * Lists the non-deleted locations rows whose supervisor_id equals the current user's id, i.e.
     * marks recorded with that user as supervisor, mapped the same way as in getAllLocation.
     */
    public List<LocationEntity> getSuperStaff(Context context) {

        StoreData storeData= new StoreData(context);

        List <LocationEntity> locationList = new ArrayList<LocationEntity>();

        // The bound argument is text while supervisor_id has INTEGER affinity, so SQLite applies
        // numeric conversion to the argument and "12" matches a stored 12.
        String selectQuery ="SELECT * FROM " + TABLE_LOCATIONS + " WHERE "
                + KEY_STAFF_SUPERVISOR_ID + "=? "
                + "AND " + KEY_DELETE_STATUS+ "  = 0" ;


        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(storeData.getUserid())});
        if (cursor.moveToFirst()) {
            do {
                LocationEntity location = new LocationEntity();
                location.set_id(Integer.parseInt(cursor.getString(0)));
                location.setLatitude(Double.parseDouble(cursor.getString(1)));
                location.setLongitude(Double.parseDouble(cursor.getString(2)));
                location.setFulladdress(cursor.getString(3));
                location.setImagepath(cursor.getString(4));
                location.setTime(cursor.getString(5));
                location.setEmp_id(cursor.getString(6));
                location.setEmp_fenced(cursor.getString(7));
                location.setDel_status(cursor.getInt(8));
                location.setCurent_time(cursor.getString(9));
                location.setType(cursor.getInt(10));
                location.setSupe_id(cursor.getString(11));
                location.setLoc_id(cursor.getString(12));

                locationList.add(location);
            } while (cursor.moveToNext());
        }
        return locationList;
    }


    /**
     * Returns true only when the current user has both a type 0 row and a type 1 row dated today;
     * the order of the two rows does not matter. Example: a type 0 row at 09:00 and a type 1 row
     * at 17:00 give true, and the type 0 row alone gives false.
     */
    public boolean isTimeIn(Context context) {
        boolean timein = false;
        boolean timeout = false;
        List<LocationEntity> locationList = null;
        locationList = new ArrayList<LocationEntity>();
        SQLiteDatabase db = this.getWritableDatabase();
        // created_at holds UTC "YYYY-MM-DD HH:MM:SS" text and DATE('now') yields the UTC date, so
        // the string range covers the current UTC day; rows of every employee and deleted rows are
        // included, and the empid test happens in Java.
        Cursor cursor = db.rawQuery(" SELECT * FROM "+TABLE_LOCATIONS+" WHERE created_at BETWEEN DATE('now') AND DATE('now', '+1 day') ORDER BY created_at DESC", null);

        StoreData storeData= new StoreData(context);


        if (cursor.moveToFirst()) {
            do {
                LocationEntity location = new LocationEntity();
                location.set_id(Integer.parseInt(cursor.getString(0)));
                location.setLatitude(Double.parseDouble(cursor.getString(1)));
                location.setLongitude(Double.parseDouble(cursor.getString(2)));
                location.setFulladdress(cursor.getString(3));
                location.setImagepath(cursor.getString(4));
                location.setTime(cursor.getString(5));
                location.setEmp_id(cursor.getString(6));
                location.setEmp_fenced(cursor.getString(7));
                location.setDel_status(cursor.getInt(8));
                location.setCurent_time(cursor.getString(9));
                location.setType(cursor.getInt(10));
                location.setSupe_id(cursor.getString(11));
                location.setLoc_id(cursor.getString(12));
                locationList.add(location);

                // Each row of today is checked on its own; a today row with a NULL empid would
                // throw NullPointerException on equalsIgnoreCase, and the match ignores letter
                // case.
                if (cursor.getInt(10) == 0 && cursor.getString(6).equalsIgnoreCase(storeData.getUserid())){
                    timein=true;

                }
                else if (cursor.getInt(10) == 1 && cursor.getString(6).equalsIgnoreCase(storeData.getUserid()))
                {
                    timeout=true;
                }
            } while (cursor.moveToNext()) ;
        }
        db.close();
        // Both flags have to be set for a true result.
        if(timein&&timeout){
            return true;

        }else
            return false;
    }

    /**
     * Returns true when the current user has at least one type 0 row created today, whatever type
     * 1 rows exist.
     */
    public boolean LogAttendance(Context context) {
        boolean status = false;
        List<LocationEntity> locationList = null;
        locationList = new ArrayList<LocationEntity>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(" SELECT * FROM "+TABLE_LOCATIONS+" WHERE created_at BETWEEN DATE('now') AND DATE('now', '+1 day') ORDER BY created_at DESC", null);

        StoreData storeData= new StoreData(context);


        if (cursor.moveToFirst()) {
            do {
                LocationEntity location = new LocationEntity();
                location.set_id(Integer.parseInt(cursor.getString(0)));
                location.setLatitude(Double.parseDouble(cursor.getString(1)));
                location.setLongitude(Double.parseDouble(cursor.getString(2)));
                location.setFulladdress(cursor.getString(3));
                location.setImagepath(cursor.getString(4));
                location.setTime(cursor.getString(5));
                location.setEmp_id(cursor.getString(6));
                location.setEmp_fenced(cursor.getString(7));
                location.setDel_status(cursor.getInt(8));
                location.setCurent_time(cursor.getString(9));
                location.setType(cursor.getInt(10));
                location.setSupe_id(cursor.getString(11));
                location.setLoc_id(cursor.getString(12));
                locationList.add(location);

                // Only this branch can set the result; the empid comparison ignores case.
                if (cursor.getInt(10) == 0 && cursor.getString(6).equalsIgnoreCase(storeData.getUserid())){
                    status=true;

                }
                else if (cursor.getInt(10) == 1)
                {
                    cursor.getString(6).equalsIgnoreCase(storeData.getUserid());
                }
            } while (cursor.moveToNext()) ;
        }
        db.close();
        if(status){
            return true;

        }else
            return false;
    }

    /**
     * Same test as isTimeIn, both a type 0 and a type 1 row today, but for the emp_id argument
     * instead of the stored user id.
     */
    public boolean isStaffEmpTodaysLogged(Context context,String emp_id) {
        boolean timein = false;
        boolean timeout = false;
        List<LocationEntity> locationList = null;
        locationList = new ArrayList<LocationEntity>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(" SELECT * FROM "+TABLE_LOCATIONS+" WHERE created_at BETWEEN DATE('now') AND DATE('now', '+1 day') ORDER BY created_at DESC", null);

        StoreData storeData= new StoreData(context);


        if (cursor.moveToFirst()) {
            do {
                LocationEntity location = new LocationEntity();
                location.set_id(Integer.parseInt(cursor.getString(0)));
                location.setLatitude(Double.parseDouble(cursor.getString(1)));
                location.setLongitude(Double.parseDouble(cursor.getString(2)));
                location.setFulladdress(cursor.getString(3));
                location.setImagepath(cursor.getString(4));
                location.setTime(cursor.getString(5));
                location.setEmp_id(cursor.getString(6));
                location.setEmp_fenced(cursor.getString(7));
                location.setDel_status(cursor.getInt(8));
                location.setCurent_time(cursor.getString(9));
                location.setType(cursor.getInt(10));
                location.setSupe_id(cursor.getString(11));
                location.setLoc_id(cursor.getString(12));
                locationList.add(location);

                if (cursor.getInt(10) == 0 && cursor.getString(6).equalsIgnoreCase(emp_id)){
                    timein=true;

                }
                else if (cursor.getInt(10) == 1 && cursor.getString(6).equalsIgnoreCase(emp_id))
                {
                    timeout=true;
                }
            } while (cursor.moveToNext()) ;
        }
        db.close();
        if(timein&&timeout){
            return true;

        }else
            return false;
    }

    /**
     * Returns true when the current user has any type 1 row created today; type 0 rows do not
     * affect the result.
     */
    public boolean isTimeOutfor(Context context) {
        boolean timeout=false;
        List<LocationEntity> locationList = null;
        locationList = new ArrayList<LocationEntity>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(" SELECT * FROM "+TABLE_LOCATIONS+" WHERE created_at BETWEEN DATE('now') AND DATE('now', '+1 day') ORDER BY created_at DESC", null);

        StoreData storeData= new StoreData(context);


        if (cursor.moveToFirst()) {
            do {
                LocationEntity location = new LocationEntity();
                location.set_id(Integer.parseInt(cursor.getString(0)));
                location.setLatitude(Double.parseDouble(cursor.getString(1)));
                location.setLongitude(Double.parseDouble(cursor.getString(2)));
                location.setFulladdress(cursor.getString(3));
                location.setImagepath(cursor.getString(4));
                location.setTime(cursor.getString(5));
                location.setEmp_id(cursor.getString(6));
                location.setDel_status(cursor.getInt(8));
                location.setEmp_fenced(cursor.getString(7));
                location.setCurent_time(cursor.getString(9));
                location.setType(cursor.getInt(10));
                locationList.add(location);
                // Type 1 is the only value counted here; the row's empid must equal the stored
                // user id, ignoring case.
                if(cursor.getInt(10)==1 && cursor.getString(6).equalsIgnoreCase(storeData.getUserid()))
                {
                    timeout=true;
                }
            } while (cursor.moveToNext()) ;
        }
        db.close();
        return timeout;
    }

    /**
     * Returns true at once when the locations table has no row at all created today, for any
     * employee; the check is not limited to the current user.
     */
    public boolean isTodaysTimeIn(Context context) {
        List<LocationEntity> locationList = null;
        locationList = new ArrayList<LocationEntity>();
        SQLiteDatabase db = this.getWritableDatabase();
        StoreData storeData= new StoreData(context);
        Cursor cursor = db.rawQuery(" SELECT * FROM "+TABLE_LOCATIONS+" WHERE created_at BETWEEN DATE('now') AND DATE('now', '+1 day') ORDER BY created_at DESC", null);

        // The count is taken before the loop, so an empty day never reaches the column parsing
        // below.
        if(cursor!= null && cursor.getCount()==0)
        {db.close();return true;}
        if (cursor.moveToFirst()) {
            do {
                LocationEntity location = new LocationEntity();
                location.set_id(Integer.parseInt(cursor.getString(0)));
                location.setLatitude(Double.parseDouble(cursor.getString(1)));
                location.setLongitude(Double.parseDouble(cursor.getString(2)));
                location.setFulladdress(cursor.getString(3));
                location.setImagepath(cursor.getString(4));
                location.setTime(cursor.getString(5));
                location.setEmp_id(cursor.getString(6));
                location.setDel_status(cursor.getInt(8));
                location.setEmp_fenced(cursor.getString(7));
                location.setCurent_time(cursor.getString(9));
                location.setType(cursor.getInt(10));
                location.setSupe_id(cursor.getString(11));
                locationList.add(location);
                if(cursor.getCount()==0 && cursor.getString(6).equalsIgnoreCase(storeData.getUserid()))
                {db.close();return true;}
            } while (cursor.moveToNext());
        }
        db.close();
        return false;
    }

    // Returns true when the given employee has no time-in recorded today
    public boolean isStaffTodaysTimeIn(Context context,String emp_id) {
        // timein is set by a type 0 row of today for emp_id, compared ignoring case; other
        // employees' rows and type 1 rows leave it unchanged.
        boolean timein = false;
        List<LocationEntity> locationList = null;
        locationList = new ArrayList<LocationEntity>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(" SELECT * FROM "+TABLE_LOCATIONS+" WHERE created_at BETWEEN DATE('now') AND DATE('now', '+1 day') ORDER BY created_at DESC", null);

        StoreData storeData= new StoreData(context);


        if (cursor.moveToFirst()) {
            do {
                LocationEntity location = new LocationEntity();
                location.set_id(Integer.parseInt(cursor.getString(0)));
                location.setLatitude(Double.parseDouble(cursor.getString(1)));
                location.setLongitude(Double.parseDouble(cursor.getString(2)));
                location.setFulladdress(cursor.getString(3));
                location.setImagepath(cursor.getString(4));
                location.setTime(cursor.getString(5));
                location.setEmp_id(cursor.getString(6));
                location.setEmp_fenced(cursor.getString(7));
                location.setDel_status(cursor.getInt(8));
                location.setCurent_time(cursor.getString(9));
                location.setType(cursor.getInt(10));
                location.setSupe_id(cursor.getString(11));
                location.setLoc_id(cursor.getString(12));
                locationList.add(location);

                if (cursor.getInt(10) == 0 && cursor.getString(6).equalsIgnoreCase(emp_id)){
                    timein=true;

                }
                else if (cursor.getInt(10) == 1)
                {
                    cursor.getString(6).equalsIgnoreCase(emp_id);
                }
            } while (cursor.moveToNext()) ;
        }
        db.close();
        // The flag is inverted on return, so one type 0 row today for emp_id gives false and none
        // gives true.
        if(timein){
            return false;

        }else
            return true;
    }


    /**
     * Soft-deletes a locations row by setting delete_status to 1, which hides it from
     * getAllLocation, getSuperStaff and getStaffAttendance but not from the today checks, which do
     * not filter on that column.
     */
    public void deletesinglerecord(int id){

        // id is an int, so the concatenated statement holds only digits; an id that matches no row
        // changes nothing.
        String query="UPDATE "+TABLE_LOCATIONS+" SET delete_status = 1 WHERE "+ KEY_ID+"= "+id;
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(query);
        db.close();

    }

    /**
     * Sets visit_type to 1 for one visit row so getVisitedLocations stops returning it; an unknown
     * id changes nothing.
     */
    public void updateVisitrecord(int id){

        String query="UPDATE "+TABLE_VISIT+" SET visit_type = 1 WHERE "+ KEY_VISIT_ID+"= "+id;
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(query);
        db.close();

    }


    /**
     * Upserts one staff row keyed by staff_emp_id: inserted when getID finds no row with that id,
     * otherwise updated in place with sid as its supervisor.
     */
    public void AddStaffEmployees(StaffAttendanceEntity staffEntity ,String sid) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_STAFF_EMP_ID, staffEntity.getId());
        values.put(KEY_STAFF_MOBILE_NUM, staffEntity.getMobile_no());
        values.put(KEY_STAFF_DESIGNATION, staffEntity.getDesignation());
        values.put(KEY_STAFF_DEPARTMENT, staffEntity.getDepartment());
        values.put(KEY_STAFF_OFFICE_LATT, staffEntity.getLatitude());
        values.put(KEY_STAFF_OFFICE_LONGG, staffEntity.getLongitude());
        values.put(KEY_STAFF_OFFICE_GEO_LOC, staffEntity.getFulladdress());
        values.put(KEY_STAFF_PROFILE_IMG, staffEntity.getImagepath());
        values.put(KEY_STAFF_NAME, staffEntity.getName());
        values.put(KEY_STAFF_OFFICE_EMP_FENCED, staffEntity.getEmp_fenced());
        values.put(KEY_STAFF_USER_ATTENDANCE_DETAILS, staffEntity.getUser_att_details_flag());
        values.put(KEY_STAFF_CHECK_PICK_lOC, staffEntity.getPicked_location());
        values.put(KEY_STAFF_SUPERVISOR_ID, sid);
        // The type column gets the same flag as attendance_details; type has INTEGER affinity, so
        // a numeric flag is stored as a number and getStaffEmployees reads it with getInt.
        values.put(KEY_TYPE, staffEntity.getUser_att_details_flag());

        // getID runs on the same database object, since the helper returns its already open
        // instance, and this must happen before the close below.
        int id = getID(staffEntity.getId());
        if (id == -1) {
            // Inserting Row
            db.insert(TABLE_STAFF, null, values);
        } else {
            // Updates every row carrying this staff_emp_id, so any duplicates are rewritten
            // together.
            db.update(TABLE_STAFF, values, KEY_STAFF_EMP_ID + "=?", new String[]{staffEntity.getId()});
        }

        db.close(); // Closing database connection
    }

    /**
     * Returns -1 when no staff row has this staff_emp_id; otherwise it returns the found id read
     * as an int, not a row count. Example: a stored "E12" reads as 0 and "45" as 45, both
     * different from -1, so the caller updates.
     */
    private int getID(String id) {
        int count = -1;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.query(TABLE_STAFF, new String[]{KEY_STAFF_EMP_ID}, KEY_STAFF_EMP_ID + " =?", new String[]{id}, null, null, null, null);
        if (cursor.moveToFirst()) {
            // getColumnIndex is looked up by name because the query projects only that one column.
            count = cursor.getInt(cursor.getColumnIndex(KEY_STAFF_EMP_ID));
        }
        return count;
    }

    /**
     * Upserts one home location keyed by the entity id, which is written to both the primary key
     * and loctionid. Example: an entity with id 7 becomes row 7 with loctionid 7, and a second
     * call with id 7 updates that row.
     */
    public void AddHomeLocations(HomeLocationEntity homeEntity) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // Putting an explicit value into the AUTOINCREMENT key overrides automatic numbering, so
        // home row ids mirror the entity ids.
        values.put(KEY_HOME_ID, homeEntity.getId());
        values.put(KEY_HOMELOC_ID, homeEntity.getId());
        values.put(KEY_HOME_EMP_ID, homeEntity.getEmp_id());
        values.put(KEY_HOME_LATITUDE, homeEntity.getLatitude());
        values.put(KEY_HOME_LONGITUDE, homeEntity.getLongitude());
        values.put(KEY_HOME_ADDRESS, homeEntity.getFulladdress());

        // The id is turned into text to match the "?" argument of getHomeID.
        int id = getHomeID(String.valueOf(homeEntity.getId()));
        if (id == -1) {
            // Inserting Row
            db.insert(TABLE_HOME_LOCATIONS, null, values);
        } else {
            // The update rewrites id as well, to the same value it already has.
            db.update(TABLE_HOME_LOCATIONS, values, KEY_HOMELOC_ID + "=?", new String[]{String.valueOf(homeEntity.getId())});
        }

        db.close(); // Closing database connection
    }

    /**
     * Same lookup as getID but on loctionid: -1 means not found, otherwise the stored loctionid
     * read as an int.
     */
    private int getHomeID(String id) {
        int count = -1;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.query(TABLE_HOME_LOCATIONS, new String[]{KEY_HOMELOC_ID}, KEY_HOMELOC_ID + " =?", new String[]{id}, null, null, null, null);
        if (cursor.moveToFirst()) {
            count = cursor.getInt(cursor.getColumnIndex(KEY_HOMELOC_ID));
        }
        return count;
    }


    /**
     * Lists every staff row whose supervisor_id equals the given id, with no ordering and no
     * delete filter because the staff table has no such column.
     */
    public List<StaffAttendanceEntity> getStaffEmployees(String supervisor_id) {


        List <StaffAttendanceEntity> locationList = new ArrayList<StaffAttendanceEntity>();
        String selectQuery = "SELECT * FROM " + TABLE_STAFF + " WHERE "+KEY_STAFF_SUPERVISOR_ID+"=?";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(supervisor_id)});
        if (cursor.moveToFirst()) {
            do {
                StaffAttendanceEntity location = new StaffAttendanceEntity();
                // Positions follow the staff CREATE order; latitude and longitude come through
                // getDouble, so NULL or non-numeric text yields 0.0 instead of an exception.
                location.set_id(Integer.parseInt(cursor.getString(0)));
                location.setEmp_id(cursor.getString(1));
                location.setMobile_no(cursor.getString(2));
                location.setDesignation(cursor.getString(3));
                location.setDepartment(cursor.getString(4));
                location.setLatitude(cursor.getDouble(5));
                location.setLongitude(cursor.getDouble(6));
                location.setFulladdress(cursor.getString(7));
                location.setImagepath(cursor.getString(8));
                location.setName(cursor.getString(9));
                location.setEmp_fenced(cursor.getString(10));
                location.setUser_att_details_flag(cursor.getString(11));
                location.setPicked_location(cursor.getString(12));
                location.setSuper_id(cursor.getString(13));
                location.setCurent_time(cursor.getString(14));
                location.setType(cursor.getInt(15));
                locationList.add(location);
            } while (cursor.moveToNext()) ;
        }
        return locationList;
    }


    /**
     * Lists the home locations stored for one employee by home_emp_id; an id with no rows gives an
     * empty list.
     */
    public List<HomeLocationEntity> gethomeLocs(String empId) {


        List <HomeLocationEntity> locationList = new ArrayList<HomeLocationEntity>();
        String selectQuery = "SELECT * FROM " + TABLE_HOME_LOCATIONS + " WHERE "+KEY_HOME_EMP_ID+"=?";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(empId)});
        if (cursor.moveToFirst()) {
            do {
                HomeLocationEntity location = new HomeLocationEntity();
                location.set_id(Integer.parseInt(cursor.getString(0)));
                // loctionid was written from an int by AddHomeLocations, so it parses; a NULL
                // value would make parseInt throw.
                location.setId(Integer.parseInt(cursor.getString(1)));
                location.setEmp_id(cursor.getString(2));
                location.setLatitude(cursor.getDouble(3));
                location.setLongitude(cursor.getDouble(4));
                location.setFulladdress(cursor.getString(5));

                locationList.add(location);
            } while (cursor.moveToNext()) ;
        }
        return locationList;
    }


    /**
     * The attendance rows kept for one staff member (locations rows, as addLocation stores them under
     * the member's id) that are not deleted yet.
     */
    public List<StaffAttendanceEntity> getStaffAttendance(Context context,String id) {

        // Uses the same WHERE clause as getAllLocation but for the passed id, so it ignores
        // StoreData; context is not read.
        List <StaffAttendanceEntity> locationList = new ArrayList<StaffAttendanceEntity>();
        String selectQuery = "SELECT * FROM " + TABLE_LOCATIONS + " WHERE " +KEY_EMP_ID+" =? "
                + "AND " + KEY_DELETE_STATUS+ "  = 0" ;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(id)});
        if (cursor.moveToFirst()) {
            do {
                StaffAttendanceEntity location = new StaffAttendanceEntity();
                // Positions follow the locations CREATE order; supervisor_id and location_id (11
                // and 12) are not read, so those fields stay unset in the returned entities.
                location.set_id(Integer.parseInt(cursor.getString(0)));
                location.setLatitude(Double.parseDouble(cursor.getString(1)));
                location.setLongitude(Double.parseDouble(cursor.getString(2)));
                location.setFulladdress(cursor.getString(3));
                location.setImagepath(cursor.getString(4));
                location.setTime(cursor.getString(5));
                location.setEmp_id(cursor.getString(6));
                location.setDel_status(cursor.getInt(8));
                location.setEmp_fenced(cursor.getString(7));
                location.setCurent_time(cursor.getString(9));
                location.setType(cursor.getInt(10));
                locationList.add(location);
            } while (cursor.moveToNext()) ;
        }
        return locationList;
    }

    /**
     * Empties homelocations for every employee while the table itself stays, so AddHomeLocations
     * later inserts into an empty table.
     */
    public void DeleteHomeLocationrecord() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM homelocations");
        db.close();
    }


}
