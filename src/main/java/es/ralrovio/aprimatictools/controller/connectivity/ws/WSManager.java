/*
 * Sends the app's web service calls (register, login, send file, list files) through one shared
 * Volley request queue and hands each outcome to a caller-supplied callback. Each public method
 * asks WSRequests for a StringRequest and wraps the caller's callback in an inner callback. For
 * register and login, the inner callback also reads the JSON response and stores the user in a
 * local SQLite database inside a transaction before it reports an id or version. The queue is
 * built on the first request, under the instance lock, using the calling activity's cache
 * directory. Responses are delivered on a single background executor thread, not the main thread,
 * so callbacks must not touch views directly.
 */
package es.ralrovio.aprimatictools.controller.connectivity.ws;

import android.database.sqlite.SQLiteDatabase;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.ExecutorDelivery;
import com.android.volley.Network;
import com.android.volley.RequestQueue;
import com.android.volley.ResponseDelivery;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;

import es.ralrovio.aprimatictools.exceptions.ACException;
import es.ralrovio.aprimatictools.model.sqlite.databases.ACDatabasesManager;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.concretes.ACDAOUser;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACRecord;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACRecordPayload;

import java.io.File;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Web Services manager class. It implements Singleton design pattern.
 */
final public class WSManager {
    /*
     * Static attributes.
     */
    private static volatile WSManager sInstance;
    /*
     * Instance attributes.
     */
    private RequestQueue mRequestQueue;

    /*
     * WSManager initialization methods.
     */

    private WSManager() {
        // The constructor builds nothing, and no queue exists yet. The queue needs an activity for
        // its cache directory, so getRequestQueue creates it lazily on the first request.
        super();
    }

    /**
     * Gets the {@link WSManager} instance if it has already been instantiated. Otherwise instantiates
     * the {@link WSManager} and returns the instance.
     *
     * @return The {@link WSManager} instance.
     */
    public static WSManager getInstance() {
        /*
         * Perform a double-check locking. First check if there is a instance instantiated
         * to avoid synchronization if not necessary.
         */
        if (sInstance == null) {
            // Locking on the class object serializes threads that all saw a null instance in the
            // unsynchronized check above.
            synchronized (WSManager.class) {
                // This second check is required because a thread that waited for the lock may find
                // the instance already created by the thread ahead of it; without the check, two
                // managers with two queues could exist.
                if (sInstance == null) {
                    // sInstance is volatile, so other threads reading it outside the lock see a
                    // fully constructed object.
                    WSManager.sInstance = new WSManager();
                }
            }
        }

        return WSManager.sInstance;
    }

    /*
     * Class public enums.
     */

    public enum Priority {
        DEFAULT,
        LOW,
        NORMAL,
        HIGH
    }

    /*
     * Class public methods.
     */

    public final void register(final AppCompatActivity activity, final String email, final String password,
                               final String installationId, final String operatingSystem,
                               final String sdkVersion, final String releaseVersion, final String incrementalVersion,
                               final String brand, final String manufacturer, final String model, final String product,
                               final String name, final String firstName, final String secondName,
                               final String businessName, final String vatNumber, final String notes,
                               final Object tag, final IWSCallback<Integer> wsCallback) {
        // All device and user fields go to WSRequests, which turns them into the HTTP request. The
        // inner callback then receives either a parsed JSON object or an ACException from that
        // layer.
        final StringRequest stringRequest = WSRequests.getActionRegisterRequest(email, password,
                                                                                installationId, operatingSystem,
                                                                                sdkVersion, releaseVersion, incrementalVersion,
                                                                                brand, manufacturer, model, product, name,
                                                                                firstName, secondName,
                                                                                businessName, vatNumber, notes,
                                                                                tag, new IWSCallback<JSONObject>() {
                    @Override
                    public void onResponseReceived(final Object tag, final JSONObject responseReceived,
                                                   ACException exception) {
                        // A transport or request-layer error is passed straight on with a null
                        // result, and nothing is written to the local database.
                        if (exception != null) {
                            if (wsCallback != null) {
                                wsCallback.onResponseReceived(tag, null, exception);
                            }

                            return;
                        }

                        // A null response without an exception is not reported through wsCallback.
                        // The unchecked exception is thrown on the delivery thread instead.
                        if (responseReceived == null) {
                            throw new RuntimeException("null responseReceived");
                        }

                        Integer userId = null;

                        // handleRegister may fail on JSON parsing. Reassigning the non-final
                        // exception parameter lets the single callback below report either the id
                        // or the failure.
                        try {
                            userId = WSManager.this.handleRegister(activity, email, password, firstName,
                                                                   secondName, responseReceived);
                        } catch (final ACException e) {
                            exception = e;
                        }

                        if (wsCallback != null) {
                            // On success the caller gets (tag, 42, null) for a server id of 42. If
                            // handleRegister threw, it gets (tag, null, e), because userId was
                            // never assigned.
                            wsCallback.onResponseReceived(tag, (exception == null ? userId : null), exception);
                        }
                    }
                });

        // Holding the instance lock while fetching the queue stops two threads from each seeing a
        // null mRequestQueue and building two queues. The activity is used only on the very first
        // call; later calls return the existing queue.
        synchronized (this) {
            this.getRequestQueue(activity)
                .add(stringRequest);
        }
    }

