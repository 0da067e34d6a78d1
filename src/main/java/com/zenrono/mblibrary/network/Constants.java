/*
 * Holds the preference key names that AppPrefConfig uses, plus two date helpers. getDate parses
 * yyyy-MM-dd HH:mm:ss text, and formatDate renders the parsed value as MMM dd, yyyy hh:mm a, in
 * 12-hour time with an AM/PM marker.
 */
package com.zenrono.mblibrary.network;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

class Constants {
    public static String name = "name";
    public static String token = "token";
    public static String email = "email";
    public static String one = "1";
    public static String date = "date";
    public static final String EMPTY = "";


    public static String formatDate(String date) {
        Date dateTime = getDate(date);
        String outputPattern = "MMM dd, yyyy hh:mm a";
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);
        return outputFormat.format(dateTime);
    }

    public static Date getDate(String date) {
        String inputPattern = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        try {
            return inputFormat.parse(date);
        } catch (ParseException e) {
            // Text that cannot be parsed yields the current time, so formatDate then shows the
            // moment of the call.
            return Calendar.getInstance().getTime();
        }
    }
}
