/*
 * Carries one employee's profile: name, contact and code strings, a numeric id, status, role and
 * organization id, workplace and location with coordinates, and a long set of personal, statutory,
 * bank and address values. Every field has a getter and a setter that only store or return the
 * reference, so the class holds no logic and every field stays null until it is set. Many fields
 * are typed Object, so any value type can be stored in them and callers must check or cast what
 * they read back.
 */
package com.jalrivo.gov_attendance.Bean;

public class Details {


    /**
     * The health and emergency-contact fields, like most personal fields here, are typed Object,
     * so a setter accepts a String, a number, a map or null alike, and nothing checks that the
     * stored type matches what a reader expects.
     */
    private Object allergies;
    private Object bloodGroup;
    private Object previousIllness;
    private Object emergencyContactNumber;

    private Object relationshipWithEmployee;
    /**
     * Address, bank and identity-document values are also plain Object slots, so a caller that
     * casts one to String gets a ClassCastException if a value of a different type was stored.
     */
    private Object previousOrganization;
    private Object permanentAddress;
    private Object town;
    private Object district;
    private Object state;
    private Object pincode;
    private Object bankAccountNumber;
    private Object bankName;
    private Object bankBranch;
    private Object bankIfscCode;
    private Object nationality;
    private Object religion;
    private Object gender;
    private Object fatherName;
    private Object epfUanNumber;
    private Object dateOfBirth;
    private Object maritalStatus;
    private Object languageReadWrite;
    private Object educationQualification;
    private Object aadharNumber;
    private Object drivingLicense;
    private Object pfNumber;
    private Object esiNumber;
    private Object uanNumber;
    private Object panNumber;
    /**
     * location_id is a String while id and organizationId are Integer, so comparing them needs a
     * conversion on one side.
     */
    private String location_id;
    /**
     * Integer rather than int lets id be null, and unboxing a null id into an int throws
     * NullPointerException.
     */
    private Integer id;
    private String first_name;
    private String last_name;
    private Object designation;
    private Object department;
    private String email;
    /**
     * Unlike its neighbours, mobileNo has package-private access, so code in this package can
     * change it without calling setMobileNo.
     */
    String mobileNo;
    private Object shift;
    private Object dateOfJoining;
    /**
     * status and role are boxed Integers with no range check, so any int value or null is accepted
     * and kept as it is.
     */
    private Integer status;
    private Integer role;
    private String employee_code;
    private String present_working_place;
    private String name_of_the_office;
    private Object givenEmployeeId;
    private Object companyHealthInsuranceNumber;
    private Object salaryPerMonth;
    private Object ctc;
    private Integer organizationId;
    private String location_name;
    /**
     * latitude, like longitude further down, is a String kept exactly as supplied; any numeric use
     * requires parsing, and a blank or non-numeric value is not rejected here.
     */
    private String latitude;


    public String getLocation_id() {
        return location_id;
    }

