package com.torrinia.safe.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * A new formatter is built on every read, so callers never share one SimpleDateFormat instance
 * across threads.
 */
val simpleDateFormatIso8601: SimpleDateFormat
    get() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZ", Locale.getDefault())

val Double.date: Date
    get() {
        // Seconds to milliseconds, truncated toward zero: 1.9999 s becomes 1999 ms.
        val ms = (this * 1000).toLong()
        return Date(ms)
    }

val Date.timeIntervalSince1970: Double
    get() {
        return time / 1000.0
    }

val Calendar.timeIntervalSince1970: Double
    get() {
        return time.timeIntervalSince1970
    }

val Date.calendar: Calendar
    get() {
        val cal = Calendar.getInstance()
        cal.time = this
        return cal
    }

val Double.calendar: Calendar
    get() {
        return date.calendar
    }
