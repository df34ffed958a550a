package es.ralrovio.aprimatictools.controller;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.ExecutorDelivery;
import com.android.volley.Network;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ResponseDelivery;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.FirebaseAuthInvalidUserException;
import com.google.firebase.auth.FirebaseAuthRecentLoginRequiredException;
import com.google.firebase.auth.FirebaseAuthUserCollisionException;
import com.google.firebase.auth.FirebaseAuthWeakPasswordException;
import com.google.firebase.auth.FirebaseUser;

import es.ralrovio.aprimatictools.R;
import es.ralrovio.aprimatictools.controller.connectivity.ws.IWSCallback;
import es.ralrovio.aprimatictools.controller.connectivity.ws.WSManager;
import es.ralrovio.aprimatictools.exceptions.ACException;
import es.ralrovio.aprimatictools.model.sqlite.databases.ACDatabasesManager;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.concretes.ACDAOConfiguration;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.concretes.ACDAOUser;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACConfiguration;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACUser;

import java.io.File;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Manage authentication processes
 * 
 */
public final class ACAuthenticationManager 
{
    private static ACAuthenticationManager instance;

    private final FirebaseAuth ACFirebaseAuth = FirebaseAuth.getInstance();

    private FirebaseUser ACCurrentFirebaseUser;

    /**
     * {@link ACAuthenticationManager} constructor
     */
    private ACAuthenticationManager() { super(); }

    /**
     * Get the {@link ACAuthenticationManager} instance {@link #instance} and initializes it if it was not initialized
     * @return the instance
     */
    public static synchronized ACAuthenticationManager getInstance() 
    { 
        if (instance == null) instance = new ACAuthenticationManager();

        return instance; 
    }

    /**
     * Represents a web service callback
     * 
     */
    public interface IACAuthenticationManagerCallback 
    {
        /**
         * Notify that the response to an asynchronous post request has been parsed
         * @param tag a tag provided in the request
         * @param response the response
         * @param exception the exception to throw if can't process the response or {@code null}. If isn't {@code null}
         * then the {@code response} is ignored and can be anything
         */
        void onResponseReceived(Object tag, JSONObject response, ACException exception);
    }

    // ------------------------------------------------------------------------
    // --------------------------- Authentication -----------------------------
    // ------------------------------------------------------------------------

    /**
     * Action fired when the login process has started.
     * <p>
     * The Intent does not contain any extras
     */
    public static final String ACTION_LOGIN_STARTED = "com.labelspa.labeltools.actionLoginStarted";
    /**
     * Action fired when the login process was completed.
     * <p>
     * The Intent does not contain any extras
     */
    public static final String ACTION_LOGIN_COMPLETED = "com.labelspa.labeltools.actionLoginCompleted";
    /**
     * Action fired when the login process was completed with a fail.
     */
    public static final String ACTION_LOGIN_FAILED = "com.labelspa.labeltools.actionLoginFailed";
    /**
     * Constant defining the 'Exception' value of the action resulting intent in the case of an failed operation.
     * <p>
     * This constant value is <code>Exception</code> and contains a {@link ACException} value
     */
    public static final String NAME_EXCEPTION = "Exception";
    /**
     * Constant defining the 'version' name.
     * <p>
     * This constant value is <code>version</code>
     */
    public static final String NAME_VERSION = "version";

    /**
     * Create an account
     * @param activity used to broadcast the result
     * @param email the email
     * @param password the password
     * @param firstName the first name
     * @param secondName the second name
     * @param businessName the business name
     * @param vatNumber the vat number
     * @param notes the notes
     * @param tag a tag to use as request tag
     */
    final void createAccount(final AppCompatActivity activity, String email, String password, String firstName, String secondName, String businessName, String vatNumber, String notes, Object tag)
    {
        try { couldPerformAuthenticationOperation(activity, email, password); }
        catch (ACException exception)
        {
            Intent intent = new Intent(ACAuthenticationManager.ACTION_SIGN_UP_FAILED);
            intent.putExtra(ACAuthenticationManager.NAME_EXCEPTION, exception);
            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);

            return;
        }

        synchronized (this)
        {
            if (ACWait) return;

            ACWait = true;
        }

