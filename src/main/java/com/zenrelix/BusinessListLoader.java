// Loads businesses for a callback: the ones near a point matching a keyword, or (keyword null) the
// regions of a city. Also the search call and the parsing the place tabs share.
package com.zenrelix;

import android.content.Context;
import android.os.AsyncTask;

import com.baidu.location.BDLocation;
import com.zenrelix.client.api.BusinessApi;
import com.zenrelix.client.entity.Business;
import com.zenrelix.client.entity.Response;
import com.zenrelix.util.JsonEngine;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Runs on AsyncTask; the callback is invoked on the UI thread in onPostExecute.
 */
public final class BusinessListLoader extends AsyncTask<Void, Void, ArrayList<Business>> {

    public interface BusinessListCallback {
        /** null when the load failed */
        void onBusinessesLoaded(ArrayList<Business> businesses);
    }

    private final Context context;
    private final String keyword, city;
    private final double latitude, longitude;
    private final BusinessListCallback callback;

    public BusinessListLoader(Context context, String keyword, String city, double latitude, double longitude,
            BusinessListCallback callback) {
        // The application context keeps the task from holding the activity while the request runs.
        this.context = context.getApplicationContext();
        this.keyword = keyword;
        this.city = city;
        this.latitude = latitude;
        this.longitude = longitude;
        this.callback = callback;
    }

    @Override
    protected ArrayList<Business> doInBackground(Void... params) {
        Type type = new BusinessListTypeToken(callback).getType();
        // null asks for the city's regions, while "" searches all places of the city; the two are
        // different requests.
        if (keyword == null) {
            return parse(BusinessApi.regionBusiness(context, city), type);
        }
        return search(context, keyword, city, latitude, longitude, type);
    }

    @Override
    protected void onPostExecute(ArrayList<Business> businesses) {
        // Called with null on failure as well, so callbacks must handle null.
        callback.onBusinessesLoaded(businesses);
    }

    /** Businesses of the city matching the keyword (all for ""), nearest to the point first. */
    static ArrayList<Business> search(Context context, String keyword, String city, double latitude, double longitude,
            Type type) {
        // The "0" argument is passed as is.
        return parse(BusinessApi.searchBusiness(context, keyword, city, latitude, longitude, "0"), type);
    }

    @SuppressWarnings("unchecked")
    static ArrayList<Business> parse(Response response, Type type) {
        // A failed status, missing data, or data that is not a JSON array all give null, which
        // callers show as a load failure.
        if (response.getStatus() != 0 || response.getData() == null || !response.getData().isJsonArray()) {
            return null;
        }
        return (ArrayList<Business>) JsonEngine.parseJson(response.getData(), type);
    }

    /** The last position fix as {latitude, longitude}; zeros (unknown) without one. */
    static double[] here() {
        BDLocation location = BaseApplication.getLocation();
        // Example: no fix gives {0.0, 0.0}; otherwise index 0 is latitude and index 1 is
        // longitude.
        return location == null ? new double[2] : new double[] { location.getLatitude(), location.getLongitude() };
    }
}
