/*
 * Lazily loads a city-name mapping from a UTF-8 properties resource. Location-provided names are
 * translated to display names through it, and all display names are exposed as a pinyin-sorted
 * list. Either public method triggers the single load, which fills both static collections and
 * then sets the loaded flag.
 */
package com.zenrelix.util;

import android.content.Context;
import android.content.res.Resources;

import com.zenrelix.R;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

public final class CityUtils {
    /**
     * Read without the lock by the public methods. loadCities rechecks it under the class lock, so
     * concurrent first calls load only once.
     */
    private static boolean citiesLoaded = false;
    private static ArrayList<String> cityNames = null;
    private static HashMap<String, String> cityNameMap = null;

    /**
     * After an I/O error the map is left empty or partial, but the flag is still set, so later
     * calls do not retry the load.
     */
    private synchronized static void loadCities(final Context context) {
        if (citiesLoaded) {
            return;
        }

        cityNameMap = new HashMap<String, String>();
        Properties properties = new Properties();
        Resources resources = context.getResources();
        // Closed by the try, whether the load succeeds or throws.
        try (InputStream is = resources.openRawResource(R.raw.cities)) {
            properties.load(new InputStreamReader(is, "utf-8"));
            for (String key : properties.stringPropertyNames()) {
                String value = properties.getProperty(key);
                cityNameMap.put(key, value);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The list holds the mapped values (the display names), sorted by pinyin, not the keys.
        cityNames = PinyinUtils.sortByPinyin(cityNameMap.values());
        citiesLoaded = true;
    }

    public static String toCityName(Context context,
                                        String cityNameFromBaidu) {
        if (!citiesLoaded) {
            loadCities(context);
        }

        // A null name is logged and replaced by a fixed default city. Names missing from the map
        // are returned unchanged.
        if (cityNameFromBaidu == null) {
            LogUtils.logError("LocationUtils", "cityNameFromBaidu is null");

            return "北京";
        }

        String cityName = cityNameMap.get(cityNameFromBaidu);
        if (cityName == null) {
            cityName = cityNameFromBaidu;
        }

        return cityName;
    }

    public static ArrayList<String> getCityNames(final Context context) {
        if (!citiesLoaded) {
            loadCities(context);
        }

        return cityNames;
    }
}
