/*
 * Fourteen fields, all strings, each with a getter and a setter that store and return the value
 * unchanged. Only checked has a starting value; the rest stay null until set.
 */
package com.jalrivo.gov_attendance.Bean;

/**
 * One expense line: its own id, the submitted expense it belongs to, and what was spent. All values are
 * text as the server sends them; checked is "0"/"1" for the selection in SubmitExpenseAdapter.
 */
public class Expense {
    String expense_id;
    String expense_detail_id;
    String employee_id;
    String manager_name;
    String date_of_expense;
    String project_name;
    String expense_head;
    /**
     * Amounts are text; arithmetic needs Double.parseDouble or BigDecimal, which throw on null or
     * non-numeric text. Example: amount "250" minus advance_amount "100" gives 150 only after
     * parsing.
     */
    String advance_amount;
    String amount;
    String remarks;
    /**
     * The number of persons is text too and must be parsed before arithmetic.
     */
    String no_of_persons;
    /**
     * from_date and to_date are plain strings; ordering them requires parsing.
     */
    String from_date;
    String to_date;
    /**
     * Starts as "0", so a new line is unselected. Compare it with equals("1") and set it only to
     * "0" or "1".
     */
    String checked = "0";

    public String getExpense_id() {
        return expense_id;
    }

    public void setExpense_id(String expense_id) {
        this.expense_id = expense_id;
    }

    public String getExpense_detail_id() {
        return expense_detail_id;
    }

    public void setExpense_detail_id(String expense_detail_id) {
        this.expense_detail_id = expense_detail_id;
    }

    public String getEmployee_id() {
        return employee_id;
    }

    public void setEmployee_id(String employee_id) {
        this.employee_id = employee_id;
    }

    public String getManager_name() {
        return manager_name;
    }

    public void setManager_name(String manager_name) {
        this.manager_name = manager_name;
    }

    public String getDate_of_expense() {
        return date_of_expense;
    }

    public void setDate_of_expense(String date_of_expense) {
        this.date_of_expense = date_of_expense;
    }

    public String getProject_name() {
        return project_name;
    }

    public void setProject_name(String project_name) {
        this.project_name = project_name;
    }

    public String getExpense_head() {
        return expense_head;
    }

    public void setExpense_head(String expense_head) {
        this.expense_head = expense_head;
    }

    public String getAdvance_amount() {
        return advance_amount;
    }

    public void setAdvance_amount(String advance_amount) {
        this.advance_amount = advance_amount;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getNo_of_persons() {
        return no_of_persons;
    }

    public void setNo_of_persons(String no_of_persons) {
        this.no_of_persons = no_of_persons;
    }

    public String getFrom_date() {
        return from_date;
    }

    public void setFrom_date(String from_date) {
        this.from_date = from_date;
    }

    public String getTo_date() {
        return to_date;
    }

    public void setTo_date(String to_date) {
        this.to_date = to_date;
    }

    public String getChecked() {
        return checked;
    }

    public void setChecked(String checked) {
        this.checked = checked;
    }
}
