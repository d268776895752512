/*
 * Wraps the server's meetup endpoints as static calls that each build a URL under
 * ServerHosts.apiUrl, send it through HttpHelper and pass the returned JSON to Response.update.
 * Reads go through doGetWithCache with query parameters encoded by HttpHelper.buildQuery, most
 * writes send name/value pairs through doPostForm, and updateDesc uses doPutForm. Besides the
 * server hosts, the only outside state read is the application's location and city, which getFeed
 * uses. When a caught exception occurs, the method prints its stack trace and returns a Response
 * on which update was never called, still holding the code given to its constructor: -2, -1 or 0
 * depending on the method.
 */
package com.zenrelix.client.api;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.google.gson.JsonObject;
import com.zenrelix.BaseApplication;
import com.zenrelix.client.HttpHelper;
import com.zenrelix.client.ServerHosts;
import com.zenrelix.client.entity.LocationInfo;
import com.zenrelix.client.entity.Meetup;
import com.zenrelix.client.entity.MeetupApplyInfo;
import com.zenrelix.client.entity.Response;
import com.zenrelix.client.entity.Review;
import com.zenrelix.client.entity.Tag;
import com.zenrelix.exception.GenericException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;
import org.joda.time.DateTime;

/**
 * Holds no fields or instance state; every member is static, so calls can be made from any thread
 * or order without setup beyond ServerHosts being configured.
 */
public final class MeetupApi {
    
    /**
     * Chooses which list endpoint buildListUrl targets, since the suffix is appended directly
     * after "/meetup/list": owned and participant add a sub-path, normal adds nothing.
     */
    static public enum MeetupListType {
        normal(""), owned("/owned"), participant("/participant");
        
        /**
         * Appended verbatim, so each value must begin with '/' if it is not empty.
         */
        final String urlSuffix;

        MeetupListType(String urlSuffix) {
            this.urlSuffix = urlSuffix;
        }
    }

