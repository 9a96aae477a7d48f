/*
 * Bundles a single User with a list of Group values.
 */
package com.torrinia.safe.manager.objects

data class UserAndGroups(
    val user: User,
    val groups: List<Group>
)
