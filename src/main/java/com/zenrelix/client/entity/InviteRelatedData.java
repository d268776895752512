/*
 * Gson model of an invite: its type number and the inviting friend's BasicProfile, read from the
 * friend key.
 */
package com.zenrelix.client.entity;

import com.google.gson.annotations.SerializedName;

public class InviteRelatedData {
    private int inviteType;
    @SerializedName("friend")
    private BasicProfile invitor;

    public int getInviteType() {
        return inviteType;
    }

    public void setInviteType(int inviteType) {
        this.inviteType = inviteType;
    }

    /**
     * invitor has no setter here, so it is filled from JSON rather than by a setter.
     */
    public BasicProfile getInvitorProfile() {
        return invitor;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("InviteRelatedData{");
        sb.append("inviteType=").append(inviteType);
        sb.append(", invitor=").append(invitor);
        sb.append('}');
        return sb.toString();
    }
}