        Intent intent = new Intent(ACAuthenticationManager.ACTION_SIGN_UP_STARTED);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);

        final String installationId = UUID.randomUUID().toString();

        //noinspection unchecked
        WSManager.getInstance().register(activity, email, password, installationId,
                getCurrentDeviceOperatingSystem(), String.valueOf(Build.VERSION.SDK_INT),
                Build.VERSION.RELEASE, Build.VERSION.INCREMENTAL, getCurrentDeviceBrand(),
                Build.MANUFACTURER, Build.MODEL, Build.PRODUCT, getCurrentDeviceName(activity),
                firstName, secondName, businessName, vatNumber, notes, tag, new IWSCallback<Integer>()
                {
                    @Override
                    public void onResponseReceived(Object tag, Integer response, ACException exception)
                    {
                        if (exception == null)
                        {
                            ACDAOConfiguration DAOConfiguration = new ACDAOConfiguration();
                            SQLiteDatabase sqLiteDatabase = null;

                            try
                            {
                                sqLiteDatabase = ACDatabasesManager.getInstance().getSQLiteDatabase(activity, DAOConfiguration.getDatabaseName(), true);
                                sqLiteDatabase.beginTransaction();

                                DAOConfiguration.insertConfiguration(sqLiteDatabase, installationId, -1);
                                sqLiteDatabase.setTransactionSuccessful();
                            }

                            catch (ACException e) { exception = e; }

                            finally
                            {
                                if (sqLiteDatabase != null) sqLiteDatabase.endTransaction();
                                ACDatabasesManager.getInstance().closeSQLiteDatabase(activity, DAOConfiguration.getDatabaseName(), true);
                            }
                        }

                        synchronized (ACAuthenticationManager.this) { ACWait = false; }

                        Intent intent;

                        if (exception != null)
                        {
                            intent = new Intent(ACAuthenticationManager.ACTION_SIGN_UP_FAILED);
                            intent.putExtra(ACAuthenticationManager.NAME_EXCEPTION, exception);
                        } else intent = new Intent(ACAuthenticationManager.ACTION_SIGN_UP_COMPLETED);

                        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                    }
                });
    }

    /**
     * Get the login url
     */
    private static final String ACTION_LOGIN_URL = "https://www.service-host.example:3000/api/users/loginfromapp";

    /**
     * Login sign-in the Firebase service with the specified account and create a new account
     * if it does not exists.
     * @param activity used to broadcast the result
     * @param email the email
     * @param password the password
     * @param automatic {@code true} if the authentication is automatic or {@code false} if a manual forced authentication is
     * requested
     * @param tag a tag to use as request tag
     */
    public final void login(final AppCompatActivity activity, final String email, String password, final boolean automatic, Object tag)
    {
        try { couldPerformAuthenticationOperation(activity, email, password); }
        catch (ACException exception)
        {
            Intent intent = new Intent(ACAuthenticationManager.ACTION_LOGIN_FAILED);
            intent.putExtra(ACAuthenticationManager.NAME_EXCEPTION, exception);
            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);

            return;
        }

        synchronized (this)
        {
            if (ACWait) return;

            ACWait = true;
        }

        final String installationId;
        final int count;

        ACDAOConfiguration DAOConfiguration = new ACDAOConfiguration();
        ACConfiguration configuration;

        try
        {
            SQLiteDatabase sqLiteDatabase = ACDatabasesManager.getInstance().getSQLiteDatabase(activity, DAOConfiguration.getDatabaseName(), false);
            configuration = DAOConfiguration.selectConfiguration(sqLiteDatabase);
        }

        catch (ACException exception)
        {
            Throwable rootCause = ACException.getRootCause(exception);

            throw new AssertionError(rootCause.getMessage());
        }

        finally { ACDatabasesManager.getInstance().closeSQLiteDatabase(activity, DAOConfiguration.getDatabaseName(), false); }

        if (configuration == null)
        {
            installationId = UUID.randomUUID().toString();
            count = -1;
        }

        else
        {
            installationId = configuration.getInstallationId();
            count = configuration.getCount() != null ? configuration.getCount() : -1;

            if (automatic && count > MAXIMUM_LOGIN_FAILURES_NUMBER)
            {
                ACException exception = new ACException("Maximum login failures number exceeded",
                        ACException.ACExceptionCode.MAXIMUM_LOGIN_FAILURES_NUMBER_EXCEEDED.getValue(), null);

                onLoginCompletion(activity, automatic, installationId, count, null, exception);
                return;
            }
        }

        if (installationId == null) throw new AssertionError("Invalid logic");

        Intent intent = new Intent(ACAuthenticationManager.ACTION_LOGIN_STARTED);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);

        //noinspection unchecked
        WSManager.getInstance().login(activity, email, password, installationId,
                getCurrentDeviceOperatingSystem(), String.valueOf(Build.VERSION.SDK_INT),
                Build.VERSION.RELEASE, Build.VERSION.INCREMENTAL, getCurrentDeviceBrand(),
                Build.MANUFACTURER, Build.MODEL, Build.PRODUCT, getCurrentDeviceName(activity),
                tag, new IWSCallback<String>()
                {
                    @Override
                    public void onResponseReceived(Object tag, final String response, ACException exception)
                    {
                        if (exception != null)
                        {
                            onLoginCompletion(activity, automatic, installationId, count, null, exception);
                            return;
                        }

                        String firebase = null;

                        ACDAOUser DAOUser = new ACDAOUser();
                        ACUser user = null;

                        try
                        {
                            SQLiteDatabase sqLiteDatabase = ACDatabasesManager.getInstance().getSQLiteDatabase(activity, DAOUser.getDatabaseName(), false);
                            user = DAOUser.selectUser(sqLiteDatabase);

                            if (user == null) throw new ACException("Cannot find the logged in user", ACException.ACExceptionCode.USER_NOT_FOUND.getValue(), null);
                        }

                        catch (ACException e) { exception = e; }

                        finally { ACDatabasesManager.getInstance().closeSQLiteDatabase(activity, DAOUser.getDatabaseName(), false); }

                        if (exception != null)
                        {
                            onLoginCompletion(activity, automatic, installationId, count, null, exception);
                            return;
                        }

                        firebase = user.getFirebase();

                        if (firebase == null) throw new RuntimeException("null firebase");

                        final String firebaseCopy = firebase;

                        ACFirebaseAuth.signInWithEmailAndPassword(email, firebase).addOnCompleteListener(new OnCompleteListener<AuthResult>()
                        {
                            @Override
                            public void onComplete(Task<AuthResult> task)
                            {
                                if (task.isSuccessful()) onLoginCompletion(activity, automatic, installationId, count, response, null);
                                else createUserWithEmailAndPassword(activity, automatic, email, password, installationId, firebaseCopy, response, count);
                            }
                        });
                    }
                });
    }

    /**
     * Create a new Firebase user associated to the specified configuration.
     * @param activity the activity
     * @param automatic true if automatic login false is manual login
     * @param email the email
     * @param password the password
     * @param installationId the device installation id
     * @param firebase the Firebase password
     * @param response the web service response
     * @param count  the number of attempts
     */
    private void createUserWithEmailAndPassword(final AppCompatActivity activity, final boolean automatic, final String email, final String password, final String installationId, String firebase, final String response, final int count)
    {
        ACFirebaseAuth.createUserWithEmailAndPassword(email, firebase).addOnCompleteListener(new OnCompleteListener<AuthResult>()
        {
            @Override
            public void onComplete(Task<AuthResult> task)
            {
                if (!task.isSuccessful())
                {
                    ACException exception = new ACException("Failed to add user with Firebase", ACException.ACExceptionCode.LOGIN_FAILED.getValue(), null);
                    onLoginCompletion(activity, automatic, installationId, count, null, exception);

                    return;
                }

                es.ralrovio.aprimatictools.model.firestore.data.ACUser user = es.ralrovio.aprimatictools.model.firestore.data.ACUser.getInstance(task.getResult().getUser().getUid(), email, null, null);

                es.ralrovio.aprimatictools.model.firestore.data.ACUser.addUser(user, new OnSuccessListener<Void>()
                {
                    @Override
                    public void onSuccess(Void aVoid)
                    {
                        ACException exception = null;

                        if (!task.isSuccessful())
                        {
                            exception = new ACException("Failed to add user with Firebase", ACException.ACExceptionCode.LOGIN_FAILED.getValue(), null);
                        }

                        String responseCopy = exception == null ? response : null;

                        onLoginCompletion(activity, automatic, installationId, count, responseCopy, exception);
                    }
                }, new OnFailureListener()
                {
                    @Override
                    public void onFailure(Exception exception)
                    {
                        onLoginCompletion(activity, automatic, installationId, count, null, exception);
                    }
                });
            }
        });
    }

    /**
     * Complete the login process. Saves the login failures count in the database, checks the application version
     * and broadcasts the result
     * @param activity the activity
     * @param automatic true if automatic login false is manual login
     * @param installationId the device installation id
     * @param count  the number of attempts
     * @param response the web service response
     * @param exception the exception or {@code null} on success
     */
    private void onLoginCompletion(AppCompatActivity activity, boolean automatic, String installationId, int count, String response, Exception exception)
    {
        if (exception != null)
        {
            boolean set = false;

            if (exception instanceof ACException)
            {
                if (((ACException)exception).getCode() == ACException.ACExceptionCode.EMAIL_ALREADY_REGISTERED.getValue() ||
                        ((ACException)exception).getCode() == ACException.ACExceptionCode.DEVICE_ALREADY_REGISTERED.getValue() ||
                        ((ACException)exception).getCode() == ACException.ACExceptionCode.USER_NOT_FOUND.getValue() ||
                        ((ACException)exception).getCode() == ACException.ACExceptionCode.USER_DISABLED.getValue() ||
                        ((ACException)exception).getCode() == ACException.ACExceptionCode.DEVICE_DISABLED.getValue() ||
                        ((ACException)exception).getCode() == ACException.ACExceptionCode.BAD_CREDENTIALS.getValue())
                {
                    set = true;
                    count = 16;
                }
            }

            if (!set)
            {
                if (automatic) count++;
                else count = -1;
            }
        }

        else count = 0;

        ACDAOConfiguration DAOConfiguration = new ACDAOConfiguration();
        SQLiteDatabase sqLiteDatabase = null;

        try
        {
            sqLiteDatabase = ACDatabasesManager.getInstance().getSQLiteDatabase(activity, DAOConfiguration.getDatabaseName(), true);
            sqLiteDatabase.beginTransaction();

            DAOConfiguration.insertConfiguration(sqLiteDatabase, installationId, count);
            sqLiteDatabase.setTransactionSuccessful();
        }

        catch (ACException e) { if (exception == null) exception = e; }

        finally
        {
            if (sqLiteDatabase != null) sqLiteDatabase.endTransaction();
            ACDatabasesManager.getInstance().closeSQLiteDatabase(activity, DAOConfiguration.getDatabaseName(), true);
        }

        synchronized (this) { ACWait = false; }

        if (response != null)
        {
            boolean ok = true;

            String[]  versions = response.split("\\.");

            if (versions.length != 3) throw new RuntimeException("Invalid version");

            String version = versions[0] + "." + versions[1];
            int code = Integer.parseInt(versions[2]);

            try
            {
                PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);

                if (!version.equals(packageInfo.versionName)) ok = false;
                else if (code != 0 && code != packageInfo.versionCode) ok = false;
            }

            catch (PackageManager.NameNotFoundException ignored) {}

            if (!ok)
            {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
                alertDialogBuilder.setTitle(activity.getString(R.string.app_name));
                alertDialogBuilder.setMessage(activity.getString(R.string.ask_to_download_application));
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.setNeutralButton(activity.getString(R.string.ok), null);
                alertDialogBuilder.setIcon(R.drawable.ic_logo_2);
                alertDialogBuilder.show();
            }
        }

        Intent intent;

        if (exception != null)
        {
            intent = new Intent(ACAuthenticationManager.ACTION_LOGIN_FAILED);
            intent.putExtra(ACAuthenticationManager.NAME_EXCEPTION, exception);
        } else intent = new Intent(ACAuthenticationManager.ACTION_LOGIN_COMPLETED);

        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
    }

    // ------------------------------------------------------------------------
    // ------------------------- Password Reset -------------------------------
    // ------------------------------------------------------------------------

    /**
     * Action fired when the reset password process has started.
     * <p>
     * The Intent does not contain any extras
     */
    public static final String ACTION_RESET_STARTED = "com.labelspa.labeltools.actionResetStarted";
    /**
     * Action fired when the reset password process was completed.
     * <p>
     * The Intent does not contain any extras
     */
    public static final String ACTION_RESET_COMPLETED = "com.labelspa.labeltools.actionResetCompleted";

    /**
     * Action fired when the reset password process was completed with a fail.
     * <p>
     * The Intent extras have a parcelable {@link #NAME_EXCEPTION} with a {@link ACException} value
     */
    public static final String ACTION_RESET_FAILED = "com.labelspa.labeltools.actionResetFailed";

    /**
     * Get the reset password url
     */
    private static final String ACTION_RESET_PASSWORD_URL = "https://www.service-host.example:3000/api/users/resetpasswordfromapp";

    /**
     * Send a password reset email.
     * @param activity used to broadcast the result
     * @param email the email
     * @param tag a tag to use as request tag
     */
    final void sendPasswordResetEmail(final AppCompatActivity activity, String email, Object tag)
    {
        try { couldPerformResetOperation(activity, email); }
        catch (ACException exception)
        {
            Intent intent = new Intent(ACAuthenticationManager.ACTION_RESET_FAILED);
            intent.putExtra(ACAuthenticationManager.NAME_EXCEPTION, exception);
            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);

            return;
        }

        synchronized (this)
        {
            if (ACWait) return;

            ACWait = true;
        }

        Intent intent = new Intent(ACAuthenticationManager.ACTION_RESET_STARTED);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);

        StringRequest request = getPasswordResetRequest(email, tag, new IACAuthenticationManagerCallback()
        {
            @Override
            public void onResponseReceived(Object tag, JSONObject response, ACException exception)
            {
                synchronized (ACAuthenticationManager.this) { ACWait = false; }

                Intent intent;

                if (exception != null)
                {
                    intent = new Intent(ACAuthenticationManager.ACTION_RESET_FAILED);
                    intent.putExtra(ACAuthenticationManager.NAME_EXCEPTION, exception);
                } else intent = new Intent(ACAuthenticationManager.ACTION_RESET_COMPLETED);

                LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
            }
        });

        synchronized (this) { getRequestQueue(activity).add(request); }
    }

    /**
     * Validate the authentication parameters. Throw an exception in case of error.
     * @param activity the activity
     * @param email the email
     * @param password the password
     * @throws ACException in case of error
     */
    private static void couldPerformAuthenticationOperation(AppCompatActivity activity, String email, String password) throws ACException
    {
        if (email == null) throw new ACException("Failed to perform authentication operation. Email not provided", ACException.ACExceptionCode.EMAIL_NOT_PROVIDED.getValue(), null);
        if (password == null) throw new ACException("Failed to perform authentication operation. Password not provided", ACException.ACExceptionCode.PASSWORD_NOT_PROVIDED.getValue(), null);
        if (!isValidEmail(email)) throw new ACException("Failed to perform authentication operation. Invalid email", ACException.ACExceptionCode.INVALID_EMAIL.getValue(), null);
        if (isPasswordTooShort(password)) throw new ACException("Failed to perform authentication operation. Password too short ", ACException.ACExceptionCode.TOO_SHORT_PASSWORD.getValue(), null);
        if (!isValidPassword(password)) throw new ACException("Failed to perform authentication operation. Invalid password", ACException.ACExceptionCode.INVALID_PASSWORD.getValue(), null);
    }

    /**
     * Validate the reset password parameters. Throw an exception in case of error.
     * @param activity the activity
     * @param email the email
     * @throws ACException in case of error
     */
    private static void couldPerformResetOperation(AppCompatActivity activity, String email) throws ACException
    {
        if (email == null) throw new ACException("Failed to perform authentication operation. Email not provided", ACException.ACExceptionCode.EMAIL_NOT_PROVIDED.getValue(), null);
        if (!isValidEmail(email)) throw new ACException("Failed to perform authentication operation. Invalid email", ACException.ACExceptionCode.INVALID_EMAIL.getValue(), null);
    }

    // ------------------------------------------------------------------------
    // -------------------------------- Common --------------------------------
    // ------------------------------------------------------------------------

    /**
     * Get a message of the specific exception
     * @param context the context
     * @param exception the exception
     * @return the message of a ACException or the localMessage
     */
    public static String getMessage(Context context, Exception exception)
    {
        if (exception instanceof FirebaseAuthInvalidUserException)
        {
            if (((FirebaseAuthInvalidUserException)exception).getErrorCode().equals(ERROR_USER_DISABLED))
            {
                return context.getString(R.string.sign_up_failed_user_disabled);
            }

            else if (((FirebaseAuthInvalidUserException)exception).getErrorCode().equals(ERROR_USER_NOT_FOUND))
            {
                return context.getString(R.string.sign_up_failed_user_not_found);
            }

            else if (((FirebaseAuthInvalidUserException)exception).getErrorCode().equals(ERROR_USER_TOKEN_EXPIRED))
            {
                return context.getString(R.string.sign_up_failed_user_token_expired);
            }

            else if (((FirebaseAuthInvalidUserException)exception).getErrorCode().equals(ERROR_INVALID_USER_TOKEN))
            {
                return context.getString(R.string.sign_up_failed_invalid_user_token);
            }

            else
            {
                return context.getString(R.string.sign_up_failed_invalid_user);
            }
        }

        else if (exception instanceof FirebaseAuthInvalidCredentialsException)
        {
            if (exception instanceof FirebaseAuthWeakPasswordException)
            {
                return context.getString(R.string.sign_up_failed_weak_password);
            }

            else
            {
                return context.getString(R.string.sign_up_failed_invalid_credentials);
            }
        }

        else if (exception instanceof FirebaseAuthUserCollisionException)
        {
            if (((FirebaseAuthUserCollisionException)exception).getErrorCode().equals(ERROR_EMAIL_ALREADY_IN_USE))
            {
                return context.getString(R.string.sign_up_failed_email_already_in_use);
            }

            else if (((FirebaseAuthUserCollisionException)exception).getErrorCode().equals(ERROR_ACCOUNT_EXISTS_WITH_DIFFERENT_CREDENTIAL))
            {
                return context.getString(R.string.sign_up_failed_account_exists_with_different_credential);
            }

            else if (((FirebaseAuthUserCollisionException)exception).getErrorCode().equals(ERROR_CREDENTIAL_ALREADY_IN_USE))
            {
                return context.getString(R.string.sign_up_failed_credential_already_in_use);
            }

            else
            {
                return context.getString(R.string.sign_up_failed_user_collision);
            }
        }

        else if (exception instanceof FirebaseAuthRecentLoginRequiredException)
        {
            return context.getString(R.string.sign_up_failed_recent_login_required);
        }

        else if (exception instanceof ACException)
        {
            if (((ACException)exception).getCode() == ACException.ACExceptionCode.EMAIL_NOT_PROVIDED.getValue())
            {
                return context.getString(R.string.email_not_provided);
            }

            else if (((ACException)exception).getCode() == ACException.ACExceptionCode.PASSWORD_NOT_PROVIDED.getValue())
            {
                return context.getString(R.string.password_not_provided);
            }

            else if (((ACException)exception).getCode() == ACException.ACExceptionCode.INVALID_EMAIL.getValue())
            {
                return context.getString(R.string.invalid_email);
            }

            else if (((ACException)exception).getCode() == ACException.ACExceptionCode.TOO_SHORT_PASSWORD.getValue())
            {
                return context.getString(R.string.too_short_password);
            }

            else if (((ACException)exception).getCode() == ACException.ACExceptionCode.INVALID_PASSWORD.getValue())
            {
                return context.getString(R.string.invalid_password);
            }

            else if (((ACException)exception).getCode() == ACException.ACExceptionCode.MAXIMUM_LOGIN_FAILURES_NUMBER_EXCEEDED.getValue())
            {
                return context.getString(R.string.force_login);
            }

            else if (((ACException)exception).getCode() == ACException.ACExceptionCode.EMAIL_ALREADY_REGISTERED.getValue())
            {
                return context.getString(R.string.email_already_registered);
            }

            else if (((ACException)exception).getCode() == ACException.ACExceptionCode.DEVICE_ALREADY_REGISTERED.getValue())
            {
                return context.getString(R.string.device_already_registered);
            }

            else if (((ACException)exception).getCode() == ACException.ACExceptionCode.USER_NOT_FOUND.getValue())
            {
                return context.getString(R.string.user_not_found);
            }

            else if (((ACException)exception).getCode() == ACException.ACExceptionCode.USER_DISABLED.getValue())
            {
                return context.getString(R.string.user_disabled);
            }

            else if (((ACException)exception).getCode() == ACException.ACExceptionCode.DEVICE_DISABLED.getValue())
            {
                return context.getString(R.string.device_disabled);
            }

            else if (((ACException)exception).getCode() == ACException.ACExceptionCode.BAD_CREDENTIALS.getValue())
            {
                return context.getString(R.string.bad_credentials);
            }

            else
            {
                String message = ((ACException)exception).getUserMessage(context);

                if (message != null && !message.isEmpty()) return message;
            }
        }

        return "[" + exception.getLocalizedMessage() + "]";
    }

    /**
     * Get the {@link #ACCurrentFirebaseUser current Firebase user} or {@code null} if unknown
     * @return the {@link #ACCurrentFirebaseUser current Firebase user} or {@code null} if unknown
     */
    public final FirebaseUser getCurrentFirebaseUser()
    {
        if (ACCurrentFirebaseUser == null) setCurrentFirebaseUser(ACFirebaseAuth.getCurrentUser());

        return ACCurrentFirebaseUser;
    }

    /**
     * Set the {@link #ACCurrentFirebaseUser current Firebase user}
     * @param currentFirebaseUser the Firebase user to set
     */
    private void setCurrentFirebaseUser(FirebaseUser currentFirebaseUser)
    {
        ACCurrentFirebaseUser = currentFirebaseUser;
    }

    private static final String CACHE_DIRECTORY = "ws";
    private static final int CACHE_SIZE = 5242880;
    private static final int REQUEST_QUEUE_THREAD_POOL_SIZE = 5;
    private RequestQueue ACRequestQueue;

    /**
     * Gets the instance of {@link com.android.volley.RequestQueue}, create and start a new one if needed.
     * @param context the context
     * @return the instance of {@link com.android.volley.RequestQueue}
     */
    private RequestQueue getRequestQueue(Context context)
    {
        if (ACRequestQueue != null) return ACRequestQueue;

        CookieManager manager = new CookieManager(null, CookiePolicy.ACCEPT_ORIGINAL_SERVER);
        CookieHandler.setDefault(manager);

        File cacheDirectory = new File(context.getCacheDir(), CACHE_DIRECTORY);
        DiskBasedCache cache = new DiskBasedCache(cacheDirectory, CACHE_SIZE);
        Network network = new BasicNetwork(new HurlStack());
        ResponseDelivery delivery = new ExecutorDelivery(Executors.newSingleThreadExecutor());
        ACRequestQueue = new RequestQueue(cache, network, REQUEST_QUEUE_THREAD_POOL_SIZE, delivery);

        ACRequestQueue.start();

        return getRequestQueue(context);
    }

    // ------------------------------------------------------------------------
    // --------------------------- Authentication -----------------------------
    // ------------------------------------------------------------------------

    // Definitions
    private static final String ERROR_USER_DISABLED = "ERROR_USER_DISABLED";
    private static final String ERROR_USER_NOT_FOUND = "ERROR_USER_NOT_FOUND";
    private static final String ERROR_USER_TOKEN_EXPIRED = "ERROR_USER_TOKEN_EXPIRED";
    private static final String ERROR_INVALID_USER_TOKEN = "ERROR_INVALID_USER_TOKEN";

    private static final String ERROR_EMAIL_ALREADY_IN_USE = "ERROR_EMAIL_ALREADY_IN_USE";
    private static final String ERROR_ACCOUNT_EXISTS_WITH_DIFFERENT_CREDENTIAL = "ERROR_ACCOUNT_EXISTS_WITH_DIFFERENT_CREDENTIAL";
    private static final String ERROR_CREDENTIAL_ALREADY_IN_USE = "ERROR_CREDENTIAL_ALREADY_IN_USE";

    private static final String PARAMETER_EMAIL = "email";
    private static final String PARAMETER_PASSWORD = "password";
    private static final String PARAMETER_FIRST_NAME = "firstname";
    private static final String PARAMETER_SECOND_NAME = "secondname";
    private static final String PARAMETER_BUSINESS_NAME = "businessname";
    private static final String PARAMETER_VAT_NUMBER = "vatnumber";
    private static final String PARAMETER_NOTE_OF_INSTALLATION = "noteofinstallation";
    private static final String PARAMETER_DEVICES_ID = "devicesid";
    private static final String PARAMETER_NAME = "name";
    private static final String PARAMETER_OPERATING_SYSTEM = "operatingsystem";
    private static final String PARAMETER_SDK_VERSION = "sdkversion";
    private static final String PARAMETER_RELEASE_VERSION = "releaseversion";
    private static final String PARAMETER_INCREMENTAL_VERSION = "incrementalversion";
    private static final String PARAMETER_BRAND = "brand";
    private static final String PARAMETER_MANUFACTURER = "manufacturer";
    private static final String PARAMETER_FIRST_LOGIN = "firstlogin";
    private static final String PARAMETER_MODEL = "model";
    private static final String PARAMETER_PRODUCT = "product";
    private static final String PARAMETER_USER = "user";
    private static final String PARAMETER_FIREBASE = "firebase";

    private static final String PARAMETER_DATA = "data";
    private static final String PARAMETER_CODE = "code";
    private static final String PARAMETER_MESSAGE = "message";

    private static final String PARAMETER_RESULT = "result";
    private static final String PARAMETER_ROLE_IDS = "roleids";
    private static final String PARAMETER_ACTIVE = "active";

    private static final int MAXIMUM_LOGIN_FAILURES_NUMBER = 15;

    private boolean ACWait = false;

    /**
     * Get the current device operating system
     * @return the current device  operating system
     */
    private static String getCurrentDeviceOperatingSystem()
    {
        return "Android";
    }

    /**
     * Get the current device brand
     * @return the current device brand
     */
    private static String getCurrentDeviceBrand()
    {
        return Build.BRAND;
    }

    /**
     * Get the current device model
     * @return the current device model
     */
    public static  String getCurrentDeviceModel()
    {
        return Build.MANUFACTURER + ", " + Build.MODEL + ", " + Build.PRODUCT;
    }

    /**
     * Get the the current device name.
     * @return the current device name
     * @param context the context
     */
    @SuppressWarnings("UnusedParameters")
    private static String getCurrentDeviceName(Context context)
    {
        return Build.USER;
    }

    /**
     * Get the error code of a web service response
     * @param response the json response
     * @return the error code or {@code null} if the response has no message
     * @throws ACException if the response cannot be parsed
     */
    private static Integer  errorCode(JSONObject response) throws ACException
    {
        int code = 0;
        String message;
        JSONArray array;

        if ((!response.has(PARAMETER_MESSAGE)) || (response.isNull(PARAMETER_MESSAGE))) return null;

        try { message = response.getString(PARAMETER_MESSAGE); }
        catch (JSONException e) { throw new  ACException("Failed to parse web service response. Cannot parse the '" + PARAMETER_MESSAGE + "' parameter to " + String.class.getSimpleName(), ACException.ACExceptionCode.JSON_PARSE_FAILED.getValue(), e); }

        if (message == null) throw new  ACException("Failed to parse web service response. Cannot retrieve the '" + PARAMETER_MESSAGE + "' parameter value", ACException.ACExceptionCode.IO.getValue(), null);

        try { array = new JSONArray(message); }
        catch (JSONException e) { throw new  ACException("Failed to parse the '" + PARAMETER_MESSAGE + "' parameter from web service response", ACException.ACExceptionCode.JSON_PARSE_FAILED.getValue(), e); }

        if (array.length() <= 0) throw new  ACException("Failed to parse web service response. Cannot retrieve the JSON object related to the '" + PARAMETER_MESSAGE + "' parameter value", ACException.ACExceptionCode.IO.getValue(), null);

        try { response = array.getJSONObject(0); }
        catch (JSONException e) { throw new  ACException("Failed to parse web service response. Cannot retrieve the JSON object related to the '" + PARAMETER_MESSAGE + "' parameter value", ACException.ACExceptionCode.IO.getValue(), e); }

        if ((!response.has(PARAMETER_CODE)) || (response.isNull(PARAMETER_CODE))) throw new  ACException("Failed to parse web service response. Cannot retrieve the '" + PARAMETER_CODE + "' parameter value", ACException.ACExceptionCode.IO.getValue(), null);

        try { code = response.getInt(PARAMETER_CODE); }
        catch (JSONException e) { throw new  ACException("Failed to parse web service response. Cannot parse the '" + PARAMETER_CODE + "' parameter to " + Integer.class.getSimpleName(), ACException.ACExceptionCode.JSON_PARSE_FAILED.getValue(), e); }

        return code;
    }

    /**
     * Create the login requests
     * @param email the email
     * @param password the password
     * @param devicesid the device token
     * @param name the device name
     * @param operatingSystem the operating system name
     * @param sdkVersion the sdk version
     * @param releaseVersion the release version
     * @param incrementalVersion the incremental version
     * @param brand the brand device
     * @param manufacturer the manufactured devices
     * @param model the attribute device
     * @param product the product name of device
     * @param tag a tag to use as request tag
     * @param callback the web service callback
     * @return the login post {@link StringRequest request}
     */
    private static StringRequest getLoginRequest(final String email, final String password,
                                                 final String devicesid, final String name,
                                                 final  String operatingSystem, final String sdkVersion,
                                                 final String releaseVersion, final String incrementalVersion,
                                                 final String brand, final String manufacturer,
                                                 final String model, final String product,
                                                 final Object tag, final IACAuthenticationManagerCallback callback)
    {
        StringRequest request =  new StringRequest(Request.Method.POST, ACTION_LOGIN_URL, new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response)
            {
                JSONObject json;

                try { json = new JSONObject(response); }
                catch (JSONException e)
                {
                    ACException exception = new ACException("Failed to perform login operation. Web service response is not a valid JSON object",
                            ACException.ACExceptionCode.JSON_PARSE_FAILED.getValue(), e);

                    callback.onResponseReceived(tag, null, exception);
                    return;
                }

                Integer code;

                try { code = errorCode(json); }

                catch (ACException e)
                {
                    ACException exception = new ACException("Failed to perform login operation",
                            ACException.ACExceptionCode.LOGIN_FAILED.getValue(), e);

                    callback.onResponseReceived(tag, null, exception);
                    return;
                }

                if (code != null)
                {
                    ACException exception = new ACException("Failed to perform login operation: Error code: " + code,
                            ACException.code(code), null);

                    callback.onResponseReceived(tag, null, exception);
                    return;
                }

                try { json = json.getJSONObject(PARAMETER_USER); }
                catch (JSONException e)
                {
                    ACException exception = new ACException("Failed to perform login operation. Web service response is not a valid JSON object",
                            ACException.ACExceptionCode.JSON_PARSE_FAILED.getValue(), e);

                    callback.onResponseReceived(tag, null, exception);
                    return;
                }

                callback.onResponseReceived(tag, json, null);
            }
        },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError volleyError)
                    {
                        ACException exception = new ACException(volleyError);
                        callback.onResponseReceived(tag, null, exception);
                    }
                })
        {
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String> params = new HashMap<>();

                if (email.isEmpty()) throw new IllegalArgumentException("Invalid email");
                params.put(PARAMETER_EMAIL, email);

                if (password.isEmpty()) throw new IllegalArgumentException("Invalid password");
                params.put(PARAMETER_PASSWORD, password);

                if (devicesid.isEmpty()) throw new IllegalArgumentException("Invalid devicesid");
                params.put(PARAMETER_DEVICES_ID, devicesid);

                if (name.isEmpty()) throw new IllegalArgumentException("Invalid name");
                params.put(PARAMETER_NAME, name);

                if (operatingSystem.isEmpty()) throw new IllegalArgumentException("Invalid operatingsystem");
                params.put(PARAMETER_OPERATING_SYSTEM, operatingSystem);

                if (sdkVersion.isEmpty()) throw new IllegalArgumentException("Invalid sdkversion");
                params.put(PARAMETER_SDK_VERSION, sdkVersion);

                if (releaseVersion.isEmpty()) throw new IllegalArgumentException("Invalid releaseversion");
                params.put(PARAMETER_RELEASE_VERSION, releaseVersion);

                if (incrementalVersion.isEmpty()) throw new IllegalArgumentException("Invalid incrementalVersion");
                params.put(PARAMETER_INCREMENTAL_VERSION, incrementalVersion);

                if (brand.isEmpty()) throw new IllegalArgumentException("Invalid brand");
                params.put(PARAMETER_BRAND, brand);

                if (manufacturer.isEmpty()) throw new IllegalArgumentException("Invalid manufacturer");
                params.put(PARAMETER_MANUFACTURER, manufacturer);

                if (model.isEmpty()) throw new IllegalArgumentException("Invalid model");
                params.put(PARAMETER_MODEL, model);

                if (product.isEmpty()) throw new IllegalArgumentException("Invalid product");
                params.put(PARAMETER_PRODUCT, product);

                return params;
            }

            @SuppressWarnings("NullableProblems")
            @Override
            public Priority getPriority() { return Priority.HIGH; }
        };

        if (tag != null) request.setTag(tag);

        RetryPolicy policy = new DefaultRetryPolicy(1000*30, 1, 1);
        request.setRetryPolicy(policy);
        request.setShouldCache(false);

        return request;
    }

    // ------------------------------------------------------------------------
    // ---------------------- Sign Up and Password Reset ----------------------
    // ------------------------------------------------------------------------

    private static final String ACTION_SIGN_UP_URL = "https://www.service-host.example:3000/api/users/insertsfromapp";

    /**
     * Action fired when the account process has started.
     * <p>
     * The Intent does not contain any extras
     */
    public static final String ACTION_SIGN_UP_STARTED = "com.labelspa.labeltools.actionSignUpStarted";

    /**
     * Action fired when the account process was completed successfully.
     * <p>
     * The Intent does not contain any extras
     */
    public static final String ACTION_SIGN_UP_COMPLETED = "com.labelspa.labeltools.actionSignUpCompleted";

    /**
     * Action fired when the account process was completed with a fail.
     * <p>
     * The Intent extras have a parcelable {@link #NAME_EXCEPTION} with a {@link ACException} value
     */
    public static final String ACTION_SIGN_UP_FAILED = "com.labelspa.labeltools.actionSignUpFailed";

    /**
     * Create the password reset request
     * @param email the email
     * @param tag a tag to use as request tag
     * @param callback the web service callback
     * @return the password reset post {@link StringRequest request}
     */
    static StringRequest getPasswordResetRequest(final String email, final Object tag, final IACAuthenticationManagerCallback callback)
    {
        StringRequest request =  new StringRequest(Request.Method.POST, ACTION_RESET_PASSWORD_URL, new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response)
            {
                JSONObject json;

                try { json = new JSONObject(response); }
                catch (JSONException e)
                {
                    ACException exception = new ACException("Failed to perform password reset operation. Web service response is not a valid JSON object",
                            ACException.ACExceptionCode.JSON_PARSE_FAILED.getValue(), e);

                    callback.onResponseReceived(tag, null, exception);
                    return;
                }

                Integer code;

                try { code = errorCode(json); }

                catch (ACException e)
                {
                    ACException exception = new ACException("Failed to perform password reset operation",
                            ACException.ACExceptionCode.RESET_PASSWORD_FAILED.getValue(), e);

                    callback.onResponseReceived(tag, null, exception);
                    return;
                }

                if (code != null)
                {
                    ACException exception = new ACException("Failed to perform password reset operation: Error code: " + code,
                            ACException.code(code), null);

                    callback.onResponseReceived(tag, null, exception);
                    return;
                }

                callback.onResponseReceived(tag, json, null);
            }
        },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError volleyError)
                    {
                        ACException exception = new ACException(volleyError);
                        callback.onResponseReceived(tag, null, exception);
                    }
                })
        {
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String> params = new HashMap<>();

                if (email.isEmpty()) throw new IllegalArgumentException("Invalid email");
                params.put(PARAMETER_EMAIL, email);

                return params;
            }

            @SuppressWarnings("NullableProblems")
            @Override
            public Priority getPriority() { return Priority.HIGH; }
        };

        if (tag != null) request.setTag(tag);

        RetryPolicy policy = new DefaultRetryPolicy(1000*30, 1, 1);
        request.setRetryPolicy(policy);
        request.setShouldCache(false);

        return request;
    }

    /**
     * Determine if an email is valid
     * @param email the email to test
     * @return true if the email is valid
     */
    public static boolean isValidEmail(String email)
    {
        Matcher matcher;
        Pattern pattern = Pattern.compile("^[a-zA-Z0-9.!#$%&'*+/=?^_`{|}~-]+@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\])|(([a-zA-Z\\-0-9]+\\.)+[a-zA-Z]{2,}))$");
        matcher = pattern.matcher(email);

        return matcher.matches();
    }

    /**
     * Checks if this password is too short.
     * @param password the password to test
     */
    private static boolean isPasswordTooShort(String password)
    {
        return password.length() < 6;
    }

    /**
     * Determine if a password is valid
     * @param password the password to test
     * @return true if the password is valid
     */
    private static boolean isValidPassword(@SuppressWarnings("SameParameterValue") String password)
    {
        return true;
    }
}
