/*
 * Sums up a list of involved people as an InvolvedInfo that holds the list size, the ids of people
 * with no delivery time and a chosen delivery date, then passes it to onDone.
 */
package com.torrinia.safe.manager.user

import com.torrinia.safe.manager.objects.Person
import kotlin.math.max

internal class InvolvedInfoCollector(private val onDone: (UserDatabase.InvolvedInfo) -> Unit)
    : Function1<MutableList<Person>, Unit> {
    override fun invoke(peopleInvolved: MutableList<Person>) {
        var hadToDeliver = false
        var deliveredToDate: Double? = null
        var deliveredToByAppDate: Double? = null
        val notDeliveredToIds = ArrayList<Int>()
        for (person in peopleInvolved) {
            // The run branch fires only when deliveryTime is null, because the let block yields
            // Unit; for example, times 3.0 and 5.0 keep 5.0, while a null time records that
            // person's id.
            person.deliveryTime?.let {
                if (deliveredToByAppDate == null) {
                    deliveredToByAppDate = it
                } else {
                    deliveredToByAppDate = max(deliveredToByAppDate!!, it)
                }
            } ?: run {
                hadToDeliver = true
                notDeliveredToIds.add(person.id)
            }
        }
        // The latest delivery time is only reported when everyone has one
        onDone(UserDatabase.InvolvedInfo(peopleInvolved.size,
                notDeliveredToIds,
                if (hadToDeliver) {
                    deliveredToDate
                } else {
                    // An empty list also lands here with no times seen, so the date passed is
                    // null.
                    deliveredToByAppDate
                }))
    }
}
