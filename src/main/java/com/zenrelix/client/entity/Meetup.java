/*
 * Holds one meetup as parsed from JSON and kept in memory: counters, times in epoch seconds, a
 * place, tags, and maps of owners and businesses keyed by id strings. Getters derive states from
 * these fields, such as expiry from meetTime, hint visibility and a lazily cached first business.
 * update and updateStatus merge a fresher copy into this instance. Three nested comparators order
 * meetups by meet time, or by the distance of their business from the device location.
 */
package com.zenrelix.client.entity;

import com.baidu.location.BDLocation;
import com.google.gson.annotations.SerializedName;
import com.zenrelix.BaseApplication;
import com.zenrelix.util.DateUtils;
import com.zenrelix.util.GeoUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Map;

public class Meetup implements Serializable {

    /**
     * Fixed so that serialized instances stay readable while the class shape is unchanged.
     */
    private static final long serialVersionUID = 723895102219166791L;

    /**
     * Eleven numeral characters, indexed 0 through 10, used by getModifyTimeText.
     */
    private static final String zhNumber = "零一二三四五六七八九十";

    private int                 accompany;
    private long                businessId;
    private int                 countApplicant;
    private int                 countComment;
    private int                 countAccepted;
    private int                 countView;
    private int                 countUpdate;
    private int                 createTime;
    private int                 updateTime;
    private String              desc;
    private long                id;
    private int                 meetTime;
    private long                ownerId;
    private String              title;
    private int                 type;
    private int                 suggest;
    private int                 payer;
    private int                 capacity;
    /**
     * Starts at -1 rather than 0, so a meetup whose status was never assigned can be told apart
     * from one with status 0.
     */
    private int                 status             = -1;
    private String              city;
    /**
     * The JSON key is the Java keyword "private", so the field needs a different name and this
     * mapping.
     */
    @SerializedName("private")
    private int                 isPrivate;
    @SerializedName("spam")
    private int                 isSpam;
    private int                 friendStatus;

    private Address             address;

    /**
     * Filled from the JSON key "commonFriend".
     */
    @SerializedName("commonFriend")
    private long commonFriendId;
    private int commonFriendCount;

    private long groupId;

    private int                 allowReview;
    private String              contactMobile;
    private ArrayList<String>   tags;
    private String applyUrl;

    private boolean             hideParticipantHint;
    private boolean             hideAcceptHint;

    /**
     * Keyed by the decimal string of a user id; getOwner relies on this key form.
     */
    private Map<String, Owner>    owners;
    private Map<String, Business> businesses;
    /**
     * Cache for getBusiness; it is filled from the businesses map on first use.
     */
    private Business              business;

    // region Get&Set...

    public int getPayer() {
        return payer;
    }

    public void setPayer(int payer) {
        this.payer = payer;
    }

    public int getCapacity() {
        return capacity;
    }

    public void setCapacity(int capacity) {
        this.capacity = capacity;
    }

    public int getFriendStatus() {
        return friendStatus;
    }

    public void setFriendStatus(int friendStatus) {
        this.friendStatus = friendStatus;
    }

    public long getCommonFriendId() {
        return commonFriendId;
    }

    public void setCommonFriendId(long commonFriendId) {
        this.commonFriendId = commonFriendId;
    }

    public int getCommonFriendCount() {
        return commonFriendCount;
    }

    public void setCommonFriendCount(int commonFriendCount) {
        this.commonFriendCount = commonFriendCount;
    }

    public int getIsSpam() {
        return isSpam;
    }

