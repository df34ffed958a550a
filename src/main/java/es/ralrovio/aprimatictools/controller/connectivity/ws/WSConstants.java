/*
 * Holds the vocabulary a web service client uses to talk to its server: JSON response keys,
 * request parameter names, and the pieces from which action URLs are assembled. actionUrl joins
 * protocol, subdomain, domain, port, path, a handler chosen per Action and the action's wire name,
 * and queryStringUrl plus url then append an optional query string. exceptions turns the errors
 * array of a response into ACException objects, reading each numeric code through an error enum
 * for that action, so the same number can mean different things for different actions. All state
 * is static final constants, so the methods may be called in any order.
 */
package es.ralrovio.aprimatictools.controller.connectivity.ws;

import es.ralrovio.aprimatictools.exceptions.ACException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

@SuppressWarnings({"JavaDoc", "WeakerAccess", "SpellCheckingInspection"})
public final class WSConstants {

    // Sizing values shared with the request machinery; the cache size evaluates to 5 * 1024 * 1024
    // = 5,242,880.
    static final int REQUEST_QUEUE_THREAD_POOL_SIZE = 5;
    static final int CACHE_SIZE = 5 * 1024 * 1024;
    static final String CACHE_DIRECTORY = "ws";
    // Quoted parts of a Java date pattern are literal text, so the milliseconds are always written
    // as .000 and the trailing Z is a fixed character, not a formatted zone offset.
    static final String DATE_FORMAT_PATTERN = "yyyy-MM-dd'T'HH:mm:ss'.000Z'";

    //—————————————————
    //<editor-fold desc="Response">
    //—————————————————

    // Singular objects.
    public static final String KEY_RESPONSE_ID = "id";
    // Keys read from a response that describes a single record.
    public static final String KEY_RESPONSE_SECOND_NAME = "secondname";
    public static final String KEY_RESPONSE_FIRST_NAME = "firstname";
    public static final String KEY_RESPONSE_USER = "user";
    public static final String KEY_RESPONSE_VERSION = "version";

    // Multiple objects.
    public static final String KEY_RESPONSE_USERS = "users";
    // Keys under which a response carries arrays of records.
    public static final String KEY_RESPONSE_FIREBASE = "firebase";
    public static final String KEY_RESPONSE_DEVICES = "devices";
    public static final String KEY_RESPONSE_ALARM_STATES = "alarmstates";
    public static final String KEY_RESPONSE_MONITOREDS = "monitoreds";
    public static final String KEY_RESPONSE_BUILDINGS = "buildings";
    public static final String KEY_RESPONSE_NOTIFICATIONS = "notifications";

    // Errors.
    private static final String KEY_RESPONSE_ERRORS = "errors";
    // Keys inside each entry of the errors array; exceptions requires the code key and treats the
    // message key as optional.
    private static final String KEY_RESPONSE_ERROR_MESSAGE = "message";
    private static final String KEY_RESPONSE_ERROR_CODE = "code";

    //—————————————————
    //</editor-fold>
    //—————————————————

    //—————————————————
    //<editor-fold desc="Action">
    //—————————————————

    private static final String ACTION_REGISTER = "insertsFromApp";
    private static final String ACTION_LOGIN = "loginFromApp";
    // The send-file action reuses the register wire name, so the two differ only by the handler
    // segment that handler puts in the URL.
    private static final String ACTION_SEND_FILE = ACTION_REGISTER;
    private static final String ACTION_GET_FILES = "findFromApp";

    // Maps the numeric error codes the server returns for the register action to ACException
    // codes; exceptions looks these up only when the response belongs to REGISTER.
    private enum RegisterError {

        EMAIL_ALREADY_EXISTS(0),
        DEVICE_ALREADY_EXISTS(1);

        /**
         * The numeric code as sent by the server in an error's code field.
         */
        private final int mValue;

        RegisterError(int value) {
            mValue = value;
        }

        private int getValue() {
            return mValue;
        }

