/*
 * Holds one cached application state (a mobile number, a code and a submitted flag), persisted as
 * Gson JSON under the preference key apply_status. getInstance loads it once and hands back the
 * same object afterward. Setters change only memory until save writes the whole object back, and
 * clear empties both memory and the stored entry.
 */
package com.zenrelix.client.entity;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zenrelix.util.PrefUtil;

public class ApplyStatus{
    private static ApplyStatus sInstance;

    private String mobile;
    private String code;
    private boolean hasSubmitted;

    public static ApplyStatus getInstance(Context ctx){
        if (sInstance == null) {
            sInstance = load(ctx);
        }
        return sInstance;
    }

    public void save(Context ctx){
        String data = new Gson().toJson(this);
        PrefUtil.putString(ctx, "apply_status", data);
    }

    /**
     * Resets the fields as well as the preference, because the cached instance stays in use and
     * would otherwise still report the old values.
     */
    public void clear(Context ctx) {
        mobile = null;
        code = null;
        hasSubmitted = false;
        PrefUtil.remove(ctx, "apply_status");
    }

    /**
     * True only when both mobile and code are non-empty; the submitted flag plays no part.
     */
    public boolean hasData() {
        return !TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(code);
    }

    private ApplyStatus(){}

    /**
     * A missing or empty preference gives a fresh instance with null strings and false, so hasData
     * then returns false.
     */
    private static ApplyStatus load(Context ctx){
        String data = PrefUtil.getString(ctx, "apply_status", "");
        if (!TextUtils.isEmpty(data)) {
            return new Gson().fromJson(data, ApplyStatus.class);
        } else {
            return new ApplyStatus();
        }
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public boolean hasSubmitted() {
        return hasSubmitted;
    }

    public void setHasSubmitted(boolean hasSubmitted) {
        this.hasSubmitted = hasSubmitted;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ApplyStatus{");
        sb.append("mobile='").append(mobile).append('\'');
        sb.append(", code='").append(code).append('\'');
        sb.append(", hasSubmitted=").append(hasSubmitted);
        sb.append('}');
        return sb.toString();
    }
}
