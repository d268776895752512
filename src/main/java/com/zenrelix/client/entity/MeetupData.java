/*
 * Keeps one process-wide store of meetups, owners and businesses. It merges server MeetupList
 * responses into this store, saves it as JSON through FileCache and swaps it when the city
 * changes. init must run before anything else: it loads the cached snapshot, or builds an empty
 * one, into the static instance, and each static accessor then reads that instance directly.
 * Responses flow in through updateNormalMeetup, updateSpecifiedMeetupList and addMeetup, which
 * merge meetups into meetupDict by id and keep one ordered id list per list type.
 * updateMeetupListForAdapter then turns those ids into Meetup rows for display, putting upcoming
 * meetups before past ones and inserting guide, light and other-city rows.
 */
package com.zenrelix.client.entity;

import android.annotation.SuppressLint;
import android.app.Application;
import android.text.TextUtils;

import b.a.a.a_2;

import com.google.gson.Gson;
import com.zenrelix.BaseApplication;
import com.zenrelix.client.HttpHelper;
import com.zenrelix.client.api.MeetupApi;
import com.zenrelix.client.api.MeetupApi.MeetupListType;
import com.zenrelix.util.FileCache;
import com.zenrelix.util.JsonEngine;
import com.zenrelix.util.LogUtils;
import com.zenrelix.util.UserGuideManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

public class MeetupData {

    private final static String MEETUP_DATA_CACHE_NAME = "meetup_data";
    private static final String MEETUP_DUMP_CACHE_PREFIX = "meetup_dump_";
    /**
     * The single store that every static method reads and writes; init sets it to null, and
     * loadFromCache then either installs new data here or copies data into it.
     */
    private static MeetupData instance = null;
    private static Application mApp;
    /**
     * Sequence bounds of the normal list fetched so far; updateNormalMeetup compares incoming
     * bounds with these to choose between reset, prepend and append.
     */
    private int minSeq;
    private int maxSeq;
    public static int getMinSeq() {
        return instance.minSeq;
    }

    public static void setMinSeq(int seq) {
        instance.minSeq = seq;
    }

    public static int getMaxSeq() {
        return instance.maxSeq;
    }

    public static void setMaxSeq(int seq) {
        instance.maxSeq = seq;
    }

    /**
     * Set from the response only when that response carries stats, so it marks the last update
     * whose stats were applied.
     */
    private int ts;
    public static int getTs() {
        return instance.ts;
    }

    public static void setTs(int ts) {
        instance.ts = ts;
    }

    /**
     * Returns the live adapter list and not a copy, so a caller holding it sees each later refresh
     * in place.
     */
    public static ArrayList<Meetup> getMeetupListForAdapter(MeetupApi.MeetupListType listType) {
        ArrayList<Meetup> list = null;
        switch (listType) {
            case normal:
                list = instance.normalMeetupListForAdapter;
                break;
            case owned:
                list = instance.ownedMeetupListForAdapter;
                break;
            case participant:
                list = instance.participantMeetupListForAdapter;
                break;
        }
        return list;
    }

    /**
     * Owners are keyed by uid and merged in place, while businesses are keyed by id and replaced
     * outright.
     */
    private final HashMap<Long, Owner> ownerDict = new HashMap<Long, Owner>();
    private final HashMap<Long, Business> businessDict = new HashMap<Long, Business>();
    /**
     * Shared store that the three id lists below point into; the same Meetup object can appear in
     * several lists.
     */
    private final HashMap<Long, Meetup> meetupDict = new HashMap<Long, Meetup>();
    /**
     * Ordered meetup ids per list type; these are serialized and are the source from which the
     * display lists are rebuilt.
     */
    private final ArrayList<Long> normalMeetupList = new ArrayList<Long>();
    private final ArrayList<Long> ownedMeetupList = new ArrayList<Long>();
    private final ArrayList<Long> participantMeetupList = new ArrayList<Long>();