    /**
     * Works like register. The result passed to the caller is the version string taken from the
     * login response, and the user record is stored locally as a side effect.
     */
    public final void login(final AppCompatActivity activity, final String email, final String password,
                            final String installationId, final String operatingSystem,
                            final String sdkVersion, final String releaseVersion, final String incrementalVersion,
                            final String brand, final String manufacturer, final String model, final String product,
                            final String name, final Object tag, final IWSCallback<String> wsCallback) {
        final StringRequest stringRequest = WSRequests.getActionLoginRequest(email, password,
                                                                             installationId, operatingSystem,
                                                                             sdkVersion, releaseVersion, incrementalVersion,
                                                                             brand, manufacturer, model, product, name,
                                                                             tag, new IWSCallback<JSONObject>() {
                    @Override
                    public void onResponseReceived(final Object tag, final JSONObject responseReceived,
                                                   ACException exception) {
                        if (exception != null) {
                            if (wsCallback != null) {
                                wsCallback.onResponseReceived(tag, null, exception);
                            }

                            return;
                        }

                        if (responseReceived == null) {
                            throw new RuntimeException("null responseReceived");
                        }

                        String version = null;

                        try {
                            // handleLogin stores the user returned by the server and yields the
                            // top-level version value. On an ACException, version stays null.
                            version = WSManager.this.handleLogin(activity, email, password, responseReceived);
                        } catch (final ACException e) {
                            exception = e;
                        }

                        if (wsCallback != null) {
                            wsCallback.onResponseReceived(tag, (exception == null ? version : null), exception);
                        }
                    }
                });

        synchronized (this) {
            this.getRequestQueue(activity)
                .add(stringRequest);
        }
    }

    /**
     * Unlike register and login, no local storage happens here. The callback receives the raw JSON
     * response, or the exception, unchanged.
     */
    public final void sendFile(final AppCompatActivity activity, final int userId, final ACRecord record,
                               final ACRecordPayload recordPayload, final String receiverEmail,
                               final Object tag, final IWSCallback<JSONObject> wsCallback) {
        final StringRequest stringRequest = WSRequests.getActionSendFileRequest(userId, record, recordPayload,
                                                                                receiverEmail,
                                                                                tag, new IWSCallback<JSONObject>() {
                    @Override
                    public void onResponseReceived(final Object tag, final JSONObject responseReceived,
                                                   final ACException exception) {
                        if (exception != null) {
                            if (wsCallback != null) {
                                wsCallback.onResponseReceived(tag, null, exception);
                            }

                            return;
                        }

                        // A null response with no exception is forwarded as-is, so callers must
                        // handle a null JSONObject here.
                        if (wsCallback != null) {
                            wsCallback.onResponseReceived(tag, responseReceived, null);
                        }
                    }
                });

        synchronized (this) {
            this.getRequestQueue(activity)
                .add(stringRequest);
        }
    }

    /**
     * Follows the same pass-through pattern as sendFile, for the request built from userId alone.
     */
    public final void getFiles(final AppCompatActivity activity, final int userId,
                               final Object tag, final IWSCallback<JSONObject> wsCallback) {
        final StringRequest stringRequest = WSRequests.getActionGetFilesRequest(userId, tag,
                                                                                new IWSCallback<JSONObject>() {
                    @Override
                    public void onResponseReceived(final Object tag, final JSONObject responseReceived,
                                                   final ACException exception) {
                        if (exception != null) {
                            if (wsCallback != null) {
                                wsCallback.onResponseReceived(tag, null, exception);
                            }

                            return;
                        }

                        if (wsCallback != null) {
                            wsCallback.onResponseReceived(tag, responseReceived, null);
                        }
                    }
                });

        synchronized (this) {
            this.getRequestQueue(activity)
                .add(stringRequest);
        }
    }

    /*
     * Class private methods.
     */

