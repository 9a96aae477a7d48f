/*
 * Wraps an Android SQLiteOpenHelper so callers can create tables, run edit statements and read
 * rows, either synchronously or through callbacks. The schema version is the number of migrations.
 * onCreate and onUpgrade run those migrations against the database the helper hands in, which
 * use() picks up through databaseOnMigration. Outside migrations, execute() routes work through a
 * named queue, and use() opens the writable database, counts nested users and closes it only when
 * the count drops to zero with no transaction open. Results reach callbacks through executeGlobal;
 * the synchronous overloads read them from a local variable, because on the sync path the callback
 * has already run when the call returns.
 */
package com.torrinia.safe.manager.library.database

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.util.Log
import com.torrinia.safe.FileDirectory
import com.torrinia.safe.manager.library.DispatchQueue
import com.torrinia.safe.utils.getTimeIntervalSince1970
import java.util.Date
import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger

/**
 * Passing migrations.size as the version means adding a migration to the end of the list triggers
 * onUpgrade for it on existing installs.
 */
class DatabaseManager(context: Context, name: String, private val migrations: List<Migration>) : SQLiteOpenHelper(context, name, null, migrations.size) {
    val documentsDirectory = FileDirectory.shared.absolutePath
    private var queue = DispatchQueue.global("Database queue $name")
    /**
     * Non-null only while onCreate or onUpgrade is running migrations; it makes use() run on that
     * database instead of opening writableDatabase.
     */
    private var databaseOnMigration: SQLiteDatabase? = null
    /**
     * Number of use() calls currently inside f on the writable database. Nested calls on the same
     * thread, such as the selects run from executeEditQuery, raise it above one, so the inner call
     * does not close the connection.
     */
    private val counter = AtomicInteger()

    override fun onConfigure(db: SQLiteDatabase) {
        super.onConfigure(db)
        db.setForeignKeyConstraintsEnabled(true)
    }

    /**
     * A fresh database runs every migration in list order, from index 0 to the end.
     */
    override fun onCreate(db: SQLiteDatabase) {
        databaseOnMigration = db
        Log.d("MKMK", "Migration on create")
        migrations.forEach { it.migrate(this) }
        databaseOnMigration = null
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        databaseOnMigration = db
        Log.d("MKMK", "Migration on upgrade: $oldVersion->$newVersion")
        // Versions are counts of applied migrations, so going from 3 to 5 runs migrations[3] and
        // migrations[4], and none that were applied before.
        for (i in oldVersion until newVersion) {
            migrations[i].migrate(this)
        }
        databaseOnMigration = null
    }

    // During a migration the database handed to the helper is used directly;
    // otherwise the writable database is closed once the last user is done and no transaction is open.
    @Synchronized
    private fun use(f: (SQLiteDatabase) -> Unit) {
        if (databaseOnMigration != null) {
            f(databaseOnMigration!!)
        } else {
            var database: SQLiteDatabase? = null
            try {
                database = writableDatabase
                // Incremented before f runs, so any nested use() from inside f sees a count above
                // zero and leaves the database open.
                counter.incrementAndGet()
                f(database)
            } finally {
                val counterValue = counter.decrementAndGet()
                // Closing is skipped while a transaction is open, which keeps the connection, and
                // so the transaction, alive between the separate async steps of the SyncModel
                // execute.
                if (database != null && !database.inTransaction() && counterValue == 0) {
                    database.close()
                }
            }
        }
    }

    /**
     * With sync true the caller waits for f to finish. With sync false, f is queued and this
     * returns at once.
     */
    private fun execute(sync: Boolean, f: (SQLiteDatabase) -> Unit) {
        if (sync) {
            // When the caller is already on this queue's thread, as with the selects nested inside
            // executeEditQuery, f runs inline instead of being dispatched to the queue it is
            // already running on.
            if (queue.threadId == Thread.currentThread().id) {
                use { f(it) }
            } else {
                queue.sync { use { f(it) } }
            }
        } else {
            queue.async { use { f(it) } }
        }
    }

    /**
     * Runs result callbacks on the shared global queue. With sync true the caller waits for them,
     * which is what lets the synchronous wrappers return the captured value.
     */
    internal fun executeGlobal(sync: Boolean, f: () -> Unit) {
        val queue = DispatchQueue.global()
        if (sync) {
            queue.sync { f() }
        } else {
            queue.async { f() }
        }
    }