    /**
     * Transient, so Gson neither writes nor reads these; after parsing they are null until
     * initTempData recreates them.
     */
    private transient ArrayList<Meetup> normalMeetupListForAdapter;
    private transient ArrayList<Meetup> ownedMeetupListForAdapter;
    private transient ArrayList<Meetup> participantMeetupListForAdapter;

    public static enum MeetupListSortType {
        sortTypeIntelligent,
        sortTypeTime,
        sortTypeDistance
    }

    private transient MeetupListSortType normalMeetupListSortType;

    /**
     * Pseudo-rows that updateMeetupListForAdapter inserts into the normal display list; they are
     * cleared and updated in place, never replaced.
     */
    private final MeetupGuides meetupGuides = new MeetupGuides();
    private final LightMeetups lightMeetups = new LightMeetups();
    private final OtherCityMeetups otherCityMeetups = new OtherCityMeetups();

    /**
     * if this is 0, take it as no my lightMeetup which is waiting
     */
    private long ownLightMeetupId = 0;
    /**
     * A value of 1 lets the light meetups row be inserted at index 3 of the normal display list.
     */
    private int lightMeetupState = 0;
    private LightMeetup ownLightMeetup = null;
    /**
     * City this snapshot belongs to; changeCity compares it with both the application's city and
     * the requested city.
     */
    private String city = "";

    @SuppressLint("UseSparseArrays")
    private MeetupData() {
        initTempData();
    }

    private MeetupData(String city) {
        this();
        this.city = city;
    }

    private void initTempData() {
        normalMeetupListForAdapter = new ArrayList<Meetup>();
        ownedMeetupListForAdapter = new ArrayList<Meetup>();
        participantMeetupListForAdapter = new ArrayList<Meetup>();
        normalMeetupListSortType = MeetupListSortType.sortTypeIntelligent;
    }

    public static void init(Application app, String city) {
        instance = null;
        mApp = app;
        loadFromCache(MEETUP_DATA_CACHE_NAME, city);
    }

