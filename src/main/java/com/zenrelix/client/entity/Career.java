/*
 * Holds one profile job entry: id, company, department, title, and start and end year strings.
 * Every field except id and department has a setter, and isEmptyCareer decides whether the entry
 * counts as filled in.
 */
package com.zenrelix.client.entity;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * One job entry of a profile; years are "yyyyMM" strings.
 */
public class Career implements Serializable {
    private int id;
    private String company;
    private String department;
    private String title;
    private String startYear;
    private String endYear;

    public int getId() {
        return id;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDepartment() {
        return department;
    }

    public String getTitle() {
        return title;
    }

    public String getStartYear() {
        return startYear;
    }

    public void setStartYear(String startYear) {
        this.startYear = startYear;
    }

    public String getEndYear() {
        return endYear;
    }

    public void setEndYear(String endYear) {
        this.endYear = endYear;
    }

    /** No company entered yet (such a row is removed without asking). */
    public boolean isEmptyCareer() {
        // Only the company decides emptiness: an entry with a title but a null or "" company still
        // counts as empty.
        return TextUtils.isEmpty(company);
    }
}
