/*
 * Holds one date and a position string for a guide header, and formats the date as a weekday name
 * and as a day-and-month label.
 */
package com.drabelix.smartlibrary.guide.model;

import org.joda.time.format.DateTimeFormat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class GuideHeaderModel {

    private Date date;

    private String position;

    public GuideHeaderModel(String position, Date date) {
        this.position = position;
        this.date = date;
    }

    public String getCurrentDay() {
        // The "EEEE" pattern gives the full weekday name in the device locale, such as "Monday";
        // date must be non-null.
        return DateTimeFormat.forPattern("EEEE").withLocale(Locale.getDefault()).print(date.getTime());
    }

    public Date getDate() {
        return date;
    }

    public String getDateFormatted() {
        // The "dd MMMM" pattern gives a two-digit day and the full month name, such as "05 March".
        return new SimpleDateFormat("dd MMMM").format(date);
    }

    public String getPosition() {
        return position;
    }
}