        /**
         * Each constant maps to its own exception code; the default branch returns the
         * register-specific unknown code.
         */
        final ACException.ACExceptionCode getACExceptionCode() {
            switch (this) {
                case EMAIL_ALREADY_EXISTS:
                    return ACException.ACExceptionCode.WS_ACTION_REGISTER_EMAIL_ALREADY_EXISTS;
                case DEVICE_ALREADY_EXISTS:
                    return ACException.ACExceptionCode.WS_ACTION_REGISTER_DEVICE_ALREADY_EXISTS;
                default:
                    return ACException.ACExceptionCode.WS_ACTION_REGISTER_UNKNOWN;
            }
        }

        /**
         * Linear scan over the constants; a code with no match throws IllegalArgumentException,
         * which exceptions catches and turns into the action's unknown code.
         */
        private static RegisterError fromValue(int value) {
            for (RegisterError registerError : RegisterError.values()) {
                if (registerError.getValue() == value) {
                    return registerError;
                }
            }
            throw new IllegalArgumentException("Invalid value");
        }

        /**
         * Returns true for every constant of the enum, so it is false only for null.
         */
        private static boolean isValid(RegisterError registerError) {
            return registerError == EMAIL_ALREADY_EXISTS
                    || registerError == DEVICE_ALREADY_EXISTS;
        }
    }

    // Login codes are not contiguous (2 to 5, then 8 and 9), so a login error with code 6 or 7
    // makes fromValue throw and ends up as WS_ACTION_LOGIN_UNKNOWN.
    private enum LoginError {

        USER_NOT_FOUND(2),
        USER_DISABLED(3),
        DEVICE_NUMBER_EXCEEDED(4),
        DEVICE_BOUND_TO_ANOTHER_USER(5),
        DEVICE_DISABLED(8),
        WRONG_PASSWORD(9);

        private final int mValue;

        LoginError(int value) {
            mValue = value;
        }

        private int getValue() {
            return mValue;
        }

        final ACException.ACExceptionCode getACExceptionCode() {
            switch (this) {
                case USER_NOT_FOUND:
                    return ACException.ACExceptionCode.WS_ACTION_LOGIN_USER_NOT_FOUND;
                case USER_DISABLED:
                    return ACException.ACExceptionCode.WS_ACTION_LOGIN_USER_DISABLED;
                case DEVICE_NUMBER_EXCEEDED:
                    return ACException.ACExceptionCode.WS_ACTION_LOGIN_DEVICE_NUMBER_EXCEEDED;
                case DEVICE_BOUND_TO_ANOTHER_USER:
                    return ACException.ACExceptionCode.WS_ACTION_LOGIN_DEVICE_BOUND_TO_ANOTHER_USER;
                case DEVICE_DISABLED:
                    return ACException.ACExceptionCode.WS_ACTION_LOGIN_DEVICE_DISABLED;
                case WRONG_PASSWORD:
                    return ACException.ACExceptionCode.WS_ACTION_LOGIN_WRONG_PASSWORD;
                default:
                    return ACException.ACExceptionCode.WS_ACTION_LOGIN_UNKNOWN;
            }
        }

        private static LoginError fromValue(int value) {
            for (LoginError loginError : LoginError.values()) {
                if (loginError.getValue() == value) {
                    return loginError;
                }
            }
            throw new IllegalArgumentException("Invalid value");
        }

        private static boolean isValid(LoginError loginError) {
            return loginError == USER_NOT_FOUND
                    || loginError == USER_DISABLED
                    || loginError == DEVICE_NUMBER_EXCEEDED
                    || loginError == DEVICE_BOUND_TO_ANOTHER_USER
                    || loginError == DEVICE_DISABLED
                    || loginError == WRONG_PASSWORD;
        }
    }

    // Send-file errors use codes 13 and 14; any other number yields WS_ACTION_SEND_FILE_UNKNOWN.
    private enum SendFileError {

        SENDER_USER_NOT_FOUND(13),
        RECEIVER_USER_NOT_FOUND(14);

        private final int mValue;

        SendFileError(int value) {
            mValue = value;
        }

