package com.torrinia.safe.manager.objects

import com.torrinia.safe.utils.getCalendar
import java.util.Calendar
import java.util.Date

class Season(startYear: Int) {
    var name: String
    var startDate: Date
    var endDate: Date

    init {
        val endYear = startYear + 1
        // e.g. startYear 2023 gives "2023/2024".
        this.name = "$startYear/$endYear"

        // Cleared first, so both dates are midnight in the default time zone and two seasons of
        // the same year are equal.
        val calendar = Calendar.getInstance().apply { clear() }

        // A season runs from 1 August to 1 August of the following year
        calendar.set(startYear, Calendar.AUGUST, 1)
        this.startDate = calendar.time

        // Changing only the year keeps 1 August, so endDate is exactly one year after startDate.
        calendar.set(Calendar.YEAR, endYear)
        this.endDate = calendar.time
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as Season

        if (this.startDate != other.startDate) return false
        if (this.endDate != other.endDate) return false

        return true
    }

    override fun hashCode(): Int {
        var result = startDate.hashCode()
        result = 31 * result + endDate.hashCode()
        return result
    }

    companion object {
        /**
         * January to July belong to the season that began the previous year; e.g. a date in March
         * 2024 gives 2023, one in August 2024 gives 2024.
         */
        fun startYearOfSeason(date: Date): Int {
            val calendar        = getCalendar(date)
            val currYear        = calendar.get(Calendar.YEAR)
            val currMonth       = calendar.get(Calendar.MONTH)

            return when {
                currMonth <= Calendar.JULY  -> currYear - 1
                else                        -> currYear
            }
        }
    }
}
