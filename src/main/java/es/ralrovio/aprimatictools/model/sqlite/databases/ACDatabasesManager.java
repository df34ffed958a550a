/*
 * Hands out one shared, reference-counted SQLite connection per database name and closes it when
 * the last holder releases it. A singleton keeps a set of per-database managers. Each public call
 * finds or creates the manager for a name and forwards to that manager's counted open or close.
 * Every getSQLiteDatabase call must be paired with a closeSQLiteDatabase call for the same name:
 * the first open creates the connection, and the close that brings the count back to zero closes
 * it. The nested open helper defines the schema at version 9 and rebuilds most tables whenever the
 * stored version differs.
 */
package es.ralrovio.aprimatictools.model.sqlite.databases;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import es.ralrovio.aprimatictools.exceptions.ACException;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public final class ACDatabasesManager
{
    /**
     * Created lazily by getInstance under the class lock and never reset.
     */
    private static ACDatabasesManager instance;

    /**
     * Searched by linear scan in getDatabaseManager. That method always asks for read-write, so in
     * practice the set holds at most one entry, for "programmer".
     */
    private Set<ACDatabaseManager> ACDatabaseManagers = new HashSet<>();

    /**
     * Pairs one open helper with a use counter. The connection field is non-null only between the
     * first counted open and the close that returns the count to zero.
     */
    private static final class ACDatabaseManager
    {
        private final SQLiteOpenHelper ACSQLiteOpenHelper;
        private final AtomicInteger ACCounter;
        private final boolean ACReadWrite;
        private SQLiteDatabase ACSQLiteDatabase;

        /**
         * Only the name "programmer" is accepted; any other name throws IllegalArgumentException
         * before anything is built. readWrite later chooses between getWritableDatabase and
         * getReadableDatabase.
         */
        private ACDatabaseManager(Context context, String databaseName, boolean readWrite)
        {
            if (!databaseName.equals("programmer"))
                throw new IllegalArgumentException("Invalid database name");

            ACSQLiteOpenHelper = new ACProgrammerDatabaseSQLiteOpenHelper(context);
            ACCounter = new AtomicInteger();
            ACReadWrite = readWrite;
        }

        @Override
        public boolean equals(Object databaseManager)
        {
            // Two managers are equal when their stripped file names and modes both match, as
            // checked in equalsToDatabaseManager.
            return databaseManager == this || databaseManager != null && (databaseManager instanceof ACDatabaseManager) && equalsToDatabaseManager((ACDatabaseManager) databaseManager);
        }

        @Override
        public int hashCode()
        {
            // Hashes only the name, so managers that differ only in mode share a hash, which stays
            // consistent with equals.
            return getDatabaseName().hashCode();
        }

        private synchronized SQLiteDatabase getSQLiteDatabase() throws ACException
        {
            // Increment the counter until it is greater than 0; if it becomes 1, the database is opened.
            int counter;

            do
            {
                // Example: from 0 one increment gives 1 and the connection is opened; from 2 it
                // gives 3 and the existing connection is returned. A counter left at -1 takes two
                // passes to reach 1.
                counter = ACCounter.incrementAndGet();
            }
            while (counter < 1);

            if (counter == 1)
            {
                // After a close the field is null again, so the helper builds a fresh connection
                // here.
                if (ACSQLiteDatabase == null)
                {
                    try
                    {
                        // On first access to the file, the helper may run onCreate, onUpgrade or
                        // onDowngrade inside this call.
                        ACSQLiteDatabase = (ACReadWrite ? ACSQLiteOpenHelper.getWritableDatabase() : ACSQLiteOpenHelper.getReadableDatabase());
                    }
                    catch (SQLiteException e)
                    {
                        // SQLiteException from the helper is rethrown as ACException with the
                        // OPEN_DATABASE code. The counter is decremented first so a later caller opens again.
                        ACCounter.decrementAndGet();
                        throw new ACException(getDatabaseName() + "database cannot be opened", ACException.ACExceptionCode.OPEN_DATABASE.getValue(), e);
                    }
                }
            }

            // With a count above 1 the connection comes from an earlier caller's successful open,
            // so null here means the counter and field disagree.
            if (ACSQLiteDatabase == null)
                throw new AssertionError("The database should not be null");

            return ACSQLiteDatabase;
        }

        private synchronized void closeSQLiteDatabase()
        {
            // Decrement the counter and if its value is less than or equal to 0, the database is closed. A negative counter is raised back to 0.
            int counter = ACCounter.decrementAndGet();

            // Example: with two holders the count is 2. The first close gives 1 and leaves the
            // connection open; the second gives 0 and closes it.
            if (counter <= 0)
            {
                if (ACSQLiteDatabase == null)
                    throw new AssertionError("Invalid logic. If counter is positive (before being decremented), the database should not be null");

                if (!ACSQLiteDatabase.isOpen())
                    throw new AssertionError("Invalid logic. If counter is positive (before being decremented), the database should be open");

                // Ending a transaction that was never marked successful rolls back its changes
                // before the connection closes.
                if (ACSQLiteDatabase.inTransaction())
                    ACSQLiteDatabase.endTransaction();

                ACSQLiteDatabase.close();
                // Cleared so the next counted open goes back through the helper.
                ACSQLiteDatabase = null;
            }

            while (counter < 0)
            {
                counter = ACCounter.incrementAndGet();
            }
        }

        private String getDatabaseName()
        {
            // Drops everything from the last dot on. "programmer.sqlite" becomes "programmer",
            // "a.b.sqlite" becomes "a.b", and a name with no dot is returned unchanged. Callers
            // must pass this stripped form to find a manager.
            String databaseName = ACSQLiteOpenHelper.getDatabaseName();

            return (databaseName.contains(".") ? databaseName.substring(0, databaseName.lastIndexOf(".")) : databaseName);
        }

        private boolean isReadWrite()
        {
            return ACReadWrite;
        }

        private boolean equalsToDatabaseManager(ACDatabaseManager databaseManager)
        {
            return getDatabaseName().equals(databaseManager.getDatabaseName()) && (isReadWrite() == databaseManager.isReadWrite());
        }
    }

    /**
     * Opens the file "programmer.sqlite" at schema version 9 with the default cursor factory.
     */
    private static final class ACProgrammerDatabaseSQLiteOpenHelper extends SQLiteOpenHelper
    {
        private ACProgrammerDatabaseSQLiteOpenHelper(Context context)
        {
            super(context, "programmer.sqlite", null, 9);
        }

        @Override
        public void onCreate(SQLiteDatabase db)
        {
            // configuration and user use IF NOT EXISTS because onUpgrade keeps them and then calls
            // this method; a plain CREATE TABLE would fail on a table that already exists.
            db.execSQL(
                "CREATE TABLE IF NOT EXISTS configuration (_id INTEGER PRIMARY KEY NOT NULL, installation_id TEXT, count INTEGER)");

            db.execSQL(
                "CREATE TABLE element (_id INTEGER PRIMARY KEY NOT NULL, element_id INTEGER, element_index INTEGER, size INTEGER, enabled INTEGER, tag TEXT, name TEXT, notes TEXT)");

            db.execSQL(
                "CREATE TABLE error (_id INTEGER PRIMARY KEY NOT NULL, error_id INTEGER, payload_value TEXT, warning INTEGER, enabled INTEGER, title TEXT, subtitle TEXT, caption TEXT)");

            db.execSQL(
                "CREATE TABLE error_translation (_id INTEGER PRIMARY KEY NOT NULL, error_id INTEGER, language_code TEXT, title TEXT, subtitle TEXT, caption TEXT)");

            db.execSQL(
                "CREATE TABLE language (_id INTEGER PRIMARY KEY NOT NULL, language_code TEXT, default_language INTEGER, name TEXT, notes TEXT)");

            db.execSQL(
                "CREATE TABLE preference (_id INTEGER PRIMARY KEY NOT NULL, preference_id INTEGER, hidden INTEGER, enabled INTEGER, sorting INTEGER, tag TEXT, name TEXT, title TEXT, subtitle TEXT, caption TEXT)");

            db.execSQL(
                "CREATE TABLE preference_element (_id INTEGER PRIMARY KEY NOT NULL, preference_id INTEGER, element_id INTEGER, payload_value TEXT)");

            db.execSQL(
                "CREATE TABLE preference_translation (_id INTEGER PRIMARY KEY NOT NULL, preference_id INTEGER, language_code TEXT, title TEXT, subtitle TEXT, caption TEXT)");

            db.execSQL(
                "CREATE TABLE record (_id INTEGER PRIMARY KEY NOT NULL, record_id INTEGER, record_type_id INTEGER, read_allowed INTEGER, write_allowed INTEGER, save_allowed INTEGER, load_allowed INTEGER, stop_allowed INTEGER, hidden INTEGER, enabled INTEGER, sorting INTEGER, tag TEXT, name TEXT, title TEXT, subtitle TEXT, caption TEXT, command_instructions TEXT, date1 INTEGER, date2 INTEGER, date3 INTEGER, link1 TEXT, link2 TEXT, link3 TEXT, insert_date INTEGER, update_date INTEGER, delete_date INTEGER)");

            db.execSQL(
                "CREATE TABLE record_element (_id INTEGER PRIMARY KEY NOT NULL, record_id INTEGER, element_id INTEGER, payload_value TEXT)");

            db.execSQL(
                "CREATE TABLE record_payload (_id INTEGER PRIMARY KEY NOT NULL, record_payload_id INTEGER, configuration_record_id INTEGER, payload_value TEXT, read_date INTEGER, write_date INTEGER, save_date INTEGER, insert_date INTEGER, update_date INTEGER, delete_date INTEGER)");

            db.execSQL(
                "CREATE TABLE record_record_payload (_id INTEGER PRIMARY KEY NOT NULL, record_id INTEGER, record_payload_id INTEGER)");

            db.execSQL(
                "CREATE TABLE record_translation (_id INTEGER PRIMARY KEY NOT NULL, record_id INTEGER, language_code TEXT, title TEXT, subtitle TEXT, caption TEXT, command_instructions TEXT)");

            db.execSQL(
                "CREATE TABLE record_type (_id INTEGER PRIMARY KEY NOT NULL, record_type_id INTEGER, tag TEXT, name TEXT, notes TEXT)");

            db.execSQL(
                "CREATE TABLE sender_receiver (_id INTEGER PRIMARY KEY NOT NULL, receiver_user_id INTEGER, record_id INTEGER, receiver_email TEXT, sender_email TEXT, sender_user_id INTEGER, send_date INTEGER)");

            db.execSQL(
                "CREATE TABLE setting (_id INTEGER PRIMARY KEY NOT NULL, setting_id INTEGER, element_id INTEGER, parent_setting_id INTEGER, widget_id INTEGER, payload_value_availability TEXT, default_payload_value TEXT, open_by_default INTEGER, single_selection INTEGER, hidden INTEGER, editable INTEGER, enabled INTEGER, sorting INTEGER, tag TEXT, name TEXT, unit_of_measure TEXT, base_value INTEGER, unit_step INTEGER, power_step INTEGER, title TEXT, subtitle TEXT, caption TEXT, date1 INTEGER, date2 INTEGER, date3 INTEGER, link1 TEXT, link2 TEXT, link3 TEXT)");

            db.execSQL(
                "CREATE TABLE setting_translation (_id INTEGER PRIMARY KEY NOT NULL, setting_id INTEGER, language_code TEXT, title TEXT, subtitle TEXT, caption TEXT)");

            db.execSQL(
                "CREATE TABLE IF NOT EXISTS user (_id INTEGER PRIMARY KEY NOT NULL, user_id INTEGER, email TEXT, password TEXT, first_name TEXT, second_name TEXT, firebase TEXT)");

            db.execSQL(
                "CREATE TABLE widget (_id INTEGER PRIMARY KEY NOT NULL, widget_id INTEGER, tag TEXT, name TEXT, notes TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
        {
            // Drops every table except configuration and user. Their rows are lost on any version
            // change, while those two keep their data, and onCreate does not alter their existing
            // columns.
            db.execSQL(
                "DROP TABLE IF EXISTS element");

            db.execSQL(
                "DROP TABLE IF EXISTS error");

            db.execSQL(
                "DROP TABLE IF EXISTS error_translation");

            db.execSQL(
                "DROP TABLE IF EXISTS language");

            db.execSQL(
                "DROP TABLE IF EXISTS preference");

            db.execSQL(
                "DROP TABLE IF EXISTS preference_element");

            db.execSQL(
                "DROP TABLE IF EXISTS preference_translation");

            db.execSQL(
                "DROP TABLE IF EXISTS record");

            db.execSQL(
                "DROP TABLE IF EXISTS record_element");

            db.execSQL(
                "DROP TABLE IF EXISTS record_payload");

            db.execSQL(
                "DROP TABLE IF EXISTS record_record_payload");

            db.execSQL(
                "DROP TABLE IF EXISTS record_translation");

            db.execSQL(
                "DROP TABLE IF EXISTS record_type");

            db.execSQL(
                "DROP TABLE IF EXISTS sender_receiver");

            db.execSQL(
                "DROP TABLE IF EXISTS setting");

            db.execSQL(
                "DROP TABLE IF EXISTS setting_translation");

            db.execSQL(
                "DROP TABLE IF EXISTS widget");

            // Recreates the dropped tables; the IF NOT EXISTS statements skip the two that were
            // kept.
            onCreate(db);
        }

        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion)
        {
            // Treats a downgrade like an upgrade. Without this override, SQLiteOpenHelper's
            // default onDowngrade throws when the stored version is newer.
            onUpgrade(db, oldVersion, newVersion);
        }

    }

    /**
     * Instances come only from getInstance.
     */
    private ACDatabasesManager() { }

    /**
     * The class lock stops two threads from each creating an instance.
     */
    public static synchronized ACDatabasesManager getInstance()
    {
        if (instance == null)
            instance = new ACDatabasesManager();

        return instance;
    }

    /**
     * Runs under the singleton's lock, then under the manager's own lock, so opens and closes do
     * not interleave. An unknown name throws IllegalArgumentException from the manager constructor
     * here, not ACException.
     */
    public final synchronized SQLiteDatabase getSQLiteDatabase(Context context, String databaseName, boolean readWrite) throws ACException
    {
        return getDatabaseManager(context, databaseName, readWrite).getSQLiteDatabase();
    }


    /**
     * Pair with an earlier getSQLiteDatabase for the same name. The lookup always returns the
     * read-write manager, so readWrite does not change which counter is decremented.
     */
    public final synchronized void closeSQLiteDatabase(Context context, String databaseName, boolean readWrite)
    {
        getDatabaseManager(context, databaseName, readWrite).closeSQLiteDatabase();
    }

    /**
     * Returns the manager for a name, creating it on first use. Example: the first call with
     * "programmer" finds nothing, adds a manager whose helper name strips to "programmer", and the
     * recursive call then finds it. The recursion cannot repeat for other names, because the
     * constructor throws before add.
     */
    private ACDatabaseManager getDatabaseManager(Context context, String databaseName, boolean readWrite)
    {
        // A single read-write manager is shared regardless of the requested mode.
        boolean ACReadWrite = true;

        // Compares against the stripped name, so passing "programmer.sqlite" matches nothing and
        // reaches the constructor, which rejects it.
        for (ACDatabaseManager databaseManager : ACDatabaseManagers)
            if (databaseManager.getDatabaseName().equals(databaseName) && ACReadWrite == databaseManager.isReadWrite())
                return databaseManager;

        // The HashSet uses the equals and hashCode above, so an entry equal to an existing one
        // would not be added twice.
        ACDatabaseManagers.add(new ACDatabaseManager(context, databaseName, ACReadWrite));

        return getDatabaseManager(context, databaseName, ACReadWrite);
    }
}
