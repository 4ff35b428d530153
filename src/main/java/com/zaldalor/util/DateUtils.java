/*
 * Formats and compares times that arrive as strings wrapping a millisecond count. Most methods
 * drop the first six and last two characters and parse the rest as a long, so "/Date(0)/" yields
 * 0. Other methods take plain dates in "MMM dd, yyyy" or day-first "dd/MM/yyyy" form. The GMT
 * methods format in GMT, and the localised ones use the device's time zone.
 */
package com.zaldalor.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class DateUtils {

    public String convertToDate(String time) {
        // No Locale is passed, so the month abbreviation follows the device's default locale.
        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy HH:mm");
        String dt = time.substring(6, time.length() - 2);
        Date date = new Date(Long.parseLong(dt));
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        // Cutting the last five characters removes the "HH:mm" part and leaves the date with a
        // trailing space.
        return sdf.format(date).substring(0, sdf.format(date).length() - 5);
    }

    public String convertToDateWithTimeLocalised(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy, hh:mm a");
        String dt = time.substring(6, time.length() - 2);
        Calendar calendar = Calendar.getInstance();
        sdf.setTimeZone(calendar.getTimeZone());
        calendar.setTimeInMillis(Long.parseLong(dt));
        // substring(0, length) returns the whole formatted string, including time and AM/PM.
        return sdf.format(calendar.getTime()).substring(0, sdf.format(calendar.getTime()).length());
    }

    public String convertToDateWithoutTimeLocalised(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy");
        String dt = time.substring(6, time.length() - 2);
        Calendar calendar = Calendar.getInstance();
        sdf.setTimeZone(calendar.getTimeZone());
        calendar.setTimeInMillis(Long.parseLong(dt));
        return sdf.format(calendar.getTime()).substring(0, sdf.format(calendar.getTime()).length());

    }

    public String convertTODateFORDOB(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm");
        String dt = time.substring(6, time.length() - 2);
        Date date = new Date(Long.parseLong(dt));
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        // As in convertToDate, the hours and minutes are cut off, leaving the month/day/year part
        // and a space.
        return sdf.format(date).substring(0, sdf.format(date).length() - 5);
    }

    /**
     * Describes how long before time2 the moment time1 was, in bucketed words. For example, a 90 s
     * gap gives "A minute ago", 259200 s (3 days) gives "3 days ago" and 20 days gives "2 weeks
     * ago". A negative gap falls into "Just Now".
     */
    public String publishedTime(String time1, String time2) {

        String dt = time1;
        String dt1 = time2;

        Long time1Entity = Long.parseLong(dt.substring(6, dt.length() - 2));
        Long time2Entity = Long.parseLong(dt1.substring(6, dt1.length() - 2));

        // Both values are milliseconds. Integer division turns the gap into whole seconds, so
        // 29999 ms counts as 29 s.
        Long diff = time2Entity - time1Entity;
        Long diffSec = diff / 1000;

        if (diffSec < 30) return "Just Now";
        else if (diffSec < 60) return (diffSec) + " seconds ago";
        else if (diffSec < 60 * 2) return "A minute ago";
        else if (diffSec < 60 * 60) return (diffSec / 60) + " minutes ago";
        else if (diffSec < 60 * 60 * 2) return "An hour ago";
        else if (diffSec < 60 * 60 * 24) return (diffSec / 60 / 60) + " hours ago";
        else if (diffSec < 60 * 60 * 24 * 2) return ("Yesterday");
        else if (diffSec < 60 * 60 * 24 * 7) return (diffSec / 60 / 60 / 24) + " days ago";
        else if (diffSec < 60 * 60 * 24 * 7 * 2) return "Last week";
        else if (diffSec < 60 * 60 * 24 * 31) return (diffSec / 60 / 60 / 24 / 7) + " weeks ago";
        else if (diffSec < 60 * 60 * 24 * 31 * 2) return "Last month";
        else if (diffSec / 60 / 60 / 24 < 365) return ((diffSec / 60 / 60 / 24 / 30) + " months ago");
        else if (diffSec < 60 * 60 * 24 * 365 * 2) return "Last year";
        else
            return diffSec / 60 / 60 / 24 / 365 + " years ago";
    }

    /**
     * Calculates the number of days between two dates
     *
     * @return number of days between the two dates
     */
    public static long getDaysBetweenDates(String startDate, String endDate) {

        // Both inputs must match "MMM dd, yyyy" in the device locale. If either fails to parse,
        // the trace is printed and 0 is returned.
        SimpleDateFormat simpl = new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault());
        long diff = 0;
        try {
            Date start = simpl.parse(startDate);
            Date end = simpl.parse(endDate);

            diff = elapsedTime(start, end, TimeUnit.DAYS);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return diff;
    }

    /**
     * Calculates the elapsed time between two dates
     *
     * @return elapsed duration between the two dates
     */
    private static long elapsedTime(Date startDate, Date endDate, TimeUnit precision) {
        // The result is negative when endDate comes before startDate.
        long difference = endDate.getTime() - startDate.getTime();
        // Rounded to the nearest unit: two local midnights are 23 or 25 hours apart across a
        // daylight-saving change, and that still counts as 1 day.
        return Math.round((double) difference / precision.toMillis(1));
    }

    public String convertDate(String giftVoucherValidity) {
        SimpleDateFormat simpl = new SimpleDateFormat("MMM dd, yyyy");

        Date initDate = null;
        try {
            // The input is read day first, so "05/03" means the fifth day of the third month.
            initDate = new SimpleDateFormat("dd/MM/yyyy").parse(giftVoucherValidity);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return simpl.format(initDate);
    }

    public boolean isAfterNow(String dayFirstDate) {
        Date initDate = null;
        try {
            initDate = new SimpleDateFormat("dd/MM/yyyy").parse(dayFirstDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // A parsed date falls at midnight of that day, so today's date is already past and returns
        // false. Only later dates return true.
        if (initDate.after(new Date()))
            return true;
        else
            return false;
    }
}
