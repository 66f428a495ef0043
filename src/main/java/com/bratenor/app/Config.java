package com.bratenor.app;

import Model.TimeZoneItem;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The user's settings, kept in the default SharedPreferences. Each getter falls back to a working
 * default when nothing is stored.
 */
public class Config {
    private final SharedPreferences pref;

    public Config(Context context) {
        pref = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * The language code, e.g. "ar" or "en"; the device's language by default.
     */
    public String getLanguage() {
        return pref.getString("language", Locale.getDefault().getLanguage());
    }

    /**
     * A TimeZoneItem as Gson JSON; by default the device's own offset from UTC.
     */
    public String getTimeZone() {
        double hours = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 3600000.0;
        return pref.getString("time_zone", new Gson().toJson(new TimeZoneItem(hours)));
    }

    /**
     * Shifts a server time "HH:mm" (UTC) by the stored offset, wrapping past midnight, e.g.
     * "23:30" at +3 gives "02:30". A time that is not "HH:mm" is returned as it is.
     */
    public String ChangeTime(String time) {
        TimeZoneItem zone = new Gson().fromJson(getTimeZone(), TimeZoneItem.class);
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return format.format(new Date(format.parse(time).getTime() + Math.round(zone.getOffset() * 3600000)));
        } catch (ParseException e) {
            return time;
        }
    }

    public String getadMobID() {
        return pref.getString("admob_id", "");
    }

    public String getfull_screenID() {
        return pref.getString("full_screen_id", "");
    }

    public String getDeviceToken() {
        return pref.getString("device_token", "");
    }

    /**
     * The address of the app's server, without a trailing slash.
     */
    public String getServerUrl() {
        return pref.getString("server_url", "https://app-backend.example");
    }
}
