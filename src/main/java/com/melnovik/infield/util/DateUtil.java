/*
 * Parses and writes the server's timestamp format in UTC.
 */
package com.melnovik.infield.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Dates as the server writes them, for example 2020-03-01T10:15:30.000Z (UTC).
 */
public class DateUtil {

    /**
     * A new formatter is built per call because SimpleDateFormat is not thread-safe, so a shared
     * instance would mix state between callers.
     */
    private static SimpleDateFormat format() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf;
    }

    public static Date toDate(String date) throws ParseException {
        // Throws ParseException when the text does not match the pattern; the trailing Z is
        // matched as literal text, not read as a zone.
        return format().parse(date);
    }

    public static String getDateNow() {
        return format().format(new Date());
    }
}
