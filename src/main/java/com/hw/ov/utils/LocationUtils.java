package com.hw.ov.utils;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.hw.ov.OkmApplication;
import com.hw.ov.constant.PrefKeys;

/**
 * The last location, kept in the preferences: from a fix of the location client or chosen by hand.
 */
public class LocationUtils {

    /**
     * location must not be null. All seven fields are overwritten, including empty values from the
     * fix.
     */
    public static void saveLocation(AMapLocation location) {
        OkmApplication.getPreferences().putString(PrefKeys.locationProvince, location.getProvince());
        OkmApplication.getPreferences().putString(PrefKeys.locationCity, location.getCity());
        OkmApplication.getPreferences().putString(PrefKeys.locationDistrict, location.getDistrict());
        OkmApplication.getPreferences().putString(PrefKeys.locationCode, location.getAdCode());
        OkmApplication.getPreferences().putString(PrefKeys.locationAddress, location.getAddress());
        // Coordinates are stored as text and read back through parseDouble.
        OkmApplication.getPreferences().putString(PrefKeys.locationLatitude, String.valueOf(location.getLatitude()));
        OkmApplication.getPreferences().putString(PrefKeys.locationLongitude, String.valueOf(location.getLongitude()));
    }

    /**
     * A location chosen by hand: its area code, the area name and the full name.
     */
    public static void saveLocation(Context context, String code, String district, String address) {
        // Only the code, district and address are written. Province, city and coordinates keep
        // their last stored values, and the context is not used.
        OkmApplication.getPreferences().putString(PrefKeys.locationCode, code);
        OkmApplication.getPreferences().putString(PrefKeys.locationDistrict, district);
        OkmApplication.getPreferences().putString(PrefKeys.locationAddress, address);
    }

    // 区域编码
    public static String getLocation() {
        return OkmApplication.getPreferences().getString(PrefKeys.locationCode);
    }

    public static String getCity() {
        return OkmApplication.getPreferences().getString(PrefKeys.locationCity);
    }

    public static double getLatitude() {
        return parseDouble(OkmApplication.getPreferences().getString(PrefKeys.locationLatitude));
    }

    public static double getLongitude() {
        return parseDouble(OkmApplication.getPreferences().getString(PrefKeys.locationLongitude));
    }

    /**
     * A missing key (null) or unparsable text gives 0, so 0.0 cannot be told apart from a real
     * zero coordinate.
     */
    private static double parseDouble(String value) {
        try {
            return Double.parseDouble(value);
        } catch (Exception e) {
            return 0;
        }
    }
}