        private int getValue() {
            return mValue;
        }

        final ACException.ACExceptionCode getACExceptionCode() {
            switch (this) {
                case SENDER_USER_NOT_FOUND:
                    return ACException.ACExceptionCode.WS_ACTION_SEND_FILE_SENDER_USER_NOT_FOUND;
                case RECEIVER_USER_NOT_FOUND:
                    return ACException.ACExceptionCode.WS_ACTION_SEND_FILE_RECEIVER_USER_NOT_FOUND;
                default:
                    return ACException.ACExceptionCode.WS_ACTION_SEND_FILE_UNKNOWN;
            }
        }

        private static SendFileError fromValue(int value) {
            for (SendFileError sendFileError : SendFileError.values()) {
                if (sendFileError.getValue() == value) {
                    return sendFileError;
                }
            }
            throw new IllegalArgumentException("Invalid value");
        }

        private static boolean isValid(SendFileError sendFileError) {
            return sendFileError == SENDER_USER_NOT_FOUND
                    || sendFileError == RECEIVER_USER_NOT_FOUND;
        }
    }

    // Code 0 here is the same number as EMAIL_ALREADY_EXISTS, but there is no clash because
    // exceptions picks the enum from the action before looking the code up.
    private enum GetFilesError {

        USER_NOT_FOUND(0);

        private final int mValue;

        GetFilesError(int value) {
            mValue = value;
        }

        private int getValue() {
            return mValue;
        }

        final ACException.ACExceptionCode getACExceptionCode() {
            switch (this) {
                case USER_NOT_FOUND:
                    return ACException.ACExceptionCode.WS_ACTION_GET_FILES_USER_NOT_FOUND;
                default:
                    return ACException.ACExceptionCode.WS_ACTION_GET_FILES_UNKNOWN;
            }
        }

        private static GetFilesError fromValue(int value) {
            for (GetFilesError getFilesError : GetFilesError.values()) {
                if (getFilesError.getValue() == value) {
                    return getFilesError;
                }
            }
            throw new IllegalArgumentException("Invalid value");
        }

        private static boolean isValid(GetFilesError getFilesError) {
            return getFilesError == USER_NOT_FOUND;
        }
    }

    // Public identifiers for the four server actions, each carrying the wire name placed at the
    // end of its URL.
    public enum Action {

        REGISTER(ACTION_REGISTER),
        LOGIN(ACTION_LOGIN),
        SEND_FILE(ACTION_SEND_FILE),
        GET_FILES(ACTION_GET_FILES);

        private final String mValue;

        Action(String value) {
            mValue = value;
        }

        private String getValue() {
            return mValue;
        }

        /**
         * First match in declaration order wins, so the shared string of REGISTER and SEND_FILE
         * always resolves to REGISTER.
         */
        private static Action fromValue(String value) {
            for (Action action : Action.values()) {
                if (action.getValue().equals(value)) {
                    return action;
                }
            }
            throw new IllegalArgumentException("Invalid value");
        }

        /**
         * True for any non-null constant; action, handler and exceptions use it as a null guard
         * that throws IllegalArgumentException.
         */
        private static boolean isValid(Action action) {
            return action == REGISTER
                    || action == LOGIN
                    || action == SEND_FILE
                    || action == GET_FILES;
        }
    }

    /**
     * Joins the action URL with the query string.
     *
     * @param actionUrl the web service action URL.
     * @param queryStringUrl the query string, or null or empty if there is none.
     * @return the action URL followed by "?" and the query string, or the action URL alone if there is no query string.
     */
    static String url(String actionUrl, String queryStringUrl) {
        // A null or empty query string leaves the URL untouched, so no dangling "?" is added; with
        // "a=1" the result is the action URL followed by "?a=1".
        if (queryStringUrl != null && queryStringUrl.length() > 0) {
            return actionUrl + "?" + queryStringUrl;
        }
        return actionUrl;
    }

    // Each of these four wrappers builds the full URL for one fixed action through actionUrl.
    static String actionRegisterUrl() {
        return actionUrl(Action.REGISTER);
    }