    private int handleRegister(final AppCompatActivity activity, final String email, final String password,
                               final String firstName, final String secondName, final JSONObject responseReceived)
                               throws ACException {
        // This prefix names the register action and starts every ACException message thrown by
        // this method.
        final String errorLocation = "Failed to parse the " +
                                     WSConstants.action(WSConstants.Action.REGISTER) +
                                     " action request response";

        // A null response is rejected with JSON_PARSE_FAILED and no cause, before any key lookup.
        if (responseReceived == null) {
            throw new ACException(errorLocation + ". Could not parse the id key value" +
                                               " from web service response to " + String.class.getName() +
                                               ". jsonObject: " + responseReceived,
                                  ACException.ACExceptionCode.JSON_PARSE_FAILED.getValue(), null);
        }

        int id;

        try {
            // org.json's getInt throws JSONException when the key is absent or its value cannot be
            // coerced to an int. A numeric string such as "42" is accepted and yields 42.
            id = responseReceived.getInt("id");
        } catch (final JSONException e) {
            throw new ACException(errorLocation + ". Could not parse the id key value" +
                                                  " from web service response to " + int.class.getName() +
                                                  ". jsonObject: " + responseReceived,
                                  ACException.ACExceptionCode.JSON_PARSE_FAILED.getValue(), e);
        }

        String fcm;

        try {
            // The "firebase" value read here is stored with the user below.
            fcm = responseReceived.getString("firebase");
        } catch (final JSONException e) {
            throw new ACException(errorLocation + ". Could not parse the firebase key value" +
                                  " from web service response to " + String.class.getName() +
                                  ". jsonObject: " + responseReceived,
                                  ACException.ACExceptionCode.JSON_PARSE_FAILED.getValue(), e);
        }

        // DAO user.
        final ACDAOUser DAOUser = new ACDAOUser();

        // db starts as null so the finally block can tell whether a connection was ever obtained
        // before it ends the transaction.
        SQLiteDatabase db = null;

        // The insert runs inside a transaction. If insertUser throws, setTransactionSuccessful is
        // skipped and endTransaction rolls the insert back, while the exception still propagates
        // out of this method.
        try {
            // DB connection.
            db = ACDatabasesManager.getInstance()
                                   .getSQLiteDatabase(activity, DAOUser.getDatabaseName(), true);

            // Begin DB transaction.
            db.beginTransaction();

            // Insert the user in local DB.
            DAOUser.insertUser(db, id, email, password, firstName, secondName, fcm);

            // Set DB transaction completed successfully.
            db.setTransactionSuccessful();
        } finally {
            // End the transaction; it is rolled back unless marked successful.
            if (db != null) {
                // endTransaction runs only when beginTransaction could have run. The close call
                // below runs even if opening the database failed.
                db.endTransaction();
            }

            // Close the DB connection.
            ACDatabasesManager.getInstance().closeSQLiteDatabase(activity, DAOUser.getDatabaseName(), true);
        }

        // The id returned is the one parsed from the server response, not a value produced by the
        // local insert.
        return id;
    }

