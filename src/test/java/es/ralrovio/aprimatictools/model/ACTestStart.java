package es.ralrovio.aprimatictools.model;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import es.ralrovio.aprimatictools.activities.ACApp;
import es.ralrovio.aprimatictools.controller.ACDataManager;
import es.ralrovio.aprimatictools.controller.ACPreferenceManager;
import es.ralrovio.aprimatictools.model.sqlite.ACModelManager;
import es.ralrovio.aprimatictools.model.sqlite.databases.ACDatabasesManager;


/**
 * Test support: a fresh process for each test (the app's singletons dropped), and the first start
 * as the main activity runs it.
 */
public final class ACTestStart {

    private ACTestStart() {
    }

    /**
     * Robolectric keeps static fields between tests while it gives each test a new application,
     * so the singletons that hold a context or set-up state are dropped here.
     */
    public static void newProcess() throws Exception {
        ACApp.newProcess();
    }

    /**
     * The first start: the database filled from the assets, the preferences and the data manager
     * set up.
     */
    public static void firstStart(Context context) throws Exception {
        ACModelManager.getInstance().preloadDatabasesDataFromResources(context);
        ACPreferenceManager.getInstance().setupIfNeeded(context);
        SQLiteDatabase db = open(context);
        try {
            ACDataManager.getInstance().setup(db, null);
        } finally {
            close(context);
        }
    }

    public static SQLiteDatabase open(Context context) throws Exception {
        return ACDatabasesManager.getInstance().getSQLiteDatabase(context, "programmer", true);
    }

    public static void close(Context context) {
        ACDatabasesManager.getInstance().closeSQLiteDatabase(context, "programmer", true);
    }

    public static long count(SQLiteDatabase db, String table) {
        return DatabaseUtils.queryNumEntries(db, table);
    }
}
