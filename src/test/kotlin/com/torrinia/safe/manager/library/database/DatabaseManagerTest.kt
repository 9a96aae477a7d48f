/*
 * Tests DatabaseManager on Robolectric's SQLite. It covers the migrations of a new and of an old
 * database and the model statements UserDatabase uses. It also covers raw inserts, updates and
 * deletes with dates and compound keys, writing after a failed sync, and Observable when an
 * observer leaves during notification. setUp runs before every test.
 */
package com.torrinia.safe.manager.library.database

import com.torrinia.safe.FileDirectory
import com.torrinia.safe.manager.library.database.migrations.Migration0001
import com.torrinia.safe.manager.library.database.migrations.Migration0002
import com.torrinia.safe.manager.library.database.migrations.Migration0003
import com.torrinia.safe.manager.objects.Person
import com.torrinia.safe.manager.objects.PersonRole
import com.torrinia.safe.manager.objects.enum_.RescueRefusedOptions
import com.torrinia.safe.manager.objects.enum_.SyncStatus
import com.torrinia.safe.utils.Observable
import com.torrinia.safe.utils.Observer
import net.sf.scuba.data.Gender
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.util.Date
import java.util.GregorianCalendar
import java.util.UUID
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class DatabaseManagerTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Set before Databases.initialize; the migration test below checks intervention folders
        // under this directory.
        FileDirectory.shared = app.filesDir
        Databases.initialize(app)
    }

    /**
     * Builds a PersonRole from a JSON object holding value and label.
     */
    private fun role(value: String, label: String) =
        PersonRole(JSONObject().put("value", value).put("label", label))

    // Every statement goes through the database queue, as the app's calls do: the first one
    // opens the database and runs the migrations there.
    private fun tables(db: DatabaseManager) =
        db.selectMulti(Select("SELECT name FROM sqlite_master WHERE type = 'table'")).map { it["name"] as String }

    /**
     * SQLite keeps the schema version in user_version; a fully migrated database reads 12.
     */
    private fun version(db: DatabaseManager) = db.selectMulti(Select("PRAGMA user_version")).single()["user_version"]

    @Test
    fun `a new database migrates to version 12 with its tables`() {
        val db = Databases.mainDB
        assertTrue(tables(db).containsAll(listOf("USER", "SKIGROUP", "SKIGROUPS_OF_USER", "INTERVENTION", "ATTACHMENT", "PERSON", "PERSON_ROLES")))
        assertEquals(12, version(db))
    }

    @Test
    fun `a version 3 database keeps its rows through the new schema`() {
        // Only the first three migrations are run, so the file has the old Operators,
        // Interventions and Attachments tables. Below they get one row each, linked by the uuid.
        val old = DatabaseManager(app, "old.db", listOf(Migration0001(), Migration0002(), Migration0003()))
        val uuid = UUID.randomUUID().toString()
        old.execute(EditQuery("INSERT INTO Operators(username, password, station_id, station_name) VALUES ('anna', 'x', 7, 'Nord')"))
        old.execute(EditQuery("INSERT INTO Interventions(uid_code, id, operator, timestamp, location_lat, location_lon, location_alt, location_acc, slope) VALUES ('$uuid', 40, 'anna', 1.0E9, 46.1, 10.2, 2000.0, 5.0, 'Pista Nera')"))
        old.execute(EditQuery("INSERT INTO Attachments(id, intervention_id, type, title, path) VALUES ('a1', '$uuid', 'photo', 'Foto', '/x.jpg')"))
        old.close()
        // A folder named after the old uuid; after migrating, a folder named after the new
        // intervention ID must exist.
        File(FileDirectory.shared, uuid).mkdirs()

        // The same file opened with all twelve migrations, so the first statement runs the ones it
        // lacks.
        val db = DatabaseManager(app, "old.db", List(12) { i -> migrationsOf(i) })
        val intervention = db.selectMulti(Select("SELECT * FROM INTERVENTION")).single()
        assertEquals(uuid, intervention["OLD_UUID_CODE"])
        assertEquals(40, intervention["ID_ON_SERVER"])
        // The group comes from the operator's station_id, 7, linked through the username.
        assertEquals(7, intervention["GROUP_ID"])
        assertEquals("Pista Nera", intervention["SLOPE_NAME"])
        val attachment = db.selectMulti(Select("SELECT * FROM ATTACHMENT")).single()
        assertEquals(intervention["ID"], attachment["INTERVENTION_ID"])
        // The type text 'photo' becomes the code P.
        assertEquals("P", attachment["TYPE"])
        assertTrue(File(FileDirectory.shared, intervention["ID"].toString()).isDirectory)
        assertEquals(12, version(db))
    }

    @Test
    fun `insert, select, update, sync and delete run as UserDatabase calls them`() {
        val db = Databases.mainDB
        db.execute(InsertModel(PersonRole, listOf(role("a", "A"), role("b", "B"))))
        // Read back sorted by VALUE, so the order is a, b.
        assertEquals(listOf("A", "B"), db.selectMulti(PersonRole, SelectModel(PersonRole, orderBy = "VALUE")).map { it.label })

        // The row is found by its VALUE 'a'; only its label changes.
        db.execute(UpdateModel(PersonRole, role("a", "A2")))
        assertEquals("A2", db.selectSingle(PersonRole, SelectModel(PersonRole, Q.equal("VALUE", "a")))?.label)

        var synced = false
        // A sync ends in its callback. Afterwards the table holds exactly the given roles: a
        // relabelled A3, b deleted and c added.
        db.execute(PersonRole, SyncModel(listOf(role("a", "A3"), role("c", "C")))) { synced = true }
        waitFor { synced }
        val roles = db.selectMulti(PersonRole, SelectModel(PersonRole, orderBy = "VALUE"))
        assertEquals(listOf("a" to "A3", "c" to "C"), roles.map { it.value to it.label })

        db.execute(DeleteModel(PersonRole, Q.equal("VALUE", "a")))
        assertEquals(listOf("c"), db.selectMulti(PersonRole, SelectModel(PersonRole)).map { it.value })
    }

    @Test
    fun `a person is stored and read back`() {
        val db = Databases.mainDB
        // The person row refers to intervention 5, so that intervention is inserted first.
        db.execute(EditQuery("INSERT INTO INTERVENTION(ID, STATUS, TIMESTAMP, LOCATION_LAT, LOCATION_LON, LOCATION_ALT, LOCATION_ACC, GROUP_ID) VALUES (5, 'unsync', 1.0, 0, 0, 0, 0, 1)"))
        val person = Person("Maria", "Rossi", GregorianCalendar(1990, 4, 17).time, "Bormio", "SO", "",
            "Via Roma", "3", "Sondrio", "SO", "ITA", "RSSMRA90E57B049X", Gender.FEMALE, RescueRefusedOptions.TransportRefused, "involved")
        db.execute(InsertModel(Person, person, DBData(), DBData("INTERVENTION_ID" to 5)))
        val stored = db.selectSingle(Person, SelectModel(Person, Q.equal("INTERVENTION_ID", 5)))!!
        // GregorianCalendar months start at 0, so month 4 is May, read back as 17/05/1990.
        assertEquals("17/05/1990", stored.dateOfBirth)
        assertEquals("M" to "R", stored.initialFirstName to stored.initialLastName)
        assertEquals("Bormio SO", stored.placeOfBirth)
        assertEquals(Gender.FEMALE, stored.gender)
        assertEquals(RescueRefusedOptions.TransportRefused, stored.rescueRefused)
        assertEquals(SyncStatus.Unsync, stored.status)
        assertEquals("involved", stored.role)
    }

    @Test
    fun `a date is found as stored, a pair of keys updates its own row, a condition without values deletes only its rows`() {
        val db = Databases.mainDB
        // A two-column primary key, for the per-row update below.
        db.execute(EditQuery("CREATE TABLE PAIR(A INTEGER, B INTEGER, V TEXT, D REAL, PRIMARY KEY(A, B))"))
        val date = Date(1_700_000_000_123)
        for ((a, b) in listOf(1 to 1, 1 to 2, 2 to 1, 2 to 2))
            // D holds the date only where a equals b, on rows (1,1) and (2,2); the other two rows
            // get null.
            db.execute(Insert(table = "PAIR", value = DBData(listOf("A" to a, "B" to b, "V" to "$a$b", "D" to date.takeIf { a == b }))))
        // The same Date, milliseconds included, finds both rows it was stored in.
        assertEquals(2, db.selectMulti(Select(listOf("*"), "PAIR", Q.equal("D", date))).size)
        // Each Update.Row names its row by both keys, so (1,1) becomes x, (2,2) becomes y, and 12
        // and 21 are kept.
        db.execute(Update("PAIR", listOf(Update.Row(DBData(listOf("A" to 1, "B" to 1)), DBData("V" to "x")),
            Update.Row(DBData(listOf("A" to 2, "B" to 2)), DBData("V" to "y")))))
        fun values() = db.selectMulti(Select(listOf("V"), "PAIR", orderBy = "A, B")).map { it["V"] }
        assertEquals(listOf("x", "12", "21", "y"), values())
        // The ISNULL condition carries no values and deletes only the two rows whose D is null,
        // leaving x and y.
        db.execute(Delete("PAIR", Q.nullable("D", QNullable.ISNULL)))
        assertEquals(listOf("x", "y"), values())
    }

    @Test
    fun `a sync whose statement fails leaves the later writes working`() {
        val db = Databases.mainDB
        // Two new roles under one key: the sync's insert breaks the key.
        db.execute(PersonRole, SyncModel(listOf(role("d", "D"), role("d", "D2"))))
        // Gives the failing sync time to run before the next write.
        Thread.sleep(300)
        val written = CountDownLatch(1)
        // The insert runs on its own thread with a 5-second limit, so a stalled database queue
        // fails the test instead of hanging it.
        Thread { db.execute(InsertModel(PersonRole, listOf(role("e", "E")))); written.countDown() }.start()
        assertTrue(written.await(5, TimeUnit.SECONDS))
        // Only e is left; the failed sync keeps none of its own roles.
        assertEquals(listOf("e"), db.selectMulti(PersonRole, SelectModel(PersonRole)).map { it.value })
    }

    @Test
    fun `an observer that leaves in its callback leaves the others notified`() {
        val observable = Observable<Int> { it(1) }
        val seen = mutableListOf<String>()
        var first: Observer<Int>? = null
        // first is assigned only after getAndAddObserver returns, so a delivery during that call
        // finds it null and does not destroy it. On post it records itself and destroys itself
        // inside its callback, and the second observer must still be called.
        first = observable.getAndAddObserver { first?.run { seen += "first"; destroy() } }
        observable.getAndAddObserver { seen += "second" }
        // Drops anything recorded while the observers were added, so only post's calls are
        // compared.
        seen.clear()
        observable.post()
        assertEquals(listOf("first", "second"), seen)
    }

    /**
     * Index 0 gives Migration0001 and index 11 gives Migration0012, each built through its
     * no-argument constructor.
     */
    private fun migrationsOf(index: Int): Migration =
        Class.forName("com.torrinia.safe.manager.library.database.migrations.Migration%04d".format(index + 1))
            .getDeclaredConstructor().newInstance() as Migration

    /**
     * Polls for up to 5 seconds, then asserts, so a timeout fails the test.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < end) Thread.sleep(10)
        assertTrue(condition())
    }
}