    /**
     * Login responses carry a top-level "version" string and a nested "user" object. This method
     * parses both, stores the user locally and returns the version.
     */
    private String handleLogin(final AppCompatActivity activity, final String email, final String password,
                               final JSONObject responseReceived) throws ACException {
        final String errorLocation = "Failed to parse the " +
                                     WSConstants.action(WSConstants.Action.LOGIN) +
                                     " action request response";

        if (responseReceived == null) {
            throw new ACException(errorLocation + ". Could not parse the version key value" +
                                               " from web service response to " + String.class.getName() +
                                               ". jsonObject: " + responseReceived,
                                  ACException.ACExceptionCode.JSON_PARSE_FAILED.getValue(), null);
        }

        String version;

        try {
            // The version is parsed first, so a response missing it fails before the user object
            // is examined.
            version = responseReceived.getString("version");
        } catch (final JSONException e) {
            throw new ACException(errorLocation + ". Could not parse the version key value" +
                                                  " from web service response to " + String.class.getName() +
                                                  ". jsonObject: " + responseReceived,
                                  ACException.ACExceptionCode.JSON_PARSE_FAILED.getValue(), e);
        }

        // Verify the user node is properly received.
        if (!responseReceived.has("user") || responseReceived.isNull("user")) {
            // This check rejects a missing "user" key and an explicit JSON null alike. The message
            // is only the prefix, without the response dump used elsewhere.
            throw new ACException(errorLocation, ACException.ACExceptionCode.JSON_PARSE_FAILED.getValue(), null);
        }

        JSONObject userResponse;

        try {
            // getJSONObject still fails when "user" holds a non-object value such as a string or
            // number, which the check above does not catch.
            userResponse = responseReceived.getJSONObject("user");
        } catch (final JSONException e) {
            throw new ACException(errorLocation + ". Could not parse the user key value" +
                                                  " from web service response to " + JSONObject.class.getName() +
                                                  ". jsonObject: " + responseReceived,
                                  ACException.ACExceptionCode.JSON_PARSE_FAILED.getValue(), e);
        }

        int id;

        try {
            // From here on, fields are read from the nested user object, and error messages dump
            // userResponse rather than the whole response.
            id = userResponse.getInt("id");
        } catch (final JSONException e) {
            throw new ACException(errorLocation + ". Could not parse the id key value" +
                                                  " from web service response to " + int.class.getName() +
                                                  ". jsonObject: " + userResponse,
                                  ACException.ACExceptionCode.JSON_PARSE_FAILED.getValue(), e);
        }

        String firstName;

        try {
            // The names come from the server here, whereas register stores the names the caller
            // passed in.
            firstName = userResponse.getString("firstname");
        } catch (final JSONException e) {
            throw new ACException(errorLocation + ". Could not parse the firstname key value" +
                                                  " from web service response to " + String.class.getName() +
                                                  ". jsonObject: " + userResponse,
                                  ACException.ACExceptionCode.JSON_PARSE_FAILED.getValue(), e);
        }

        String secondName;

        try {
            secondName = userResponse.getString("secondname");
        } catch (final JSONException e) {
            throw new ACException(errorLocation + ". Could not parse the secondname key value" +
                                                  " from web service response to " + String.class.getName() +
                                                  ". jsonObject: " + userResponse,
                                  ACException.ACExceptionCode.JSON_PARSE_FAILED.getValue(), e);
        }

        String firebase;

        try {
            firebase = userResponse.getString("firebase");
        } catch (final JSONException e) {
            throw new ACException(errorLocation + ". Could not parse the firebase key value" +
                                                  " from web service response to " + String.class.getName() +
                                                  ". jsonObject: " + userResponse,
                                  ACException.ACExceptionCode.JSON_PARSE_FAILED.getValue(), e);
        }

        // DAO user.
        final ACDAOUser DAOUser = new ACDAOUser();

        // Storage mirrors handleRegister: one transaction around one insert, with connection
        // cleanup in finally.
        SQLiteDatabase db = null;

        try {
            // DB connection.
            db = ACDatabasesManager.getInstance()
                                   .getSQLiteDatabase(activity, DAOUser.getDatabaseName(), true);

            // Begin DB transaction.
            db.beginTransaction();

            // Insert the user in local DB.
            DAOUser.insertUser(db, id, email, password, firstName, secondName, firebase);

            // Set DB transaction completed successfully.
            db.setTransactionSuccessful();
        } finally {
            // End the transaction; it is rolled back unless marked successful.
            if (db != null) {
                db.endTransaction();
            }

            // Close the DB connection.
            ACDatabasesManager.getInstance().closeSQLiteDatabase(activity, DAOUser.getDatabaseName(), true);
        }

        // The version is returned only after the user row has been committed. If the insert
        // throws, no version is reported.
        return version;
    }

    /**
     * Callers reach this only while holding the instance lock, which is what makes the null check
     * and the assignment below a single step.
     */
    private RequestQueue getRequestQueue(final AppCompatActivity activity) {
        // If the queue has already been instantiated return it.
        if (this.mRequestQueue != null) {
            // Once built, the queue is reused for every later request regardless of which activity
            // is passed.
            return this.mRequestQueue;
        }

        // A null store means an in-memory cookie store. ACCEPT_ORIGINAL_SERVER keeps cookies only
        // from the host that set them.
        CookieManager manager = new CookieManager(null, CookiePolicy.ACCEPT_ORIGINAL_SERVER);
        // This replaces the process-wide default handler used by HttpURLConnection. HurlStack
        // therefore sends stored cookies back on later requests to the same server.
        CookieHandler.setDefault(manager);

        // Request the directory to use as disk cache.
        final File cacheDir = new File(activity.getCacheDir(), "ws");

        // Responses are cached under "ws" in the activity's cache directory, capped at 5 * 1024 *
        // 1024 = 5,242,880 bytes.
        final DiskBasedCache cache = new DiskBasedCache(cacheDir, (5 * 1024 * 1024));

        // Set up the network to use HttpURLConnection as the HTTP client.
        final Network network = new BasicNetwork(new HurlStack());

        // Single thread executor for delivering the responses.
        final ResponseDelivery responseDelivery = new ExecutorDelivery(Executors.newSingleThreadExecutor());

        // Instantiate the RequestQueue with the cache and network. Start it.
        this.mRequestQueue = new RequestQueue(cache, network, 5, responseDelivery);

        // The queue was built with 5 network dispatcher threads. Starting it launches the
        // dispatchers, and no request is processed until this call.
        this.mRequestQueue.start();

        // The field is now non-null, so this recursive call returns at once through the fast path
        // above.
        return this.getRequestQueue(activity);
    }
}