    /**
     * Runs through use() directly rather than through the queue, so migrations can call it while
     * databaseOnMigration is set.
     */
    fun createTable(table: DBTable) {
        use { database ->
            var query = "CREATE TABLE ${table.tableName} ("
            // Keys of every column flagged primaryKey, in scheme order. One key is declared inline
            // on its column; two or more become a table constraint.
            val primaryKeys = table.scheme.filter { it.value.primaryKey }.map { it.key }
            query += table.scheme.map {
                var value = "${it.key} ${it.value.type.value} ${it.value.options.joinToString(" ") { it.value }}"
                // For a scheme with id (primary) and name, this gives "id … PRIMARY KEY, name …".
                // With id and name both primary, neither column gets the suffix here.
                if (primaryKeys.size == 1 && primaryKeys[0] == it.key) {
                    value += " PRIMARY KEY"
                }
                value
            }.joinToString(", ")
            // Columns without a foreignKey map to null and are dropped, so only real references
            // produce a constraint clause.
            val foreignKeys = table.scheme.map { (key, value) ->
                value.foreignKey?.let {
                    "FOREIGN KEY(${key}) REFERENCES ${it.tableName}(${it.column}) ON DELETE ${it.onDelete.value}"
                }
            }.filterNotNull()
            if (foreignKeys.isNotEmpty()) {
                query += ", ${foreignKeys.joinToString(", ")}"
            }
            // Composite keys come last, after the foreign keys, for example ", PRIMARY KEY(id,
            // name)".
            if (primaryKeys.size > 1) {
                query += ", PRIMARY KEY(${primaryKeys.joinToString(", ")})"
            }
            // Without the default id, the table is created WITHOUT ROWID. SQLite requires such a
            // table to declare a primary key.
            query += if (table.withDefaultId) {
                ");"
            } else {
                ") WITHOUT ROWID;"
            }
            database.execSQL(query)
        }
    }

    fun migrateRunSQLite(query: String) {
        use { database ->
            database.execSQL(query, arrayOf<Any>())
        }
    }

    /**
     * Opens the transaction on the database queue. It then stays open across later use() calls,
     * because use() will not close a database that is in a transaction.
     */
    private fun startTransaction(sync: Boolean = true) {
        execute(sync) { database ->
            database.beginTransaction()
        }
    }

    /**
     * Marks the transaction successful only when commit is true. Otherwise endTransaction rolls it
     * back. The finally block ends the transaction even if marking it fails.
     */
    private fun endTransaction(sync: Boolean = true, commit: Boolean, onDone: (() -> Unit)? = null) {
        execute(sync) { database ->
            try {
                if (commit) {
                    database.setTransactionSuccessful()
                }
            } finally {
                database.endTransaction()
                if (onDone != null) {
                    // onDone is dispatched only after the transaction has ended, so it sees the
                    // committed or rolled-back state.
                    executeGlobal(sync) {
                        onDone()
                    }
                }
            }
        }
    }

    /**
     * Reads every column of each row into a DBData keyed by column name, and passes the list to
     * onDone through executeGlobal.
     */
    private fun executeSelectQuery(
        query: Select,
        getOnlyFirst: Boolean = false,
        sync: Boolean,
        onDone: (List<DBData>) -> Unit
    ) {
        execute(sync) {
            val cursor =
                it.rawQuery(query.sql, query.values.map {
                    when (it) {
                        // rawQuery binds only strings, so null is sent as the text "NULL",
                        // Booleans as "1" or "0", and dates as the seconds the edit queries store.
                        null -> "NULL"
                        is Date -> it.getTimeIntervalSince1970().toString()
                        is Boolean -> {
                            if (it) {
                                "1"
                            } else {
                                "0"
                            }
                        }

                        else -> it.toString()
                    }
                }.toTypedArray())
            try {
                val data = mutableListOf<DBData>()
                // An empty result skips the loop, so onDone still receives an empty list.
                if (cursor.count > 0) {
                    cursor.moveToFirst()
                    // The loop continues only while getOnlyFirst is false and moveToNext succeeds.
                    // Because of short-circuiting, with getOnlyFirst the cursor is never advanced
                    // and exactly one row is read.
                    do {
                        val row = DBData()
                        for (i in 0 until cursor.columnCount) {
                            // Each column is read by the type SQLite reports for it in this row.
                            // Cursor.FIELD_TYPE_NULL falls to the else branch and is stored as
                            // null.
                            row[cursor.getColumnName(i)] = when (cursor.getType(i)) {
                                Cursor.FIELD_TYPE_INTEGER -> {
                                    if (cursor.isNull(i)) {
                                        null
                                    } else {
                                        cursor.getInt(i)
                                    }
                                }

                                Cursor.FIELD_TYPE_FLOAT -> {
                                    if (cursor.isNull(i)) {
                                        null
                                    } else {
                                        cursor.getDouble(i)
                                    }
                                }

                                Cursor.FIELD_TYPE_STRING -> {
                                    if (cursor.isNull(i)) {
                                        null
                                    } else {
                                        cursor.getString(i)
                                    }
                                }

                                Cursor.FIELD_TYPE_BLOB -> {
                                    if (cursor.isNull(i)) {
                                        null
                                    } else {
                                        cursor.getBlob(i)
                                    }
                                }

                                else -> null
                            }
                        }
                        data.add(row)
                    } while (!(getOnlyFirst || !cursor.moveToNext()))
                }
                // This runs inside the try, so if onDone throws, the exception is logged and
                // rethrown, and the cursor is still closed.
                executeGlobal(sync) {
                    onDone(data)
                }
            } catch (e: Exception) {
                Log.e("Database", e.stackTraceToString())
                throw e
            } finally {
                cursor.close()
            }
        }
    }