    public void setLocation_id(String location_id) {
        this.location_id = location_id;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public String getEmployee_code() {
        return employee_code;
    }

    public void setEmployee_code(String employee_code) {
        this.employee_code = employee_code;
    }

    /**
     * Reads the geolocation field declared just below; Java resolves a field wherever it is
     * declared in the class body, so this order has no effect.
     */
    public String getGeolocation() {
        return geolocation;
    }

    public void setGeolocation(String geolocation) {
        this.geolocation = geolocation;
    }

    /**
     * geolocation is a single String separate from latitude and longitude, and setting one does
     * not update the others, so they can disagree.
     */
    private String geolocation;

    public String getName_of_the_office() {
        return name_of_the_office;
    }

    public void setName_of_the_office(String name_of_the_office) {
        this.name_of_the_office = name_of_the_office;
    }

    public String getPresent_working_place() {
        return present_working_place;
    }

    public void setPresent_working_place(String present_working_place) {
        this.present_working_place = present_working_place;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    /**
     * Designation, department and shift are returned as Object, so a caller must check the runtime
     * type before treating them as text or as a nested structure.
     */
    public Object getDesignation() {
        return designation;
    }

    public void setDesignation(Object designation) {
        this.designation = designation;
    }

    public Object getDepartment() {
        return department;
    }

    public void setDepartment(Object department) {
        this.department = department;
    }

    public Object getShift() {
        return shift;
    }

    public void setShift(Object shift) {
        this.shift = shift;
    }

    /**
     * Returns the stored Integer directly; assigning it to an int variable unboxes it and throws
     * NullPointerException when status is null.
     */
    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getRole() {
        return role;
    }

    public void setRole(Integer role) {
        this.role = role;
    }

    /**
     * Nothing ties organizationId to location_id or name_of_the_office; each is set on its own.
     */
    public Integer getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(Integer organizationId) {
        this.organizationId = organizationId;
    }

    public Object getGivenEmployeeId() {
        return givenEmployeeId;
    }

    public void setGivenEmployeeId(Object givenEmployeeId) {
        this.givenEmployeeId = givenEmployeeId;
    }

    public Object getDateOfJoining() {
        return dateOfJoining;
    }

    public void setDateOfJoining(Object dateOfJoining) {
        this.dateOfJoining = dateOfJoining;
    }

    public Object getCompanyHealthInsuranceNumber() {
        return companyHealthInsuranceNumber;
    }

    public void setCompanyHealthInsuranceNumber(Object companyHealthInsuranceNumber) {
        this.companyHealthInsuranceNumber = companyHealthInsuranceNumber;
    }

    /**
     * Salary and ctc are typed Object, so the amount may be stored as a number or as a string, and
     * arithmetic needs a type check and a conversion first.
     */
    public Object getSalaryPerMonth() {
        return salaryPerMonth;
    }

    public void setSalaryPerMonth(Object salaryPerMonth) {
        this.salaryPerMonth = salaryPerMonth;
    }

    public Object getCtc() {
        return ctc;
    }

    public void setCtc(Object ctc) {
        this.ctc = ctc;
    }

    public Object getEducationQualification() {
        return educationQualification;
    }

    public void setEducationQualification(Object educationQualification) {
        this.educationQualification = educationQualification;
    }
    public Object getLanguageReadWrite() {
        return languageReadWrite;
    }

    public void setLanguageReadWrite(Object languageReadWrite) {
        this.languageReadWrite = languageReadWrite;
    }

    /**
     * pfNumber, esiNumber, uanNumber, panNumber and epfUanNumber are separate slots, and uanNumber
     * and epfUanNumber are not kept in step by this class.
     */
    public Object getPfNumber() {
        return pfNumber;
    }

    public void setPfNumber(Object pfNumber) {
        this.pfNumber = pfNumber;
    }

    public Object getEsiNumber() {
        return esiNumber;
    }

    public void setEsiNumber(Object esiNumber) {
        this.esiNumber = esiNumber;
    }

    public Object getUanNumber() {
        return uanNumber;
    }

    public void setUanNumber(Object uanNumber) {
        this.uanNumber = uanNumber;
    }

    public Object getPanNumber() {
        return panNumber;
    }

    public void setPanNumber(Object panNumber) {
        this.panNumber = panNumber;
    }

    /**
     * Setters store the reference they receive, so a mutable object passed in is shared with the
     * caller, and later changes to it show through the getter.
     */
    public Object getBankAccountNumber() {
        return bankAccountNumber;
    }

    public void setBankAccountNumber(Object bankAccountNumber) {
        this.bankAccountNumber = bankAccountNumber;
    }

    public Object getBankName() {
        return bankName;
    }

    public void setBankName(Object bankName) {
        this.bankName = bankName;
    }

    public Object getBankBranch() {
        return bankBranch;
    }

    public void setBankBranch(Object bankBranch) {
        this.bankBranch = bankBranch;
    }

    public Object getBankIfscCode() {
        return bankIfscCode;
    }

    public void setBankIfscCode(Object bankIfscCode) {
        this.bankIfscCode = bankIfscCode;
    }

    /**
     * dateOfBirth and dateOfJoining are Object rather than a date type, so no format is enforced
     * and comparing dates needs a conversion by the caller.
     */
    public Object getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(Object dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public Object getMaritalStatus() {
        return maritalStatus;
    }

    public void setMaritalStatus(Object maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    public Object getAadharNumber() {
        return aadharNumber;
    }

    public void setAadharNumber(Object aadharNumber) {
        this.aadharNumber = aadharNumber;
    }

    public Object getDrivingLicense() {
        return drivingLicense;
    }

    public void setDrivingLicense(Object drivingLicense) {
        this.drivingLicense = drivingLicense;
    }

    public Object getNationality() {
        return nationality;
    }

    public void setNationality(Object nationality) {
        this.nationality = nationality;
    }

    public Object getReligion() {
        return religion;
    }

    public void setReligion(Object religion) {
        this.religion = religion;
    }

    public Object getGender() {
        return gender;
    }

    public void setGender(Object gender) {
        this.gender = gender;
    }

    public Object getFatherName() {
        return fatherName;
    }

    public void setFatherName(Object fatherName) {
        this.fatherName = fatherName;
    }

    public Object getEpfUanNumber() {
        return epfUanNumber;
    }

    public void setEpfUanNumber(Object epfUanNumber) {
        this.epfUanNumber = epfUanNumber;
    }

    public Object getPreviousOrganization() {
        return previousOrganization;
    }

    public void setPreviousOrganization(Object previousOrganization) {
        this.previousOrganization = previousOrganization;
    }

    public Object getPermanentAddress() {
        return permanentAddress;
    }

    public void setPermanentAddress(Object permanentAddress) {
        this.permanentAddress = permanentAddress;
    }

    public Object getTown() {
        return town;
    }

    public void setTown(Object town) {
        this.town = town;
    }

    public Object getDistrict() {
        return district;
    }

    public void setDistrict(Object district) {
        this.district = district;
    }

    public Object getState() {
        return state;
    }

    public void setState(Object state) {
        this.state = state;
    }

    public Object getPincode() {
        return pincode;
    }

    public void setPincode(Object pincode) {
        this.pincode = pincode;
    }

    public Object getEmergencyContactNumber() {
        return emergencyContactNumber;
    }

    public void setEmergencyContactNumber(Object emergencyContactNumber) {
        this.emergencyContactNumber = emergencyContactNumber;
    }

    public Object getRelationshipWithEmployee() {
        return relationshipWithEmployee;
    }

    public void setRelationshipWithEmployee(Object relationshipWithEmployee) {
        this.relationshipWithEmployee = relationshipWithEmployee;
    }

    public Object getPreviousIllness() {
        return previousIllness;
    }

    public void setPreviousIllness(Object previousIllness) {
        this.previousIllness = previousIllness;
    }

    public Object getAllergies() {
        return allergies;
    }

    public void setAllergies(Object allergies) {
        this.allergies = allergies;
    }

    public Object getBloodGroup() {
        return bloodGroup;
    }

    public void setBloodGroup(Object bloodGroup) {
        this.bloodGroup = bloodGroup;
    }

    /**
     * Returns the latitude string unchanged; an empty string and null both pass through, so
     * callers must handle each case.
     */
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

    /**
     * location_name sits beside location_id with no link between them, so setting one leaves the
     * other unchanged.
     */
    public String getLocation_name() {
        return location_name;
    }

    public void setLocation_name(String location_name) {
        this.location_name = location_name;
    }

    /**
     * longitude is declared after its accessors at the end of the class, yet it is an ordinary
     * instance field that defaults to null like the others.
     */
    private String longitude;

}