    public void setIsSpam(int isSpam) {
        this.isSpam = isSpam;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getAccompany() {
        return accompany;
    }

    public void setAccompany(int accompany) {
        this.accompany = accompany;
    }

    public long getBusinessId() {
        return businessId;
    }

    public void setBusinessId(long businessId) {
        this.businessId = businessId;
    }

    public int getCountApplicant() {
        return countApplicant;
    }

    public void setCountApplicant(int countApplicant) {
        this.countApplicant = countApplicant;
    }

    public int getCountComment() {
        return countComment;
    }

    public void setCountComment(int countComment) {
        this.countComment = countComment;
    }

    public int getCountAccepted() {
        return countAccepted;
    }

    public void setCountAccepted(int countAccepted) {
        this.countAccepted = countAccepted;
    }

    public int getCountView() {
        return countView;
    }

    public void setCountView(int countView) {
        this.countView = countView;
    }

    public int getCountUpdate() {
        return countUpdate;
    }

    public void setCountUpdate(int countUpdate) {
        this.countUpdate = countUpdate;
    }

    /**
     * Widens the int seconds value to long; the unit stays seconds.
     */
    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Seconds, like createTime; isExpired and the comparators read the raw field.
     */
    public long getMeetTime() {
        return meetTime;
    }

    public void setMeetTime(int meetTime) {
        this.meetTime = meetTime;
    }

    public long getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(long ownerId) {
        this.ownerId = ownerId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getIsPrivate() {
        return isPrivate;
    }

    public void setIsPrivate(int isPrivate) {
        this.isPrivate = isPrivate;
    }

    /**
     * Only the value 1 counts as recommended; any other value, including 2, gives false.
     */
    public boolean isRecommended() {
        return suggest == 1;
    }

    /**
     * Once the meet time has passed, this returns true whatever the flag holds. Otherwise it
     * returns the flag, which hideParticipantHint sets and nothing here clears.
     */
    public boolean isHideParticipantHint() {
        if (isExpired()) {
            return true;
        } else {
            return hideParticipantHint;
        }
    }

    public void hideParticipantHint() {
        this.hideParticipantHint = true;
    }

    /**
     * Same rule as isHideParticipantHint, applied to the accept hint flag.
     */
    public boolean isHideAcceptHint() {
        if (isExpired()) {
            return true;
        } else {
            return hideAcceptHint;
        }
    }

    public void hideAcceptHint() {
        this.hideAcceptHint = true;
    }

    public boolean isExpired() {
        // The 1000L literal makes the multiplication run in long, which turns seconds into
        // milliseconds. An int product would overflow for any seconds value above about 2.1
        // million.
        return System.currentTimeMillis() > meetTime * 1000l;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public long getGroupId() {
        return this.groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public int getAllowReview() {
        return allowReview;
    }

    public void setAllowReview(int allowReview) {
        this.allowReview = allowReview;
    }

    /**
     * Any nonzero allowReview counts as allowed, not just 1.
     */
    public boolean canReview() {
        return allowReview != 0;
    }

    public String getContactMobile() {
        return contactMobile;
    }

    public void setContactMobile(String contactMobile) {
        this.contactMobile = contactMobile;
    }

    public ArrayList<String> getTags() {
        return tags;
    }

    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
    }

    public Owner getOwner() {
        // Looks up the creator by turning ownerId into the map's string key; it gives null when
        // the map is absent or has no such key.
        return owners == null ? null : owners.get(String.valueOf(ownerId));
    }

    public Owner getOwner(long uid) {
        return owners == null ? null : owners.get(String.valueOf(uid));
    }

    public Map<String, Owner> getOwners() {
        return owners;
    }

    public void setOwners(Map<String, Owner> owners) {
        this.owners = owners;
    }

    public Business getBusiness() {
        // The first non-null result is kept. Later changes to businesses are not seen until
        // clearOwnersAndBusinesses resets the cache.
        if (business == null) {
            if (businesses != null && !businesses.isEmpty()) {
                // Takes whichever entry the map's iteration order yields first. An empty or null
                // map leaves business null.
                business = businesses.values().toArray(new Business[] {})[0];
            }
        }

        return business;
    }

    public Map<String, Business> getBusinesses() {
        return businesses;
    }

    public String getApplyUrl() {
        return applyUrl;
    }

    public void setApplyUrl(String applyUrl) {
        this.applyUrl = applyUrl;
    }

    // endregion

    public void clearOwnersAndBusinesses() {
        // Clearing business as well forces getBusiness to derive it again the next time owners and
        // businesses are supplied.
        this.owners = null;
        this.businesses = null;
        this.business = null;
    }

    /**
     * Copies fields only when both objects share the same id; otherwise nothing changes. The id,
     * ownerId, owners, businesses, the cached business and both hint flags are kept from this
     * instance. address and tags are taken as the same references, not copied.
     */
    public void update(Meetup meetup) {
        if (id == meetup.id) {
            accompany = meetup.accompany;
            businessId = meetup.businessId;
            countApplicant = meetup.countApplicant;
            countComment = meetup.countComment;
            countAccepted = meetup.countAccepted;
            countView = meetup.countView;
            countUpdate = meetup.countUpdate;
            createTime = meetup.createTime;
            updateTime = meetup.updateTime;
            desc = meetup.desc;
            meetTime = meetup.meetTime;
            title = meetup.title;
            type = meetup.type;
            suggest = meetup.suggest;
            payer = meetup.payer;
            capacity = meetup.capacity;
            status = meetup.status;
            city = meetup.city;
            isPrivate = meetup.isPrivate;
            isSpam = meetup.isSpam;
            friendStatus = meetup.friendStatus;
            address = meetup.address;
            commonFriendId = meetup.commonFriendId;
            commonFriendCount = meetup.commonFriendCount;
            groupId = meetup.groupId;
            allowReview = meetup.allowReview;
            contactMobile = meetup.contactMobile;
            tags = meetup.tags;
            applyUrl = meetup.applyUrl;
        }
    }

    /**
     * Copies just the five counters, with no id check, so the caller must pass the same meetup.
     */
    public void updateStatus(Meetup meetup) {
        countApplicant = meetup.countApplicant;
        countComment = meetup.countComment;
        countAccepted = meetup.countAccepted;
        countView = meetup.countView;
        countUpdate = meetup.countUpdate;
    }

    @Override
    public String toString() {
        return "Meetup{" + "accompany=" + accompany + ", businessId=" + businessId + ", countApplicant="
                + countApplicant + ", countComment=" + countComment + ", countAccepted=" + countAccepted
                + ", countView=" + countView + ", countUpdate=" + countUpdate + ", createTime=" + createTime
                + ", updateTime=" + updateTime + ", desc='" + desc + '\'' + ", id=" + id + ", meetTime=" + meetTime
                + ", ownerId=" + ownerId + ", title='" + title + '\'' + ", type=" + type + ", suggest=" + suggest
                + ", payer=" + payer + ", capacity=" + capacity + ", status=" + status + ", city='" + city + '\''
                + ", isPrivate=" + isPrivate + ", isSpam=" + isSpam + ", friendStatus=" + friendStatus + ", address="
                + address + ", commonFriendId=" + commonFriendId + ", commonFriendCount=" + commonFriendCount
                + ", groupId=" + groupId + ", allowReview=" + allowReview + ", contactMobile='" + contactMobile + '\''
                + ", tags=" + tags + ", hideParticipantHint=" + hideParticipantHint + ", hideAcceptHint="
                + hideAcceptHint + ", owners=" + owners + ", businesses=" + businesses + ", business=" + business + '}';
    }

    /**
     * Stamps the current time, formatted by DateUtils, inside fixed parenthesised text.
     */
    public String getNewModifyRecord() {
        return String.format("(修改时间：%s)", DateUtils.formatChineseDateTime(System.currentTimeMillis()));
    }

    public String getModifyRecord() {
        // updateTime is in seconds and is widened to long milliseconds before formatting.
        return String.format("(最后修改时间：%s)", DateUtils.formatChineseDateTime(updateTime * 1000l));
    }

    private static String getModifyTimeText(int modifyTimes) {
        // Counts from 0 to 10 map to the numeral character at that index; for example 3 gives the
        // fourth character. Counts above 10 are written in decimal digits, so 12 gives "12".
        return modifyTimes > 10 ? Integer.toString(modifyTimes) : zhNumber.substring(modifyTimes, modifyTimes + 1);
    }

    /**
     * Latest meet time first, from the difference of the two int second values.
     */
    public static class MeetTimeDescendComparator implements Comparator<Meetup> {

        @Override
        public int compare(Meetup first, Meetup second) {
            return second.meetTime - first.meetTime;
        }
    }

    /**
     * Earliest meet time first; BusinessDistanceComparator also uses this ordering to break ties.
     */
    public static class MeetTimeAscendComparator implements Comparator<Meetup> {

        @Override
        public int compare(Meetup first, Meetup second) {
            return first.meetTime - second.meetTime;
        }
    }

    public static class BusinessDistanceComparator implements Comparator<Meetup> {

        /**
         * The device location is read once, when the comparator is created, so every comparison in
         * one sort uses the same point.
         */
        final BDLocation location = BaseApplication.getLocation();

        @Override
        public int compare(Meetup first, Meetup second) {
            // Looks up the business by id through MeetupData rather than through this meetup's own
            // businesses map. A null result marks the distance unknown with -1.
            Business business = MeetupData.getBusiness(first.businessId);
            final double firstDistance = business == null ? -1 : GeoUtils
                    .distanceKm(business.getLatitude(), business.getLongitude(), location.getLatitude(),
                            location.getLongitude());
            // Unknown distances become 1e9 meters, so meetups without a business sort after every
            // located one. Known distances are turned from kilometres into meters.
            final double firstDistanceMeter = firstDistance < 0 ? 1e9 : firstDistance * 1e3;

            business = MeetupData.getBusiness(second.getBusinessId());
            final double secondDistance = business == null ? -1 : GeoUtils
                    .distanceKm(business.getLatitude(), business.getLongitude(), location.getLatitude(),
                            location.getLongitude());
            final double secondDistanceMeter = secondDistance < 0 ? 1e9 : secondDistance * 1e3;

            // Distances less than 1 meter apart count as equal and fall back to ascending meet
            // time. For example, 2.5 km and 3.1 km give 2500 and 3100 meters, a result of -600, so
            // the first comes before the second.
            final boolean same = Math.abs(firstDistanceMeter - secondDistanceMeter) < 1.0;
            // The int cast truncates toward zero, so a 1.4 meter gap returns 1 and a -1.7 meter
            // gap returns -1, which keeps the sign.
            return same ? first.meetTime - second.meetTime : (int) (firstDistanceMeter - secondDistanceMeter);
        }
    }
}