    /**
     * Binds the values in their stored forms: dates as seconds, Booleans as 1 or 0, UUIDs as text.
     * It then reports the last inserted row id and the changed-row count to onDone.
     */
    private fun executeEditQuery(
        query: EditQuery,
        sync: Boolean,
        onDone: ((DBData) -> Unit)?
    ) {
        execute(sync) {
            try {
                it.execSQL(query.sql, query.values.map {
                    when (it) {
                        is Date -> it.getTimeIntervalSince1970()
                        is Boolean -> if (it) 1 else 0
                        is UUID -> it.toString()
                        else -> it
                    }
                }.toTypedArray())
                // Both selectSingle calls are sync and already run on the database queue thread,
                // so they execute inline on the same connection, right after the statement.
                val data = DBData(
                    listOf(
                        "LAST_ID_INSERTED" to selectSingle(Select("SELECT last_insert_rowid();")) {
                            // The value comes from cursor.getInt, because last_insert_rowid() is
                            // reported as an integer column.
                            it["last_insert_rowid()"] as Int
                        },
                        "COUNT_OF_ROWS_CHANGED" to selectSingle(Select("SELECT changes();")) {
                            it["changes()"] as Int
                        }
                    )
                )
                executeGlobal(sync) {
                    onDone?.invoke(data)
                }
            } catch (e: Exception) {
                Log.e("Database", e.stackTraceToString())
                // A failed statement of the sync flow ends its transaction without committing, so
                // the connection is not left inside it.
                if (databaseOnMigration == null && it.inTransaction()) it.endTransaction()
                throw e
            }
        }
    }

    /**
     * Turns each row into an Element with buildElement. Rows for which it returns null are left
     * out of the list passed to onDone.
     */
    private fun <Element> executeSelectQuery(
        query: Select,
        getOnlyFirst: Boolean = false,
        sync: Boolean,
        buildElement: (DBData) -> Element?,
        onDone: (List<Element>) -> Unit
    ) {
        executeSelectQuery(query, getOnlyFirst, sync) { dbData ->
            onDone(
                dbData.mapNotNull {
                    try {
                        buildElement(it)
                    } catch (e: Exception) {
                        Log.e("Database", e.stackTraceToString())
                        throw e
                    }
                }
            )
        }
    }

    /**
     * Fire-and-forget form: the statement is queued and onDone, if given, runs later on the global
     * queue.
     */
    fun execute(
        query: EditQuery,
        onDone: ((DBData) -> Unit)? = null
    ) {
        executeEditQuery(query, false, onDone)
    }

    /**
     * Runs on the sync path, so the lambda assigning data has already run when execute returns. If
     * the statement throws, the exception propagates instead.
     */
    fun execute(
        query: EditQuery
    ): DBData {
        var data = DBData()
        executeEditQuery(query, true) {
            data = it
        }
        return data
    }

