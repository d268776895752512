/*
 * Holds one profile education entry: id, school, major, degree code and year strings. Every field
 * except the id has a setter, and isEmptyEducation decides whether the entry counts as filled in.
 */
package com.zenrelix.client.entity;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * One education entry of a profile; years are "yyyyMM" strings, degree a DegreeUtil code.
 */
public class Education implements Serializable {
    private int id;
    private String school;
    private String major;
    private int degree;
    private String startYear;
    private String endYear;

    public int getId() {
        return id;
    }

    public String getSchool() {
        return school;
    }

    public String getMajor() {
        return major;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public void setMajor(String major) {
        this.major = major;
    }

    public int getDegree() {
        return degree;
    }

    public void setDegree(int degree) {
        this.degree = degree;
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

    /** No school entered yet (such a row is removed without asking). */
    public boolean isEmptyEducation() {
        // Only the school counts: a major and degree without a school still make this true.
        return TextUtils.isEmpty(school);
    }
}
