/*
 * Formats the current moment as a day-month-year string with a 12-hour clock and an AM/PM marker.
 */
package com.melnofen.audiotimer.commons;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CommonUtilities {

    // Get Current Date Time Method
    public static String getCurrentDateTime() {
        // Locale.US keeps the AM/PM marker in English whatever the device locale is.
        DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm aa", Locale.US);
        Date date = new Date();
        return dateFormat.format(date);
    }
}
