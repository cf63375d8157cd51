/*
 * Converts java.util.Date values to and from JSON strings for Gson. Both directions use one fixed
 * English-locale pattern in UTC, so a date that is written out reads back as the same instant to
 * the second.
 */
package com.pelsalia.masterlearnc.utils;

import android.util.Log;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class GsonUTCDateAdapter implements JsonSerializer<Date>, JsonDeserializer<Date> {


    String TAG = "GsonUTCDateAdapter";
    private final DateFormat dateFormat;

    public GsonUTCDateAdapter() {
        // The pattern gives the day-of-week name, a two-digit day, a short month name, a
        // four-digit year, 24-hour time and a zone name. Locale.ENGLISH keeps the day and month
        // names the same whatever the device language is.
        dateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.ENGLISH);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC")); // dates are formatted and parsed in UTC
    }

    @Override
    public JsonElement serialize(Date date, Type type, JsonSerializationContext jsonSerializationContext) {
        // Milliseconds are dropped, because the pattern stops at seconds.
        return new JsonPrimitive(dateFormat.format(date));
    }

    @Override
    public Date deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
        Date date = null;
        try {
            Log.d(TAG, "deserialize input : " + jsonElement.getAsString());
            // Any string that does not match the pattern raises ParseException, which is handled
            // below.
            date = dateFormat.parse(jsonElement.getAsString());
        } catch (ParseException e) {
            Log.e(TAG, "deserialize exp : " + e.toString());
            // unparseable input falls back to the current time
            date = new Date();
        }
        Log.d(TAG, "deserialize output : " + date);
        return date;
    }
}