    static String actionLoginUrl() {
        return actionUrl(Action.LOGIN);
    }

    // Produces the same final segment as actionRegisterUrl but under the Sharedfiles handler
    // instead of Users.
    static String actionSendFilesUrl() {
        return actionUrl(Action.SEND_FILE);
    }

    static String actionGetFilesUrl() {
        return actionUrl(Action.GET_FILES);
    }

    /**
     * Generates the web service URL query string into {@link String} format.
     *
     * @param parameters the set of parameters with their related values to place into the web service URL.
     * @return the web service URL query string in {@link String} format, or null if <tt>parameters</tt> size is 0.
     */
    static String queryStringUrl(Map<String, String> parameters) {
        // An empty map yields null rather than an empty string, which url treats as no query
        // string; a null map throws NullPointerException on this call.
        if (parameters.size() > 0) {
            StringBuilder queryString = new StringBuilder();
            for (Map.Entry<String, String> entry: parameters.entrySet()) {
                // Every pair gets a trailing "&"; for entries a=1 and b=2 this builds "a=1&b=2&",
                // in the map's iteration order.
                queryString.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
            }
            // Drops the final "&", turning "a=1&b=2&" into "a=1&b=2"; at least one pair exists
            // here, so the length never goes below zero.
            queryString = new StringBuilder(
                    queryString.substring(0, queryString.length() - "&".length()));
            return queryString.toString();
        }
        return null;
    }

    // Private constructor: the class only offers static members and cannot be instantiated.
    private WSConstants() {
    }

    public static String action(Action action) {
        // Rejects null before the switch, which would otherwise throw NullPointerException on a
        // null enum.
        if (!Action.isValid(action)) {
            throw new IllegalArgumentException("Invalid action");
        }
        switch (action) {
            case REGISTER:
                return ACTION_REGISTER;
            case LOGIN:
                return ACTION_LOGIN;
            case SEND_FILE:
                return ACTION_SEND_FILE;
            case GET_FILES:
                return ACTION_GET_FILES;
        }
        // Java needs a return or throw after a switch without a default branch; all four constants
        // return above.
        throw new RuntimeException("Action not handled");
    }

    // Concatenates optional parts in order; with the current constants the tail for LOGIN is
    // "api/Users/loginFromApp", after the protocol, host and port 3000.
    private static String actionUrl(Action action) {
        String actionUrl = "";
        // Each host part is added only when non-empty, so blanking a constant removes its
        // separator too.
        if (PROTOCOL.length() > 0) {
            actionUrl += PROTOCOL + "://";
        }
        if (SUBDOMAIN.length() > 0) {
            actionUrl += SUBDOMAIN + ".";
        }
        if (DOMAIN.length() > 0) {
            actionUrl += DOMAIN;
            // The port is only added when a domain exists, since ":" + port without a host would
            // be meaningless.
            if (PORT.length() > 0) {
                actionUrl += ":" + PORT;
            }
            actionUrl += "/";
        }
        // The path gets a trailing "/" so the handler segment can follow directly.
        if (PATH.length() > 0) {
            actionUrl += PATH + "/";
        }
        // Handler and wire name always end the URL, as in "Users/loginFromApp" or
        // "Sharedfiles/findFromApp".
        actionUrl += handler(action) + "/";
        actionUrl += action(action);
        return actionUrl;
    }

    // Chooses the URL segment that groups the actions: REGISTER and LOGIN go to Users, SEND_FILE
    // and GET_FILES to Sharedfiles.
    private static String handler(Action action) {
        if (!Action.isValid(action)) {
            throw new IllegalArgumentException("Invalid action");
        }
        switch (action) {
            case REGISTER:
                return HANDLER_USERS;
            case LOGIN:
                return HANDLER_USERS;
            case SEND_FILE:
                return HANDLER_SHARED_FILES;
            case GET_FILES:
                return HANDLER_SHARED_FILES;
        }
        throw new RuntimeException("Action not handled");
    }

