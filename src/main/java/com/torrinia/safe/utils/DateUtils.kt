/*
 * Converts between seconds-since-epoch doubles, Date and Calendar, with every conversion going
 * through Date, so Double.calendar goes Double → Date → Calendar and Calendar's interval is read
 * from its Date. The functions at the bottom only delegate to these properties.
 */
package com.torrinia.safe.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * A new formatter is built on each access, so callers never share one instance; the pattern writes
 * a literal 000 after the three millisecond digits, in the default locale.
 */
val simpleDateFormatIso8601: SimpleDateFormat
    get() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'000'Z", Locale.getDefault())

val Double.date: Date
    get() {
        // The fraction is cut at whole milliseconds, e.g. 1.0004 s → 1000.4 → 1000 ms.
        val ms = (this * 1000).toLong()
        return Date(ms)
    }

val Date.timeIntervalSince1970: Double
    get() {
        // Dividing by 1000.0 keeps the millisecond fraction, e.g. 1500 ms → 1.5.
        return time / 1000.0
    }

val Calendar.timeIntervalSince1970: Double
    get() {
        return time.timeIntervalSince1970
    }

val Date.calendar: Calendar
    get() {
        // The Calendar gets the default time zone and locale; only its instant comes from the
        // Date.
        val cal = Calendar.getInstance()
        cal.time = this
        return cal
    }

val Double.calendar: Calendar
    get() {
        return date.calendar
    }

// The same conversions as functions, in the two forms the callers use.
@JvmName("dateOf") fun Double.getDate(): Date = date
/**
 * Without JvmName the extension and plain forms, and the property getters, would compile to
 * clashing static getDate(double)-style signatures.
 */
@JvmName("dateFrom") fun getDate(timeInterval: Double): Date = timeInterval.date
@JvmName("calendarOf") fun Date.getCalendar(): Calendar = calendar
@JvmName("calendarFrom") fun getCalendar(date: Date): Calendar = date.calendar
@JvmName("timeIntervalOf") fun Date.getTimeIntervalSince1970(): Double = timeIntervalSince1970
@JvmName("timeIntervalFrom") fun getTimeIntervalSince1970(date: Date): Double = date.timeIntervalSince1970
@JvmName("calendarFromInterval") fun getCalendar(timeInterval: Double): Calendar = timeInterval.calendar
@JvmName("timeIntervalFromCalendar") fun getTimeIntervalSince1970(calendar: Calendar): Double = calendar.timeIntervalSince1970