    private static void loadFromCache(String cacheName, String city) {
        MeetupData data = null;
        try {
            String json = FileCache.readString(mApp, cacheName, true);
            if (!TextUtils.isEmpty(json)) {
                data = (MeetupData) JsonEngine.parseJson(json, MeetupData.class);
                // Parsing skips the transient lists, so they must be created here before update or
                // the refresh below touches them.
                data.initTempData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // NOTE: create new data
        if (data == null) {
            // Reached when no cache exists, when it is empty, or when reading or parsing threw;
            // the caller's city is attached to the new empty data.
            data = new MeetupData(city);
        }

        // During init the instance is null and the loaded object is installed directly; during
        // changeCity its contents are copied into the existing instance, so list objects already
        // handed to callers stay valid.
        if (instance == null) {
            instance = data;
        } else {
            instance.update(data);
        }

        // Rebuilds every display list, because a freshly loaded object starts with empty adapter
        // lists.
        refreshMeetupListForShow(MeetupApi.MeetupListType.normal);
        refreshMeetupListForShow(MeetupApi.MeetupListType.owned);
        refreshMeetupListForShow(MeetupApi.MeetupListType.participant);
    }

    /**
     * Clears and refills each container instead of replacing it, so references held elsewhere stay
     * valid. When called from loadFromCache, other's adapter lists are empty, so this empties ours
     * until the refresh that follows.
     */
    private void update(MeetupData other) {
        minSeq = other.minSeq;
        maxSeq = other.maxSeq;
        ts = other.ts;
        ownLightMeetupId = other.ownLightMeetupId;
        lightMeetupState = other.lightMeetupState;
        ownLightMeetup = other.ownLightMeetup;

        meetupDict.clear();
        meetupDict.putAll(other.meetupDict);

        businessDict.clear();
        businessDict.putAll(other.businessDict);

        ownerDict.clear();
        ownerDict.putAll(other.ownerDict);

        normalMeetupList.clear();
        normalMeetupList.addAll(other.normalMeetupList);

        ownedMeetupList.clear();
        ownedMeetupList.addAll(other.ownedMeetupList);

        participantMeetupList.clear();
        participantMeetupList.addAll(other.participantMeetupList);

        normalMeetupListForAdapter.clear();
        normalMeetupListForAdapter.addAll(other.normalMeetupListForAdapter);

        ownedMeetupListForAdapter.clear();
        ownedMeetupListForAdapter.addAll(other.ownedMeetupListForAdapter);

        participantMeetupListForAdapter.clear();
        participantMeetupListForAdapter.addAll(other.participantMeetupListForAdapter);

        meetupGuides.update(other.meetupGuides);
        lightMeetups.update(other.lightMeetups);
        otherCityMeetups.update(other.otherCityMeetups);
        normalMeetupListSortType = other.normalMeetupListSortType;
        city = other.city;
    }

    /**
     * Serializes the whole instance except transient fields and overwrites the main cache entry.
     */
    public synchronized static void save() {
        String json = new Gson().toJson(instance);
        FileCache.writeString(mApp, MEETUP_DATA_CACHE_NAME, json, true);
    }

    /**
     * First files the current data under the cache name of its own city, but only when the
     * application's city still matches the snapshot's city. Then, if newCity differs from the
     * snapshot's city, it loads that city's dump, or empty data for newCity, and saves the result
     * as the main cache. If the cities are equal, nothing is reloaded.
     */
    public synchronized static void changeCity(String newCity) {
        String currentCity = BaseApplication.getCity();
        if (TextUtils.equals(currentCity, instance.city)) {
            // dump current data
            LogUtils.logInfo("MeetupData.changeCity", "dump meetups, city: " + currentCity);
            String json = new Gson().toJson(instance);
            FileCache.writeString(mApp, getDumpCacheName(currentCity), json, true);
        }

        if (!TextUtils.equals(newCity, instance.city)) {
            loadFromCache(getDumpCacheName(newCity), newCity);
            save();
        }
    }

    private static String getDumpCacheName(String city) {
        String cacheName = MEETUP_DUMP_CACHE_PREFIX;
        // The city is URL-encoded before it becomes part of the cache file name.
        cacheName += HttpHelper.urlEncode(city);
        return cacheName;
    }

    public synchronized static void clear() {
        instance.clearData();
        save();
    }

    /**
     * Resets counters, meetups, id lists and pseudo-rows; ownerDict and businessDict keep their
     * entries.
     */
    private void clearData() {
        minSeq = 0;
        maxSeq = 0;
        ts = 0;
        ownLightMeetupId = 0;
        lightMeetupState = 0;
        ownLightMeetup = null;

        meetupDict.clear();
        normalMeetupList.clear();
        ownedMeetupList.clear();
        participantMeetupList.clear();

        normalMeetupListForAdapter.clear();
        ownedMeetupListForAdapter.clear();
        participantMeetupListForAdapter.clear();

        meetupGuides.clear();
        lightMeetups.clear();
        otherCityMeetups.clear();
        normalMeetupListSortType = MeetupListSortType.sortTypeIntelligent;
    }

    /**
     * Removes from meetupDict each meetup that no id list references, unless the current user owns
     * it; an empty store returns at once.
     */
    private void trim() {
        if (meetupDict.size() == 0) {
            return;
        }

        HashSet<Long> removeSet = null;
        // Works on a copy of the key set, so removing entries from meetupDict does not disturb the
        // loop below.
        removeSet = new HashSet<Long>(meetupDict.keySet());
        removeSet.removeAll(normalMeetupList);
        removeSet.removeAll(ownedMeetupList);
        removeSet.removeAll(participantMeetupList);
        long currentUid = BaseApplication.getCurrentUid();

        for (Long id: removeSet) {
            Meetup meetup = meetupDict.get(id);
            if (meetup.getOwnerId() != currentUid) {
                meetupDict.remove(id);
            }
        }
    }

    /**
     *
     * @param meetupList
     * @return if reset normal meetup list
     */
    public synchronized static boolean updateNormalMeetup(MeetupList meetupList) {
        // 1. update owner list
        instance.updateOwnerAndBusinessDict(meetupList);

        // 2. update guide page list
        instance.updateGuidePage(meetupList);

        // 3. update light meetup list
        instance.updateLightMeetups(meetupList);
        // 4 otherCity
        instance.updateOtherCityMeetupList(meetupList);
        // 5. update meetup detail list
        ArrayList<Meetup> listFromRemote = meetupList.getMeetups();
        // Each remote meetup updates an existing object in place, or is stored if new, and its id
        // is collected in server order.
        ArrayList<Long> normalMeetupListFromRemote = new ArrayList<Long>();

        Meetup old = null;
        for (Meetup meetup : listFromRemote) {
            old = instance.meetupDict.get(meetup.getId());
            if (old == null) {
                instance.meetupDict.put(meetup.getId(), meetup);
            } else {
                old.update(meetup);
            }
            normalMeetupListFromRemote.add(meetup.getId());
        }

        boolean isResetList = false;
        // With a newer maxSeq and a nonzero minSeq, the list is replaced and true is returned;
        // with a newer maxSeq and minSeq 0, ids go to the head; otherwise the page is older, is
        // appended and lowers minSeq. Example: stored maxSeq 100; a response with maxSeq 120 and
        // minSeq 0 prepends its ids and sets maxSeq to 120, while one with maxSeq 90 and minSeq 70
        // appends and sets minSeq to 70.
        if (meetupList.getMaxSeq() > instance.maxSeq) {
            if (meetupList.getMinSeq() != 0) {
                instance.normalMeetupList.clear();
                instance.normalMeetupList.addAll(normalMeetupListFromRemote);
                instance.minSeq = meetupList.getMinSeq();
                isResetList = true;
            } else {
                // add to result head
                instance.normalMeetupList.addAll(0, normalMeetupListFromRemote);
            }
            instance.maxSeq = meetupList.getMaxSeq();
        } else {
            instance.normalMeetupList.addAll(normalMeetupListFromRemote);
            instance.minSeq = meetupList.getMinSeq();
        }


        // remove the dup items
        ArrayList<Long> uniqueList = new ArrayList<Long>();
        // Keeps the first occurrence of each id, so prepended ids win over their older positions:
        // [5,3,7,3] becomes [5,3,7].
        HashSet<Long> uniqueSet = new HashSet<Long>(instance.normalMeetupList.size());
        for (Long id : instance.normalMeetupList) {
            if (!uniqueSet.contains(id)) {
                uniqueSet.add(id);
                uniqueList.add(id);
            }
        }
        instance.normalMeetupList.clear();
        instance.normalMeetupList.addAll(uniqueList);

        // 6. update timestamp and meetup counter info
        Map<String, String> stats = meetupList.getStats();
        if (stats != null) {
            instance.updateStats(stats);
            instance.ts = meetupList.getTs();	// update timestamp after successfully update
        }

        // 7. update lightMeetupId
        instance.ownLightMeetupId = meetupList.getLightMeetupId();
        // The id set above comes from the response and overrides any id that updateLightMeetups
        // picked from a status-2 entry earlier in this call.
        instance.lightMeetupState = meetupList.getLightMeetupState();

        refreshMeetupListForShow(MeetupApi.MeetupListType.normal);

        // After a reset the caller gets true and the store is not saved here.
        if (!isResetList) {
            save();
        }
        return isResetList;
    }

    // 1. update guide page list
    private void updateGuidePage(MeetupList meetupList) {
        this.meetupGuides.update(meetupList.getGuidePages());

    }
    // update lightMeetups
    private void updateLightMeetups(MeetupList meetupList) {
        // Replaces the light meetups, then takes the first one with status 2 as the user's own
        // light meetup.
        this.lightMeetups.update(meetupList.getLightMeetups());
        for (LightMeetup light: lightMeetups.getLightMeetups()) {
            if (light.getStatus() == 2) {
                this.ownLightMeetup = light;
                this.ownLightMeetupId = light.getId();
                break;
            }
        }
    }

    private void updateOtherCityMeetupList(MeetupList meetupList) {
        // Cleared on every response, so a missing or empty other-city field removes that row at
        // the next refresh.
        otherCityMeetups.clear();
        ArrayList<Meetup> listFromRemote = meetupList.getOtherCityMeetups();
        if (listFromRemote != null && !listFromRemote.isEmpty()) {
            otherCityMeetups.update(listFromRemote);

            Meetup old = null;
            for (Meetup meetup : listFromRemote) {
                old = instance.meetupDict.get(meetup.getId());
                if (old == null) {
                    instance.meetupDict.put(meetup.getId(), meetup);
                } else {
                    old.update(meetup);
                }
            }
        }
    }

    private void updateOwnerAndBusinessDict(MeetupList meetupList) {
        updateOwnerDict(meetupList.getOwnerMap());
        updateBusinessDict(meetupList.getBusinessMap());
    }

    private void updateOwnerAndBusinessDict(Meetup meetup) {
        updateOwnerDict(meetup.getOwners());
        updateBusinessDict(meetup.getBusinesses());
    }

    /**
     * Only the uid of each value matters, not the map keys; known owners are updated in place so
     * objects already handed out see the change.
     */
    private void updateOwnerDict(Map<String, Owner> ownerMap) {
        if (ownerMap == null || ownerMap.size() == 0) {
            return;
        }
        Owner owner = null;
        for (Owner temp : ownerMap.values()) {
            owner = this.ownerDict.get(temp.getUid());
            if (owner != null) {
                owner.update(temp);
            } else {
                this.ownerDict.put(temp.getUid(), temp);
            }
        }
    }

    public synchronized static void addBusinesses(Map<String, Business> businessMap) {
        instance.updateBusinessDict(businessMap);
    }

    private void updateBusinessDict(Map<String, Business> businessMap) {
        if (businessMap == null || businessMap.size() == 0) {
            return;
        }
        for (Business business : businessMap.values()) {
            this.businessDict.put(business.getId(), business);
        }
    }

    /**
     * Each key is parsed as a meetup id, and a key that is not numeric throws and stops the
     * remaining entries. Unknown ids are skipped. The six fields from a_2.a are assigned by
     * position: comment, applicant, accepted, status, view and update counts; an array with fewer
     * than six fields changes nothing.
     */
    private void updateStats(Map<String, String> stats) {
        Set<Map.Entry<String, String>> entries = stats.entrySet();
        if (entries == null) {
            return;
        }

        Meetup meetup = null;
        long id = 0;
        for (Map.Entry<String, String> entry : entries) {
            id = Long.parseLong(entry.getKey());
            meetup = meetupDict.get(id);
            if (meetup != null) {
                String[] fields = a_2.a(entry.getValue());
                if (fields.length >= 6) {
                    meetup.setCountComment(Integer.parseInt(fields[0]));
                    meetup.setCountApplicant(Integer.parseInt(fields[1]));
                    meetup.setCountAccepted(Integer.parseInt(fields[2]));
                    meetup.setStatus(Integer.parseInt(fields[3]));
                    meetup.setCountView(Integer.parseInt(fields[4]));
                    meetup.setCountUpdate(Integer.parseInt(fields[5]));
                }
            }
        }
    }

    /**
     * A nextCursor of 0 means the first page, so the chosen id list is cleared; otherwise new ids
     * are appended and ids already present keep their earlier position. Owners and businesses are
     * merged first, and the result is always saved.
     */
    public synchronized static void updateSpecifiedMeetupList(MeetupList meetupList, long nextCursor, MeetupListType listType) {
        ArrayList<Long> list = null;
        switch (listType) {
            case normal:
                list = instance.normalMeetupList;
                break;
            case owned:
                list = instance.ownedMeetupList;
                break;
            case participant:
                list = instance.participantMeetupList;
                break;
        }

        instance.updateOwnerAndBusinessDict(meetupList);

        if (nextCursor == 0) {
            list.clear();
        }

        HashSet<Long> existIdSet = new HashSet<Long>(list.size());
        for (Long id : list) {
            existIdSet.add(id);
        }

        Meetup old = null;
        for (Meetup meetup : meetupList.getMeetups()) {
            old = instance.meetupDict.get(meetup.getId());
            if (old == null) {
                instance.meetupDict.put(meetup.getId(), meetup);
            } else {
                old.update(meetup);
            }
            if (!existIdSet.contains(meetup.getId())) {
                list.add(meetup.getId());
                existIdSet.add(meetup.getId());
            }
        }

        refreshMeetupListForShow(listType);

        save();
    }

    public synchronized static void refreshMeetupListForShow(MeetupListType listType) {
        instance.updateMeetupListForAdapter(listType);
    }

    /**
     * Rebuilding the normal list also resets its sort type to intelligent, undoing any
     * sortNormalMeetupList ordering.
     */
    private void updateMeetupListForAdapter(MeetupListType listType) {
        ArrayList<Long> list = null;
        ArrayList<Meetup> adapterList = null;
        switch (listType) {
            case normal:
                normalMeetupListSortType = MeetupListSortType.sortTypeIntelligent;
                list = normalMeetupList;
                adapterList = normalMeetupListForAdapter;
                break;
            case owned:
                list = ownedMeetupList;
                adapterList = ownedMeetupListForAdapter;
                break;
            case participant:
                list = participantMeetupList;
                adapterList = participantMeetupListForAdapter;
                break;
        }


        LinkedList<Meetup> upComingList = new LinkedList<Meetup>();
        ArrayList<Meetup> historyList = new ArrayList<Meetup>();
        long currentTime = System.currentTimeMillis();
        Meetup meetup;
        for (Long mid : list) {
            meetup = meetupDict.get(mid);
            // status -2: skipped meetups
            if (meetup == null || meetup.getStatus() == -2) {
                continue;
            }

            // meetTime is in seconds, so it is scaled to milliseconds before being compared with
            // the clock; meetups that already took place go to history.
            if (meetup.getMeetTime() * 1000L < currentTime) {
                historyList.add(meetup);
            } else {
                // The normal list keeps server order, while owned and participant lists are
                // reversed through addFirst: upcoming ids [a,b,c] show as [c,b,a].
                if (listType == MeetupListType.normal) {
                    upComingList.addLast(meetup);
                } else {
                    // my meetup list, put to the begin
                    upComingList.addFirst(meetup);
                }
            }
        }

        adapterList.clear();
        adapterList.addAll(upComingList);

        if (listType.equals(MeetupListType.normal)) {
            // Only the normal list sorts its history newest first; the other lists keep the order
            // in which ids were read.
            Collections.sort(historyList, new Meetup.MeetTimeDescendComparator());
            // With two or more upcoming rows, guides sit at index 2. The light row then needs at
            // least three items, so two upcoming rows plus guides give size 3 and the light row
            // lands at index 3, right after the guides.
            if (adapterList.size() >= 2 && meetupGuides.size() > 0) {
                adapterList.add(2, meetupGuides);
            }

            // 3 lightMeetup
            if (adapterList.size() >= 3 && lightMeetupState == 1) {
                adapterList.add(3, lightMeetups);
            }

            // The other-city row goes after all upcoming rows and before history.
            if (otherCityMeetups.size() > 0) {
                adapterList.add(otherCityMeetups);
            }
        }

        adapterList.addAll(historyList);

        if (listType.equals(MeetupListType.normal)) {
            UserGuideManager.addUserGuides(adapterList);
        }
    }

    /**
     * Intelligent order is restored by rebuilding from the id lists. Time and distance sorts
     * instead rework the current display list: pseudo-rows are dropped until the next refresh,
     * only upcoming meetups are sorted, and history keeps its order.
     */
    public synchronized static void sortNormalMeetupList(MeetupListSortType sortType) {
        Comparator<Meetup> comparator = null;
        switch (sortType) {
            case sortTypeIntelligent:
                refreshMeetupListForShow(MeetupListType.normal);
                return;
            case sortTypeTime:
                comparator = new Meetup.MeetTimeAscendComparator();
                break;
            case sortTypeDistance:
                comparator = new Meetup.BusinessDistanceComparator();
                break;
        }

        long currentTimeMillis = System.currentTimeMillis();
        ArrayList<Meetup> upComingMeetups = new ArrayList<Meetup>(instance.normalMeetupListForAdapter.size() / 2);
        ArrayList<Meetup> historyMeetups = new ArrayList<Meetup>(instance.normalMeetupListForAdapter.size() / 2);
        for (Meetup meetup : instance.normalMeetupListForAdapter) {
            if (meetup instanceof MeetupGuides || meetup instanceof UserGuide
                    || meetup instanceof LightMeetups || meetup instanceof OtherCityMeetups) {
                continue;
            }

            if (meetup.getMeetTime() * 1000l < currentTimeMillis) {
                historyMeetups.add(meetup);
            } else {
                upComingMeetups.add(meetup);
            }
        }

        if (upComingMeetups.size() > 0) {
            Collections.sort(upComingMeetups, comparator);
        }

        instance.normalMeetupListForAdapter.clear();
        instance.normalMeetupListForAdapter.addAll(upComingMeetups);
        instance.normalMeetupListForAdapter.addAll(historyMeetups);
        instance.normalMeetupListSortType = sortType;
    }

    public static Meetup getMeetup(long id) {
        return instance.meetupDict.get(id);
    }

    /**
     * A null meetup is ignored. The meetup's embedded owners and businesses are first merged into
     * the dictionaries. A new meetup then has them cleared and is stored; a known one is updated
     * in place. No id list changes, so the meetup gets no row until some list holds its id.
     */
    public synchronized static void addMeetup(Meetup meetup) {
        if (meetup == null) {
            return;
        }

        instance.updateOwnerAndBusinessDict(meetup);

        Meetup old = null;
        old = instance.meetupDict.get(meetup.getId());
        if (old == null) {
            meetup.clearOwnersAndBusinesses();
            instance.meetupDict.put(meetup.getId(), meetup);
        } else {
            old.update(meetup);
        }
    }

    public static Owner getOwner(long id) {
        return instance.ownerDict.get(id);
    }

    public static Business getBusiness(long id) {
        return instance.businessDict.get(id);
    }

    /**
     * Returns the id at the end of the chosen list, or 0 when that list is empty.
     */
    public static long getLastMeetupId(MeetupListType listType) {
        ArrayList<Long> list = null;
        switch (listType) {
            case normal:
                list = instance.normalMeetupList;
                break;
            case owned:
                list = instance.ownedMeetupList;
                break;
            case participant:
                list = instance.participantMeetupList;
                break;
            default:
                break;
        }

        long result = 0;
        if (list != null && list.size() > 0) {
            result = list.get(list.size() - 1).longValue();
        }
        return result;
    }

    public static MeetupListSortType getNormalMeetupListSortType() {
        return instance.normalMeetupListSortType;
    }

    public static int getLightMeetupState() {
        return instance.lightMeetupState;
    }

    /**
     * Leaves lightMeetupState as it is and does not save.
     */
    public static void clearOwnLightMeetup() {
        instance.ownLightMeetup = null;
        instance.ownLightMeetupId = 0;
    }

    /**
     * The owner is merged by uid in place and the business replaced by id, as in the dictionary
     * updates; nothing is saved here.
     */
    public static void updateOwnLightMeetup(LightMeetup meetup, Owner owner, Business business) {
        instance.ownLightMeetup = meetup;
        instance.ownLightMeetupId = meetup.getId();

        Owner localOwner = instance.ownerDict.get(owner.getUid());
        if (localOwner != null) {
            localOwner.update(owner);
        } else {
            instance.ownerDict.put(owner.getUid(), owner);
        }

        instance.businessDict.put(business.getId(), business);
    }

    public static LightMeetup getOwnLightMeetup() {
        return instance.ownLightMeetup;
    }

    /** if this is 0, take it as no my lightMeetup which is waiting */
    public static long getOwnLightMeetupId() {
        return instance.ownLightMeetupId;
    }
}