    /**
     * Makes the stored rows matching sync.selectCondition equal sync.objects. It deletes stored
     * rows not in objects (when delete is true), inserts objects not yet stored and updates stored
     * ones that have pending values. All of this happens in one transaction that is committed
     * before onDone.
     */
    fun <Model : DatabaseFull> execute(
        companion: DatabaseInit<out Model>,
        sync: SyncModel<Model>,
        delete: Boolean = true,
        onDone: ((DBData) -> Unit)? = null
    ) {
        // With nothing to keep, the delete removes everything the condition selects. With delete
        // false, the method returns and onDone is never called.
        if (sync.objects.isEmpty()) {
            if (delete) {
                execute(DeleteModel(companion, sync.selectCondition)) { onDone?.invoke(it) }
            } else {
                return
            }
        } else {
            // Commits the transaction opened below. onDone receives the DBData of the last
            // statement run, or an empty DBData if none ran.
            fun end(onDone: ((DBData) -> Unit)?, data: DBData) {
                endTransaction(commit = true)
                onDone?.invoke(data)
            }

            fun update(
                sync: SyncModel<Model>,
                companion: DatabaseInit<out Model>,
                list: List<Model>,
                onDone: ((DBData) -> Unit)?,
                lastData: DBData
            ) {
                // Membership uses the model's equals. Only stored objects that have non-empty
                // valuesToUpdate are written.
                val objectsToUpdate = sync.objects.filter { model ->
                    list.contains(model)
                }.filter { it.valuesToUpdate.isNotEmpty() }
                if (objectsToUpdate.isNotEmpty()) {
                    execute(UpdateModel(companion, objectsToUpdate, sync.additionalPks, sync.additionalValues)) {
                        end(onDone, it)
                    }
                } else {
                    end(onDone, lastData)
                }
            }

            fun insert(
                sync: SyncModel<Model>,
                companion: DatabaseInit<out Model>,
                list: List<Model>,
                onDone: ((DBData) -> Unit)?,
                lastData: DBData
            ) {
                // Objects absent from the stored list are new rows. Each step calls the next from
                // its callback, giving the order delete, insert, update, end.
                val objectsToInsert = sync.objects.filter { model ->
                    !list.contains(model)
                }
                if (objectsToInsert.isNotEmpty()) {
                    execute(InsertModel(companion, objectsToInsert, sync.additionalPks, sync.additionalValues)) {
                        update(sync, companion, list, onDone, it)
                    }
                } else {
                    update(sync, companion, list, onDone, lastData)
                }
            }

            // The existing rows are loaded asynchronously, so the whole chain runs on queues and
            // this method returns before any change is made.
            selectMulti(companion, SelectModel(companion, sync.selectCondition)) { oldList ->
                startTransaction()
                if (delete) {
                    // Stored rows that are not in sync.objects, compared with equals, are the ones
                    // removed.
                    val models = oldList.filter { !sync.objects.contains(it) }
                    if (models.isNotEmpty()) {
                        execute(DeleteModel(companion, models, sync.additionalPks)) {
                            insert(sync, companion, oldList, onDone, it)
                        }
                    } else {
                        insert(sync, companion, oldList, onDone, DBData())
                    }
                } else {
                    insert(sync, companion, oldList, onDone, DBData())
                }
            }
        }
    }

    /**
     * Reads with getOnlyFirst, so only the first row is built. Returns null when there is no row
     * or when buildModel returns null for it.
     */
    fun <Model> selectSingle(
        query: Select,
        buildModel: (DBData) -> Model?
    ): Model? {
        var model: Model? = null
        executeSelectQuery(query, true, true, buildModel) {
            model = it.firstOrNull()
        }
        return model
    }

    /**
     * Async form: onDone later receives the first built row, or null.
     */
    fun <Model> selectSingle(
        query: Select,
        buildModel: (DBData) -> Model?,
        onDone: (Model?) -> Unit,
    ) {
        executeSelectQuery(query, true, false, buildModel) { onDone(it.firstOrNull()) }
    }

    /**
     * Builds the model from the row with the companion's databaseConstructor.
     */
    fun <Model : DatabaseObject> selectSingle(
        companion: DatabaseInit<out Model>,
        query: Select,
    ): Model? {
        return selectSingle(query) { companion.databaseConstructor(it) }
    }

    fun <Model : DatabaseObject> selectSingle(
        companion: DatabaseInit<out Model>,
        query: Select,
        onDone: (Model?) -> Unit
    ) {
        selectSingle(query, { companion.databaseConstructor(it) }, onDone)
    }

    /**
     * Returns the raw rows as DBData, without mapping them to a model.
     */
    fun selectMulti(
        query: Select,
    ): List<DBData> {
        var data: List<DBData> = emptyList()
        executeSelectQuery(query, false, true) {
            data = it
        }
        return data
    }

    /**
     * Rows for which buildElement returns null are skipped, so the result can be shorter than the
     * row count.
     */
    fun <Element> selectMulti(
        query: Select,
        buildElement: (DBData) -> Element?
    ): List<Element> {
        var data: List<Element> = emptyList()
        executeSelectQuery(query, false, true, buildElement) {
            data = it
        }
        return data
    }

    /**
     * Async form: returns at once, and onDone receives the built list later on the global queue.
     */
    fun <Element> selectMulti(
        query: Select,
        buildElement: (DBData) -> Element?,
        onDone: (List<Element>) -> Unit
    ) {
        executeSelectQuery(query, false, false, buildElement, onDone)
    }

    /**
     * Same as the generic selectMulti, with the companion's databaseConstructor as the row
     * builder.
     */
    fun <Element : DatabaseObject> selectMulti(
        companion: DatabaseInit<out Element>,
        query: Select
    ): List<Element> {
        return selectMulti(query) { companion.databaseConstructor(it) }
    }

    fun <Element : DatabaseObject> selectMulti(
        companion: DatabaseInit<out Element>,
        query: Select,
        onDone: (List<Element>) -> Unit
    ) {
        selectMulti(query, { companion.databaseConstructor(it) }, onDone)
    }
}
