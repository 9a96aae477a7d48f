/*
 * Holds the single app-wide DatabaseManager for the database named "mydb", built with
 * Migration0001 through Migration0012 in numbered order. initialize must run before anything reads
 * mainDB, and MainDatabase reaches the manager through this object.
 */
package com.torrinia.safe.manager.library.database

import android.content.Context
import com.torrinia.safe.manager.library.database.migrations.Migration0001
import com.torrinia.safe.manager.library.database.migrations.Migration0002
import com.torrinia.safe.manager.library.database.migrations.Migration0003
import com.torrinia.safe.manager.library.database.migrations.Migration0004
import com.torrinia.safe.manager.library.database.migrations.Migration0005
import com.torrinia.safe.manager.library.database.migrations.Migration0006
import com.torrinia.safe.manager.library.database.migrations.Migration0007
import com.torrinia.safe.manager.library.database.migrations.Migration0008
import com.torrinia.safe.manager.library.database.migrations.Migration0009
import com.torrinia.safe.manager.library.database.migrations.Migration0010
import com.torrinia.safe.manager.library.database.migrations.Migration0011
import com.torrinia.safe.manager.library.database.migrations.Migration0012

object Databases {
    /**
     * Reading this before initialize has run throws UninitializedPropertyAccessException.
     */
    lateinit var mainDB : DatabaseManager
    /**
     * Synchronized on the Databases object, so concurrent calls build managers one at a time; each
     * call replaces the previous manager with a new one.
     */
    @Synchronized fun initialize(ctx : Context) {
        mainDB = DatabaseManager(ctx, "mydb",
            listOf(
                Migration0001(),
                Migration0002(),
                Migration0003(),
                Migration0004(),
                Migration0005(),
                Migration0006(),
                Migration0007(),
                Migration0008(),
                Migration0009(),
                Migration0010(),
                Migration0011(),
                Migration0012()
            )
        )
    }
}