    /**
     * Parses the errors reported in a web service action response.
     *
     * @param action the web service action the response belongs to.
     * @param response the web service action response.
     * @return one exception per reported error, or null if the response reports no errors.
     * @throws ACException if the response could not be parsed.
     */
    static List<ACException> exceptions(Action action, String response) throws ACException {
        // Null actions are rejected before they can reach the switch statements below.
        if (!Action.isValid(action)) {
            throw new IllegalArgumentException("Invalid action");
        }
        // Shared start of every parse failure message, naming the action by its wire name.
        String exceptionPrefix = "Failed to parse the "
                + WSConstants.action(action)
                + " action request response";

        JSONObject jsonObject;
        try {
            // nextValue reads only the first JSON value, which may be an object, array, string or
            // number; only an object can carry an errors key.
            Object object = new JSONTokener(response).nextValue();
            if (object instanceof JSONObject) {
                jsonObject = (JSONObject) object;
            } else {
                // A top-level array or scalar is a malformed response, reported as
                // JSON_PARSE_FAILED with no cause.
                throw new ACException(exceptionPrefix,
                        ACException.ACExceptionCode.JSON_PARSE_FAILED.getValue(),
                        null);
            }
        } catch (JSONException jsonException) {
            throw new ACException(exceptionPrefix,
                    ACException.ACExceptionCode.JSON_PARSE_FAILED.getValue(),
                    jsonException);
        }

        // A missing or JSON-null errors key means the action succeeded, and callers get null
        // rather than an empty list.
        if (!jsonObject.has(KEY_RESPONSE_ERRORS) || jsonObject.isNull(KEY_RESPONSE_ERRORS)) {
            return null;
        }

        JSONArray jsonArray;
        try {
            // Throws when errors holds something other than an array, such as a string or object.
            jsonArray = jsonObject.getJSONArray(KEY_RESPONSE_ERRORS);
        } catch (JSONException jsonException) {
            throw new ACException(exceptionPrefix + ". "
                    + "Could not parse the "
                    + KEY_RESPONSE_ERRORS
                    + " key value from web service response to "
                    + JSONArray.class.getName()
                    + ". "
                    + "jsonObject: "
                    + jsonObject,
                    ACException.ACExceptionCode.JSON_PARSE_FAILED.getValue(),
                    jsonException);
        }
        // An empty errors array is treated like a missing one and also yields null, so a non-null
        // result always holds at least one exception.
        if (jsonArray.length() <= 0) {
            return null;
        }

        // One ACException per array entry, kept in the server's order.
        List<ACException> exceptions = new ArrayList<>();
        for (int index = 0; index < jsonArray.length(); index++) {

            JSONObject errorJsonObject;
            try {
                // Any entry that is not an object aborts the whole parse; no partial list is
                // returned.
                errorJsonObject = jsonArray.getJSONObject(index);
            } catch (JSONException jsonException) {
                throw new ACException(exceptionPrefix,
                        ACException.ACExceptionCode.JSON_PARSE_FAILED.getValue(),
                        jsonException);
            }

            // The code is mandatory, since without it no exception code can be chosen.
            if (!errorJsonObject.has(KEY_RESPONSE_ERROR_CODE) || errorJsonObject.isNull(KEY_RESPONSE_ERROR_CODE)) {
                throw new ACException(exceptionPrefix,
                        ACException.ACExceptionCode.JSON_PARSE_FAILED.getValue(),
                        null);
            }
            int code;
            try {
                // A code the library cannot read as an int aborts the parse with
                // JSON_PARSE_FAILED.
                code = errorJsonObject.getInt(KEY_RESPONSE_ERROR_CODE);
            } catch (JSONException jsonException) {
                throw new ACException(exceptionPrefix + ". "
                        + "Could not parse the "
                        + KEY_RESPONSE_ERROR_CODE
                        + " key value from web service response to "
                        + int.class.getName()
                        + ". "
                        + "jsonObject: "
                        + errorJsonObject,
                        ACException.ACExceptionCode.JSON_PARSE_FAILED.getValue(),
                        jsonException);
            }

            ACException.ACExceptionCode exceptionCode;
            // The action selects which enum interprets the number: code 0 becomes
            // WS_ACTION_REGISTER_EMAIL_ALREADY_EXISTS for REGISTER but
            // WS_ACTION_GET_FILES_USER_NOT_FOUND for GET_FILES.
            try {
                switch (action) {
                    case REGISTER:
                        exceptionCode = RegisterError.fromValue(code).getACExceptionCode();
                        break;
                    case LOGIN:
                        exceptionCode = LoginError.fromValue(code).getACExceptionCode();
                        break;
                    case SEND_FILE:
                        exceptionCode = SendFileError.fromValue(code).getACExceptionCode();
                        break;
                    case GET_FILES:
                        exceptionCode = GetFilesError.fromValue(code).getACExceptionCode();
                        break;
                    default:
                        throw new RuntimeException("Action not handled");
                }
            } catch (IllegalArgumentException illegalArgumentException) {
                // Reached only when fromValue finds no matching constant; the code falls back to
                // the unknown value of the current action, so an unexpected server code never
                // fails the parse.
                switch (action) {
                    case REGISTER:
                        exceptionCode = ACException.ACExceptionCode.WS_ACTION_REGISTER_UNKNOWN;
                        break;
                    case LOGIN:
                        exceptionCode = ACException.ACExceptionCode.WS_ACTION_LOGIN_UNKNOWN;
                        break;
                    case SEND_FILE:
                        exceptionCode = ACException.ACExceptionCode.WS_ACTION_SEND_FILE_UNKNOWN;
                        break;
                    case GET_FILES:
                        exceptionCode = ACException.ACExceptionCode.WS_ACTION_GET_FILES_UNKNOWN;
                        break;
                    default:
                        throw new RuntimeException("Action not handled");
                }
            }

            // Starts empty so that a missing or null message key falls through to the default text
            // below.
            String exceptionMessage = "";
            if (errorJsonObject.has(KEY_RESPONSE_ERROR_MESSAGE) && !errorJsonObject.isNull(KEY_RESPONSE_ERROR_MESSAGE)) {
                try {
                    exceptionMessage = errorJsonObject.getString(KEY_RESPONSE_ERROR_MESSAGE);
                } catch (JSONException jsonException) {
                    throw new ACException(exceptionPrefix + ". "
                            + "Could not parse the "
                            + KEY_RESPONSE_ERROR_MESSAGE
                            + " key value from web service response to "
                            + String.class.getName()
                            + ". "
                            + "jsonObject: "
                            + errorJsonObject,
                            ACException.ACExceptionCode.JSON_PARSE_FAILED.getValue(),
                            jsonException);
                }
            }
            // For a login error with message "Bad credentials" the text becomes "loginFromApp web
            // service action failed. Bad credentials"; an empty message uses the fixed fallback
            // sentence.
            exceptionMessage = WSConstants.action(action) + " web service action failed. "
                    + (exceptionMessage.length() > 0
                            ? exceptionMessage
                            : "No further details about the error from the server");
            // These exceptions report server errors, not local failures, so no cause is attached.
            ACException acException = new ACException(exceptionMessage, exceptionCode.getValue(), null);
            exceptions.add(acException);
        }
        return exceptions;
    }

