/*
 * Wraps the light meetup endpoints under ServerHosts.apiUrl /meetup/light, each through a cached
 * GET, a form POST or a DELETE from HttpHelper. Every method starts from a Response with code -2
 * and returns it unchanged when a caught exception occurs. The listing search reads the city and
 * latest location from BaseApplication. Creation flattens the meetup's tags with joinTags.
 */
package com.zenrelix.client.api;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.zenrelix.BaseApplication;
import com.zenrelix.client.HttpHelper;
import com.zenrelix.client.ServerHosts;
import com.zenrelix.client.entity.LightMeetup;
import com.zenrelix.client.entity.LocationInfo;
import com.zenrelix.client.entity.Response;
import com.zenrelix.exception.GenericException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;

public final class LightMeetupApi {
	
	/**
	 * Besides the three checked kinds, this method catches any Exception, so any failure while
	 * building the query gives back the -2 response.
	 */
	public static Response searchLightMeetups(Context ctx, int page) {
		Response response = new Response(-2);
		try {
			StringBuilder url = new StringBuilder();
			url.append(ServerHosts.apiUrl).append("/meetup/light/list?");
			HashMap<String, String> map = new HashMap<String, String>();
	
			BDLocation latestLoc = BaseApplication.getLocation();
			String city = BaseApplication.getCity();
			String homeCity = BaseApplication.getCurrentCity();
			// A null city, or one equal to the current city, sends the current city plus the
			// latitude and longitude of the latest location. A different city sends only that city
			// name, with no coordinates.
			if (city == null || TextUtils.equals(city, homeCity)) {
				map.put("city", homeCity);
				map.put("latitude", String.valueOf(latestLoc.getLatitude()));
				map.put("longitude", String.valueOf(latestLoc.getLongitude()));
			} else {
				map.put("city", city);
			}
			map.put("page", String.valueOf(page));
			url.append(HttpHelper.buildQuery(map));
			response.update(HttpHelper.doGetWithCache(ctx, url.toString()));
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
 * Sends a cached GET to /meetup/light and, like the search, catches any Exception.
 */
public static Response getLightMeetups(Context ctx) {
	Response response = new Response(-2);
	try {
		StringBuilder url = new StringBuilder();
		Long itemId = 0L;
		url.append(ServerHosts.apiUrl).append("/meetup/light");
		if (itemId > 0) {
			url.append("/").append(itemId);
		}
		response.update(HttpHelper.doGetWithCache(ctx, url.toString()));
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
 * Sends a cached GET to /meetup/light/applicants with the page number as the only query parameter.
 */
public static Response getApplicants(Context context, int page) {
	Response res = new Response(-2);
	try {
		StringBuilder url = new StringBuilder();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("page", String.valueOf(page));
		url.append(ServerHosts.apiUrl).append("/meetup/light/applicants?")
			.append(HttpHelper.buildQuery(map));
		res.update(HttpHelper.doGetWithCache(context, url.toString()));
	} catch (ClientProtocolException e) {
		e.printStackTrace();
	} catch (IOException e) {
		e.printStackTrace();
	} catch (GenericException e) {
		e.printStackTrace();
	} catch (Exception e) {
		e.printStackTrace();
	}
	return res;
}


/**
 * Posts a new meetup as a form. The place is given either as an existing business id or as
 * explicit business.* name, address and coordinates.
 */
public static Response createLightMeetup(Context ctx, LightMeetup meetup, LocationInfo loc, boolean isCustom) {
	Response res = new Response(-2);
	try {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("meetTime", String.valueOf(meetup.getMeetTime())));
		params.add(new BasicNameValuePair("city", meetup.getCity()));
		String name = loc.getLocationName();
		// The businessId is used only when the location has no name and isCustom is false.
		// Example: an empty name with isCustom false sends businessId. A named location, or
		// isCustom true, sends business.name, business.address, business.longitude and
		// business.latitude, even when the name is empty.
		if (TextUtils.isEmpty(name) && !isCustom) {
			long businessId = meetup.getBusinessId();
			params.add(new BasicNameValuePair("businessId", String.valueOf(businessId)));
		} else {
			params.add(new BasicNameValuePair("business.name", name));
			params.add(new BasicNameValuePair("business.address", loc.getAddress()));
			params.add(new BasicNameValuePair("business.longitude", String.valueOf(loc.getLongitude())));
			params.add(new BasicNameValuePair("business.latitude", String.valueOf(loc.getLatitude())));
		}
		params.add(new BasicNameValuePair("desc", meetup.getDesc()));
		params.add(new BasicNameValuePair("tags", joinTags(meetup.getTags())));
		StringBuilder url = new StringBuilder();
		url.append(ServerHosts.apiUrl).append("/meetup/light");
		res.update(HttpHelper.doPostForm(ctx, url.toString(), params));
	} catch (ClientProtocolException e) {
		e.printStackTrace();
	} catch (IOException e) {
		e.printStackTrace();
	} catch (GenericException e) {
		e.printStackTrace();
	} catch (NullPointerException e) {
		e.printStackTrace();
	}
	return res;
}

/**
 * Joins the tags with the ASCII unit separator. An empty list gives "", a single tag is returned
 * alone, and [a, b, c] gives a, 0x1f, b, 0x1f, c. A null list throws a NullPointerException, which
 * createLightMeetup catches.
 */
private static String joinTags(ArrayList<String> tags) {
	String joined = null;
	if (tags.size() == 0) {
		joined = "";
	} else {
		// use Unit Separator ASCII - 0x1f
		StringBuilder sb = new StringBuilder(tags.get(0));
		for (int i = 1; i < tags.size(); i ++) {
			sb.append((char)0x1f).append(tags.get(i));
		}
		joined = sb.toString();
	}
	return joined;
}

/**
 * Sends the greeting as the "note" form field in a POST to /meetup/light/{meetId}/apply.
 */
public static Response applyLightMeetup(Context context, long meetId, String greeting) {
	Response res = new Response(-2);
	try {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("note", greeting));
		StringBuilder url = new StringBuilder();
		url.append(ServerHosts.apiUrl).append("/meetup/light/").append(meetId).append("/apply");
		res.update(HttpHelper.doPostForm(context, url.toString(), params));
	} catch (ClientProtocolException e) {
		e.printStackTrace();
	} catch (IOException e) {
		e.printStackTrace();
	} catch (GenericException e) {
		e.printStackTrace();
	}
	return res;
}

/**
 * Sends a DELETE to /meetup/light with no meetup id in the path.
 */
public static Response deleteLightMeetups(Context ctx) {
	Response res = new Response(-2);
	try {
		StringBuilder url = new StringBuilder();
		url.append(ServerHosts.apiUrl).append("/meetup/light");
		res.update(HttpHelper.doDelete(ctx, url.toString()));
	} catch (ClientProtocolException e) {
		e.printStackTrace();
	} catch (IOException e) {
		e.printStackTrace();
	} catch (GenericException e) {
		e.printStackTrace();
	} catch (NullPointerException e) {
		e.printStackTrace();
	}
	return res;
}

/**
 * The meetup id goes in the path and the applicant's uid in the form body, for example
 * /meetup/light/5/accept with uid=9.
 */
public static Response acceptApplicant(Context context, long meetId, long uid) {
	Response res = new Response(-2);
	try {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("uid", String.valueOf(uid)));
		StringBuilder url = new StringBuilder();
		url.append(ServerHosts.apiUrl).append("/meetup/light/").append(meetId).append("/accept");
		res.update(HttpHelper.doPostForm(context, url.toString(), params));
	} catch (ClientProtocolException e) {
		e.printStackTrace();
	} catch (IOException e) {
		e.printStackTrace();
	} catch (GenericException e) {
		e.printStackTrace();
	}
	return res;
}

}
