/*
 * Represents one user-to-group membership row of the SKIGROUPS_OF_USER table. It is built either
 * directly from two ids or from a row read back as DBData. The two ids together form the primary
 * key and there are no other columns. Equality and hashing use the same pair, so two instances for
 * the same user and group compare equal.
 */
package com.torrinia.safe.manager.objects

import com.torrinia.safe.manager.library.database.DBData
import com.torrinia.safe.manager.library.database.DatabaseFull
import com.torrinia.safe.manager.library.database.DatabaseInit

class GroupOfUser: DatabaseFull
{
    companion object : DatabaseInit<GroupOfUser> {
        override fun databaseConstructor(dbData: DBData)         : GroupOfUser = GroupOfUser(dbData)
        override val            tableName                       : String      = "SKIGROUPS_OF_USER"
        override val            columnsName                     : List<String>   = listOf("*")
    }

    private    val            userId                          : Int
    private    val            groupId                         : Int

    constructor(userId: Int, groupId: Int) {
        this.userId       = userId
        this.groupId      = groupId
    }

    // Each key is checked before it is read, so a row lacking USER_ID or GROUP_ID raises an
    // Exception naming the missing key.
    constructor(dbData: DBData) {
        if (!dbData.containsKey("USER_ID"))
            throw Exception("Dictionary does not contains key: USER_ID")
        this.userId = dbData.getColumn<Int>("USER_ID")

        if (!dbData.containsKey("GROUP_ID"))
            throw Exception("Dictionary does not contains key: GROUP_ID")
        this.groupId = dbData.getColumn<Int>("GROUP_ID")
    }

    override val primaryKey    : DBData get() = DBData(listOf(
            "USER_ID"               to this.userId,
            "GROUP_ID"              to this.groupId))

    override val valuesToInsert: DBData get() = primaryKey + valuesToUpdate

    // Empty because every column belongs to the key, so valuesToInsert reduces to the key alone.
    override val valuesToUpdate: DBData get() = DBData()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as GroupOfUser
        if (groupId != other.groupId)                   return false
        if (userId != other.userId)                     return false
        return true
    }

    // Matches equals by using both ids; for example userId 2 and groupId 5 give 31 * 2 + 5 = 67.
    override fun hashCode(): Int {
        var result = userId
        result = 31 * result + groupId
        return result
    }
}