    //—————————————————
    //</editor-fold>
    //—————————————————

    //—————————————————
    //<editor-fold desc="URL">
    //—————————————————

    /**
     * Https protocol.
     */
    private static final String PROTOCOL = "https";

    /**
     * Subdomain.
     */
    private static final String SUBDOMAIN = "www";

    /**
     * Domain.
     */
    private static final String DOMAIN = "webservice.example";

    /**
     * Port of server in which web service is running.
     */
    private static final String PORT = "3000";

    /**
     * Path of web service.
     */
    private static final String PATH = "api";

    //—————————————————
    //</editor-fold>
    //—————————————————

    //—————————————————
    //<editor-fold desc="Parameter">
    //—————————————————

    static final String PARAMETER_INCREMENTAL_VERSION = "incrementalversion";
    static final String PARAMETER_NOTE_OF_INSTALLATION = "noteofinstallation";
    static final String PARAMETER_SDK_VERSION = "sdkversion";
    static final String PARAMETER_FISCAL_CODE = "fiscalcode";
    static final String PARAMETER_USER_ID = "user_id";
    static final String PARAMETER_BUSINESS_NAME = "businessname";
    static final String PARAMETER_RELEASE_VERSION = "releaseversion";
    static final String PARAMETER_OPERATING_SYSTEM = "operatingsystem";
    static final String PARAMETER_RECEIVER_EMAIL = "receiver_email";
    static final String PARAMETER_SECOND_NAME = "secondname";
    // Sent under the key devicesid, which does not match the constant's name.
    static final String PARAMETER_INSTALLATION_ID = "devicesid";
    static final String PARAMETER_FIRST_NAME = "firstname";
    static final String PARAMETER_ROLE_IDS = "roleids";
    static final String PARAMETER_VAT_NUMBER = "vatnumber";
    static final String PARAMETER_PASSWORD = "password";
    static final String PARAMETER_MANUFACTURER = "manufacturer";
    static final String PARAMETER_EMAIL = "email";
    static final String PARAMETER_MODEL = "model";