    /**
     * lastMid is boxed into a non-null Long, so it is always sent, while uid is sent only when
     * positive; for example type owned, lastMid 120, uid 0 gives apiUrl + "/meetup/list/owned"
     * with a query holding only lastMid=120.
     */
    static public Response getList(Context context, MeetupListType type, long lastMid, long uid) {
        // If building the URL or the request throws, this -2 response is returned without update
        // having been called.
        Response response = new Response(-2);
        try {
            final String url = buildListUrl(type, lastMid, uid);
            final JsonObject json = HttpHelper.doGetWithCache(context, url);
            response.update(json);
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (GenericException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }
    
    /**
     * minSeq and updateTime are always sent, maxSeq only when positive, and the location part
     * depends on whether the city has changed; the request goes to the plain list endpoint with
     * the fixed v=3 parameter.
     */
    static public Response getFeed(Context context,int minSeq, int maxSeq, int updateTime){
        Response response = new Response(-2);
        try {
            // Passing a null lastMid and uid -1 makes buildListUrl add no query, so the '?'
            // appended here is the only one in the URL and the parameters below follow it.
            StringBuilder builder = new StringBuilder(buildListUrl(MeetupListType.normal, null, -1L)).append('?');
            
            Map<String, String> params = new HashMap<String, String>();
            BDLocation location = BaseApplication.getLocation();
            String cityName = BaseApplication.getCity();
            String lastCityName = BaseApplication.getCurrentCity();
            // When getCity is null or matches getCurrentCity, the stored city is sent together
            // with the coordinates; for example "A" and "A" send city=A plus latitude and
            // longitude, while "B" and "A" send city=B alone with no coordinates.
            if(cityName==null||TextUtils.equals(cityName,lastCityName)){
                params.put("city", lastCityName);
                params.put("latitude", String.valueOf(location.getLatitude()));
                params.put("longitude", String.valueOf(location.getLongitude()));
            }else{
                params.put("city", cityName);
            }
            
            params.put("minSeq", String.valueOf(minSeq));
            // A maxSeq of 0 or less is left out of the query entirely rather than sent as a value.
            if(maxSeq>0){
                params.put("maxSeq", String.valueOf(maxSeq));
            }
            params.put("updateTime", String.valueOf(updateTime));
            
            params.put("v", "3");
            
            final JsonObject json = HttpHelper.doGetWithCache(context, builder.append(HttpHelper.buildQuery(params)).toString());
            response.update(json);

        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (GenericException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    
    /**
     * Fetches one meetup by id as a cached GET on "/meetup/detail" with the id in the query
     * string.
     */
    static public Response getDetail(Context context, long id) {
        Response response = new Response(-2);
        try {
            StringBuilder builder = new StringBuilder();
            Map<String, String> params = new HashMap<String, String>();
            params.put("id", String.valueOf(id));
            builder.append(ServerHosts.apiUrl).append("/meetup/detail?").append(HttpHelper.buildQuery(params));

            final JsonObject json = HttpHelper.doGetWithCache(context, builder.toString());
            response.update(json);

        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (GenericException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * lastMid is a nullable Long so callers such as getFeed can omit it, and uid counts only when
     * positive; the '?' is added only when at least one parameter exists, so normal with null and
     * -1 yields exactly apiUrl + "/meetup/list".
     */
    private static String buildListUrl(MeetupListType type, Long lastMid, long uid) {
        StringBuilder builder = new StringBuilder();
        builder.append(ServerHosts.apiUrl).append("/meetup/list").append(type.urlSuffix);
        Map<String, String> params = new HashMap<String, String>();
        if (lastMid != null) {
            params.put("lastMid", String.valueOf(lastMid));
        }
        if (uid > 0) {
            params.put("uid", String.valueOf(uid));
        }
        if (!params.isEmpty()) {
            builder.append("?").append(HttpHelper.buildQuery(params));
        }
        return builder.toString();
    }

    /**
     * 获取活动基础信息
     * @param ids 活动id
     */
    public static Response getBasicInfo(Context context, List<Long> ids) {
        // ids must not be null, since only the three checked types below are caught and other
        // runtime exceptions reach the caller; ids [3, 7] are joined by commons-lang
        // StringUtils.join into "3,7", and an empty list leaves the URL ending in "/basic?" with
        // no parameters.
        Response response = new Response(-1);
        try {
            StringBuilder builder = new StringBuilder();
            builder.append(ServerHosts.apiUrl).append("/meetup/basic?");
            if(!ids.isEmpty()){
                Map<String, String> params = new HashMap<String, String>();
                params.put("ids",org.apache.commons.lang.StringUtils.join(ids.toArray(),","));
                builder.append(HttpHelper.buildQuery(params));
            }
            final JsonObject json = HttpHelper.doGetWithCache(context, builder.toString());
            response.update(json);
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (GenericException e) {
            e.printStackTrace();
        }
        return response;
    }
    
    /**
     * 创建活动
     * @param ts 时间戳
     */
    static public Response createMeetup(Context context,Meetup meetup, LocationInfo locInfo, DateTime ts) {
        // Sends the meetup's fields as a form body while ts travels in the query string as epoch
        // milliseconds; the result starts at -1.
        Response response = new Response(-1);
        try {
            ArrayList<NameValuePair> extra = new ArrayList<NameValuePair>();
            extra.add(new BasicNameValuePair("capacity",String.valueOf(meetup.getCapacity())));
            extra.add(new BasicNameValuePair("accompany",String.valueOf(meetup.getAccompany())));
            extra.add(new BasicNameValuePair("desc",meetup.getDesc()));
            extra.add(new BasicNameValuePair("type",String.valueOf(meetup.getType())));
            extra.add(new BasicNameValuePair("payer",String.valueOf(meetup.getPayer())));
            extra.add(new BasicNameValuePair("title",meetup.getTitle()));
            extra.add(new BasicNameValuePair("meetTime",String.valueOf(meetup.getMeetTime())));
            extra.add(new BasicNameValuePair("private",String.valueOf(meetup.getIsPrivate())));
            extra.add(new BasicNameValuePair("city",meetup.getCity()));
            extra.add(new BasicNameValuePair("mobile",meetup.getContactMobile()));
            
            
            // businessId is sent in every case; when it is 0 and locInfo is non-null, the place is
            // also described inline through the business.* fields, while a nonzero id or a null
            // locInfo sends the id alone.
            long businessId = meetup.getBusinessId();
            extra.add(new BasicNameValuePair("businessId", String.valueOf(businessId)));
            if(businessId==0 && locInfo != null){
                extra.add(new BasicNameValuePair("business.name",locInfo.getLocationName()));
                extra.add(new BasicNameValuePair("business.address",locInfo.getAddress()));
                extra.add(new BasicNameValuePair("business.longitude",String.valueOf(locInfo.getLongitude())));
                extra.add(new BasicNameValuePair("business.latitude",String.valueOf(locInfo.getLatitude())));
            }

            StringBuilder builder = new StringBuilder();
            Map<String, String> params = new HashMap<String, String>();
            // getMillis returns Joda milliseconds since the epoch; a null ts throws here and is
            // caught below.
            params.put("ts", String.valueOf(ts.getMillis()));
            
            builder.append(ServerHosts.apiUrl).append("/meetup/create?").append(HttpHelper.buildQuery(params));
            final JsonObject json = HttpHelper.doPostForm(context, builder.toString(), extra);
            response.update(json);
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (GenericException e) {
            e.printStackTrace();
        } catch(NullPointerException e){
            e.printStackTrace();
        }
        return response;
    }

    /**
     * 申请加入活动
     * @param id 活动id
     * @param apply 申请参数
     */
    static public Response applyMeetup(Context context, long id, MeetupApplyInfo apply) {
        // apply must not be null: a NullPointerException is not among the caught types and would
        // reach the caller; id, note and mobile are sent as form fields to "/meetup/apply".
        Response response = new Response(-1);
        try {
            ArrayList<NameValuePair> extra = new ArrayList<NameValuePair>();
            extra.add(new BasicNameValuePair("id", String.valueOf(id)));
            extra.add(new BasicNameValuePair("note", apply.getNote()));
            extra.add(new BasicNameValuePair("mobile", apply.getMobile()));

            StringBuilder builder = new StringBuilder();
            builder.append(ServerHosts.apiUrl).append("/meetup/apply");

            final JsonObject json = HttpHelper.doPostForm(context, builder.toString(), extra);
            response.update(json);

        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (GenericException e) {
            e.printStackTrace();
        }

        return response;
    }
    
    /**
     * 获取活动申请列表
     * @param meetupId 活动Id
     */
    static public Response getApplicants(Context context,long meetupId){
        // Lists applicants through a cached GET with the meetup id and a fixed v=2 in the query.
        Response response = new Response(-1);
        try {
            StringBuilder builder = new StringBuilder();
            Map<String, String> params = new HashMap<String, String>();
            params.put("id", String.valueOf(meetupId));
            
            params.put("v", "2");
            
            builder.append(ServerHosts.apiUrl).append("/meetup/applicant?").append(HttpHelper.buildQuery(params));
            
            final JsonObject json = HttpHelper.doGetWithCache(context, builder.toString());
            response.update(json);
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (GenericException e) {
            e.printStackTrace();
        }
        return response;
    }
    
    
    /**
     * 取消活动
     * @param id 活动id
     */
    static public Response cancelMeetup(Context context, long id) {
        // Starts at -2 and posts only the meetup id to "/meetup/cancel".
        Response response = new Response(-2);

        try {
            ArrayList<NameValuePair> extra = new ArrayList<NameValuePair>();
            extra.add(new BasicNameValuePair("id", String.valueOf(id)));

            StringBuilder builder = new StringBuilder();
            builder.append(ServerHosts.apiUrl).append("/meetup/cancel");

            final JsonObject json = HttpHelper.doPostForm(context, builder.toString(), extra);
            response.update(json);
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (GenericException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * 同意某人参加活动
     * @param id 活动id
     * @param uid 要同意参加的用户id
     */
    static public Response acceptApplicant(Context context, long id, long uid) {
        // Posts both the meetup id and the applicant's uid to "/meetup/accept"; starts at -2 like
        // cancelMeetup.
        Response response = new Response(-2);
        try {
            ArrayList<NameValuePair> extra = new ArrayList<NameValuePair>();
            extra.add(new BasicNameValuePair("id", String.valueOf(id)));
            extra.add(new BasicNameValuePair("uid", String.valueOf(uid)));

            StringBuilder builder = new StringBuilder();
            builder.append(ServerHosts.apiUrl).append("/meetup/accept");

            final JsonObject json = HttpHelper.doPostForm(context, builder.toString(), extra);
            response.update(json);
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (GenericException e) {
            e.printStackTrace();
        }
        return response;
    }
    
    /**
     * 获取活动特殊成员信息
     * @param id 活动id
     */
    static public Response getSpecialMembers(Context context, long id) {
        // Puts the id in the path rather than the query, so id 42 gives apiUrl +
        // "/meetup/42/specialMembers".
        Response response = new Response(-1);
        try {
            StringBuilder builder = new StringBuilder();
            builder.append(ServerHosts.apiUrl).append("/meetup/").append(id).append("/specialMembers");
            final JsonObject json = HttpHelper.doGetWithCache(context, builder.toString());
            response.update(json);

        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (GenericException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * 分享活动
     * @param id    meetupID
     * @param type  分享方式
     */
    static public Response shareMeetup(Context context, long id, int type) {
        // The share method arrives as type but is sent under the name "to"; unlike most methods
        // here, any Exception is caught.
        Response response = new Response(-1);
        try {
            StringBuilder builder = new StringBuilder();
            Map<String, String> params = new HashMap<String, String>();
            params.put("id", String.valueOf(id));
            params.put("to", String.valueOf(type));

            builder.append(ServerHosts.apiUrl).append("/meetup/share?").append(HttpHelper.buildQuery(params));
            final JsonObject json = HttpHelper.doGetWithCache(context, builder.toString());
            response.update(json);

        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (GenericException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * 举报活动
     * @param meetupId 活动id
     * @param type 举报类型
     * @param addition 补充说明
     */
    static public Response complainMeetup(Context context, long meetupId, String type, String addition) {
        // The addition text is sent under the form name "note", next to id and type.
        Response response = new Response(-1);
        try {
            ArrayList<NameValuePair> extra = new ArrayList<NameValuePair>();
            extra.add(new BasicNameValuePair("id", String.valueOf(meetupId)));
            extra.add(new BasicNameValuePair("type", type));
            extra.add(new BasicNameValuePair("note", addition));

            StringBuilder builder = new StringBuilder();
            builder.append(ServerHosts.apiUrl).append("/meetup/complain");

            final JsonObject json = HttpHelper.doPostForm(context, builder.toString(), extra);
            response.update(json);
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (GenericException e) {
            e.printStackTrace();
        }
        return response;
    }
    
    /**
     * 删除活动
     * @param id 活动id
     */
    static public Response deleteMeetup(Context context, long id) {
        // Posts only the id to "/meetup/delete" as a form.
        Response response = new Response(-1);

        try {
            ArrayList<NameValuePair> extra = new ArrayList<NameValuePair>();
            extra.add(new BasicNameValuePair("id", String.valueOf(id)));

            StringBuilder builder = new StringBuilder();
            builder.append(ServerHosts.apiUrl).append("/meetup/delete");

            final JsonObject json = HttpHelper.doPostForm(context, builder.toString(), extra);
            response.update(json);
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (GenericException e) {
            e.printStackTrace();
        }
        return response;
    }
    
    
    /**
     * 检查是否可以创建活动
     */
    static public Response checkCreate(Context context) {
        // Starts at 0 instead of -1 or -2, so on a caught failure the caller receives a response
        // built with 0.
        Response response = new Response(0);
        try {
            StringBuilder builder = new StringBuilder();
            builder.append(ServerHosts.apiUrl).append("/meetup/create/check");

            final JsonObject json = HttpHelper.doGetWithCache(context, builder.toString());
            response.update(json);
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (GenericException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * 获取自己在对应活动中的申请状态
     * @param id 活动id
     */
    static public Response getApplyStatus(Context context, long id) {
        // Uses the same "/meetup/apply" path as applyMeetup, but as a cached GET with the id under
        // "mid" in the query, whereas applyMeetup posts it as "id" in a form.
        Response response = new Response(-1);
        try {
            StringBuilder builder = new StringBuilder();

            Map<String, String> params = new HashMap<String, String>();
            params.put("mid", String.valueOf(id));

            builder.append(ServerHosts.apiUrl).append("/meetup/apply?").append(HttpHelper.buildQuery(params));
            final JsonObject json = HttpHelper.doGetWithCache(context, builder.toString());
            response.update(json);

        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (GenericException e) {
            e.printStackTrace();
        }
        return response;
    }
    

    /**
     * 修改活动说明信息
     * @param id 活动id
     * @param desc 修改后的活动说明内容
     */
    static public Response updateDesc(Context context, long id, String desc) {
        // Only desc is in the body; the id goes into the path, so id 9 gives a PUT to apiUrl +
        // "/meetup/9/basic".
        Response response = new Response(-1);
        try {
            ArrayList<NameValuePair> extra = new ArrayList<NameValuePair>();
            extra.add(new BasicNameValuePair("desc", desc));

            StringBuilder builder = new StringBuilder();
            builder.append(ServerHosts.apiUrl).append("/meetup/")
                    .append(id).append("/basic");

            final JsonObject json = HttpHelper.doPutForm(context, builder.toString(), extra);
            response.update(json);

        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (GenericException e) {
            e.printStackTrace();
        }
        return response;
    }
    
    /**
     * 获取已发送活动评价列表
     * @param mid 活动id
     */
    static public Response getSentReviews(Context context, int mid) {
        // The id is embedded in the path, which keeps a trailing slash: mid 5 gives apiUrl +
        // "/meetup/5/reviews/sent/".
        Response response = new Response(-1);
        try {
            StringBuilder builder = new StringBuilder();
            builder.append(ServerHosts.apiUrl).append("/meetup/").append(mid).append("/reviews/sent/");

            final JsonObject json = HttpHelper.doGetWithCache(context, builder.toString());
            response.update(json);

        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (GenericException e) {
            e.printStackTrace();
        }
        return response;
    }
    
    /**
     * 提交活动评价
     * @param review 活动评价
     * @param personTags 印象标签
     */
    static public Response submitReview(Context context, Review review, ArrayList<Tag> personTags) {
        // Posts to "/meetup/{mid}/review/{uid}" with id, uid and content, plus impressions and
        // tags each joined by the U+001F unit separator.
        Response response = new Response(-1);
        try {

            ArrayList<NameValuePair> extra = new ArrayList<NameValuePair>();

            final int mid = review.getMid();
            extra.add(new BasicNameValuePair("id", String.valueOf(mid)));
            final long toId = review.getUid();
            extra.add(new BasicNameValuePair("uid", String.valueOf(toId)));
            extra.add(new BasicNameValuePair("content", review.getContent()));

            // build impressions
            final StringBuilder builderImpressions = new StringBuilder();
            // Separators go only between entries, so ["a", "b"] becomes "a" U+001F "b" and an
            // empty list gives an empty field; a null list throws and is caught below.
            for (String impression : review.getImpressions()) {
                if (builderImpressions.length() > 0) {
                    builderImpressions.append('\u001f');
                }
                builderImpressions.append(impression);
            }
            extra.add(new BasicNameValuePair("impressions", builderImpressions.toString()));

            // build tags
            if (personTags != null) {
                final StringBuilder builderTags = new StringBuilder();
                for (Tag tag : personTags) {
                    if (tag.getFlag() > 0) {
                        if (builderTags.length() > 0) {
                            builderTags.append('\u001f');
                        }
                        builderTags.append(tag.getName());
                    }
                }

                extra.add(new BasicNameValuePair("tags", builderTags.toString()));
            }

            StringBuilder builder = new StringBuilder();
            builder.append(ServerHosts.apiUrl).append("/meetup/")
                    .append(mid).append("/review/")
                    .append(toId);

            final JsonObject json = HttpHelper.doPostForm(context, builder.toString(), extra);
            response.update(json);
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (GenericException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return response;
    }
    
    /**
     * 获取已接收活动评价列表
     * @param mid 活动id
     */
    public static Response getReceivedReviews(Context context, int mid){
        // The id is sent only when mid is positive and withStats=1 is always sent, as a cached GET
        // on "/meetup/reviews/recv".
        Response response = new Response(-1);
        
        try {
            Map<String, String> params = new HashMap<String, String>();
            if(mid>0){
                params.put("id", String.valueOf(mid));
            }
            if(-1>0){
                params.put("uid", String.valueOf(-1));
            }
            params.put("withStats", "1");
            
            StringBuilder builder = new StringBuilder();
            builder.append(ServerHosts.apiUrl).append("/meetup/reviews/recv?").append(HttpHelper.buildQuery(params));
            
            final JsonObject json = HttpHelper.doGetWithCache(context, builder.toString());
            response.update(json);
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (GenericException e) {
            e.printStackTrace();
        }
        
        return response;
    }
}