    // Parameter keys for the record groups below, passed as keys to queryStringUrl.
    static final String PARAMETER_NAME = "name";
    static final String PARAMETER_TAG = "tag";
    static final String PARAMETER_CAPTION = "caption";
    static final String PARAMETER_TITLE = "title";
    static final String PARAMETER_SUBTITLE = "subtitle";
    static final String PARAMETER_LINK1 = "link1";
    static final String PARAMETER_LINK2 = "link2";
    static final String PARAMETER_LINK3 = "link3";
    static final String PARAMETER_DATE1 = "date1";
    static final String PARAMETER_DATE2 = "date2";
    static final String PARAMETER_DATE3 = "date3";
    static final String PARAMETER_HIDDEN = "hidden";
    static final String PARAMETER_ENABLED = "enabled";
    static final String PARAMETER_BRAND = "brand";

    static final String PARAMETER_SORTING = "sorting";
    static final String PARAMETER_PRODUCT = "product";

    static final String PARAMETER_RECORD_ID = "record_id";
    static final String PARAMETER_LOAD_ALLOWED = "load_allowed";
    static final String PARAMETER_DELETE_DATE = "delete_date";
    static final String PARAMETER_COMMAND_INSTRUCTIONS = "command_instructions";
    static final String PARAMETER_UPDATE_DATE = "update_date";
    static final String PARAMETER_CONFIGURATION_RECORD_ID = "configuration_record_id";
    static final String PARAMETER_SAVE_DATE = "save_date";
    static final String PARAMETER_INSERT_DATE = "insert_date";
    static final String PARAMETER_WRITE_DATE = "write_date";
    static final String PARAMETER_PAYLOAD_VALUE = "payload_value";
    static final String PARAMETER_READ_ALLOWED = "read_allowed";
    static final String PARAMETER_READ_DATE = "read_date";
    static final String PARAMETER_SAVE_ALLOWED = "save_allowed";
    static final String PARAMETER_STOP_ALLOWED = "stop_allowed";
    static final String PARAMETER_RECORD_TYPE_ID = "record_type_id";
    static final String PARAMETER_WRITE_ALLOWED = "write_allowed";
    static final String PARAMETER_RECORD_PAYLOAD_ID = "record_payload_id";

    //—————————————————
    //</editor-fold>
    //—————————————————

    //—————————————————
    //<editor-fold desc="Handler">
    //—————————————————

    private static final String HANDLER_USERS = "Users";
    // URL segments chosen by handler; each one is followed by "/" and the action's wire name.
    private static final String HANDLER_SHARED_FILES = "Sharedfiles";

    //—————————————————
    //</editor-fold>
    //—————————————————
}
