/*
 * Wraps failures in the app with an integer error code and a debug message, keeping the original
 * exception as the cause. Codes come from the nested ACExceptionCode enum: the Volley constructor
 * picks one from the error's subclass, and the static code() turns a web service error number into
 * one. getUserMessage resolves the stored code back to an enum constant and picks a localized
 * string resource for it. getRootCause is a standalone helper that walks any exception's cause
 * chain.
 */
package es.ralrovio.aprimatictools.exceptions;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import es.ralrovio.aprimatictools.R;

public class ACException extends Exception
{
    /**
     * Both fields are set once in either constructor; the code is kept as a plain int, so the
     * first constructor can hold a value that is not an ACExceptionCode constant.
     */
    private final String ACDebugMessage;
    private final int ACCode;

    /**
     * The caller chooses the code, usually an ACExceptionCode value; any other int is stored as
     * given but makes getUserMessage throw.
     */
    public ACException(String debugMessage, int code, Exception javaException)
    {
        super(javaException);

        ACDebugMessage = debugMessage;
        ACCode = code;
    }

    /**
     * Maps the Volley error subclass to a code and a fixed English debug message; the VolleyError
     * itself becomes the cause.
     */
    public ACException(VolleyError volleyError)
    {
        super(volleyError);

        String debugMessage;
        ACExceptionCode code;

        if (volleyError instanceof AuthFailureError)
        {
            code = ACExceptionCode.VOLLEY_ERROR_AUTH_FAILURE;
            debugMessage = "Authentication failure";
        }
        else if (volleyError instanceof NetworkError)
        {
            // In Volley, NoConnectionError is a subclass of NetworkError, so it is tested inside
            // this branch to get its own code instead of the generic network one.
            if (volleyError instanceof NoConnectionError)
            {
                code = ACExceptionCode.VOLLEY_ERROR_NO_CONNECTION;
                debugMessage = "No connection could be established";
            }
            else
            {
                code = ACExceptionCode.VOLLEY_ERROR_NETWORK;
                debugMessage = "Network error";
            }
        }
        else if (volleyError instanceof ParseError)
        {
            code = ACExceptionCode.VOLLEY_ERROR_PARSE;
            debugMessage = "The server's response could not be parsed";
        }
        else if (volleyError instanceof ServerError)
        {
            code = ACExceptionCode.VOLLEY_ERROR_SERVER;
            debugMessage = "The error responded with an error response";
        }
        else if (volleyError instanceof TimeoutError)
        {
            code = ACExceptionCode.VOLLEY_ERROR_TIMEOUT;
            debugMessage = "The connection or the socket timed out";
        }
        else
        {
            // A plain VolleyError, or any subclass not listed above, is reported with the generic
            // network code.
            code = ACExceptionCode.VOLLEY_ERROR_NETWORK;
            debugMessage = "Unexpected Volley error";
        }

        ACDebugMessage = debugMessage;
        // Only the enum's int value is stored, so getCode returns 8001 to 8006 for errors built
        // here.
        ACCode = code.getValue();
    }

    /**
     * Returns the debug message instead of the default, which for an exception built from a cause
     * would be the cause's toString.
     */
    @Override
    public final String getMessage()
    {
        return ACDebugMessage;
    }

    public final int getCode()
    {
        return ACCode;
    }

    /**
     * Translates a web service error number into an ACExceptionCode value, with several numbers
     * sharing one code; for example 5 gives DEVICE_ALREADY_REGISTERED, 9002. Numbers without a
     * case, such as 6, 7 or any negative number, throw IllegalArgumentException instead of
     * returning a value.
     */
    public static int code(int webServiceErrorCode)
    {
        int code;

        switch (webServiceErrorCode)
        {
            case 0:
            {
                code = ACExceptionCode.EMAIL_ALREADY_REGISTERED.getValue();
                break;
            }

            case 1:
            case 5:
            {
                code = ACExceptionCode.DEVICE_ALREADY_REGISTERED.getValue();
                break;
            }

            case 2:
            case 10:
            {
                code = ACExceptionCode.USER_NOT_FOUND.getValue();
                break;
            }

            case 3:
            {
                code = ACExceptionCode.USER_DISABLED.getValue();
                break;
            }

            case 4:
            case 8:
            {
                code = ACExceptionCode.DEVICE_DISABLED.getValue();
                break;
            }

            case 9:
            {
                code = ACExceptionCode.BAD_CREDENTIALS.getValue();
                break;
            }

            default:
            {
                throw new IllegalArgumentException("Web service error code not found");
            }
        }

        return code;
    }

    /**
     * Follows getCause until it reaches a throwable with no cause; for A caused by B caused by C,
     * the result is C, and an exception with no cause is returned as is. A null argument throws
     * NullPointerException on the first getCause.
     */
    public static Throwable getRootCause(Exception exception)
    {
        Throwable rootCause = exception;
        Throwable cause;

        // The second test stops the walk when a throwable reports itself as its own cause.
        while (((cause = rootCause.getCause()) != null) && (cause != rootCause))
        {
            rootCause = cause;
        }

        return rootCause;
    }

    /**
     * Builds a localized message for the user through the given Context; only the web service
     * action codes (13101 to 13402) have strings here.
     */
    public String getUserMessage(Context context)
    {
        // fromValue throws IllegalArgumentException when the stored code matches no constant, so
        // an exception built with an arbitrary int fails here rather than returning null.
        ACExceptionCode exceptionCode = ACExceptionCode.fromValue(getCode());

        String message;

        switch (exceptionCode)
        {
            /* Register */
            case WS_ACTION_REGISTER_UNKNOWN:
            {
                message = context.getString(R.string.message_ws_action_register_unknown_exception);
                break;
            }

            case WS_ACTION_REGISTER_EMAIL_ALREADY_EXISTS:
            {
                message = context.getString(R.string.message_ws_action_register_email_already_exists_exception);
                break;
            }

            case WS_ACTION_REGISTER_DEVICE_ALREADY_EXISTS:
            {
                message = context.getString(R.string.message_ws_action_register_device_already_exists_exception);
                break;
            }

            /* Login */
            case WS_ACTION_LOGIN_UNKNOWN:
            {
                message = context.getString(R.string.message_ws_action_login_unknown_exception);
                break;
            }

            case WS_ACTION_LOGIN_USER_NOT_FOUND:
            {
                message = context.getString(R.string.message_ws_action_login_user_not_found_exception);
                break;
            }

            case WS_ACTION_LOGIN_USER_DISABLED:
            {
                message = context.getString(R.string.message_ws_action_login_user_disabled_exception);
                break;
            }

            case WS_ACTION_LOGIN_DEVICE_NUMBER_EXCEEDED:
            {
                message = context.getString(R.string.message_ws_action_login_device_number_exceeded_exception);
                break;
            }

            case WS_ACTION_LOGIN_DEVICE_BOUND_TO_ANOTHER_USER:
            {
                message = context.getString(R.string.message_ws_action_login_device_bound_to_another_user_exception);
                break;
            }

            case WS_ACTION_LOGIN_DEVICE_DISABLED:
            {
                message = context.getString(R.string.message_ws_action_login_device_disabled_exception);
                break;
            }

            case WS_ACTION_LOGIN_WRONG_PASSWORD:
            {
                message = context.getString(R.string.message_ws_action_login_wrong_password_exception);
                break;
            }

            /* Send file */
            case WS_ACTION_SEND_FILE_UNKNOWN:
            {
                message = context.getString(R.string.message_ws_action_send_file_unknown_exception);
                break;
            }

            case WS_ACTION_SEND_FILE_SENDER_USER_NOT_FOUND:
            {
                message = context.getString(R.string.message_ws_action_send_file_sender_user_not_found_exception);
                break;
            }

            case WS_ACTION_SEND_FILE_RECEIVER_USER_NOT_FOUND:
            {
                message = context.getString(R.string.message_ws_action_send_file_receiver_user_not_found_exception);
                break;
            }

            /* Get files */
            case WS_ACTION_GET_FILES_UNKNOWN:
            {
                message = context.getString(R.string.message_ws_action_get_files_unknown_exception);
                break;
            }

            case WS_ACTION_GET_FILES_USER_NOT_FOUND:
            {
                message = context.getString(R.string.message_ws_action_get_files_user_not_found_exception);
                break;
            }

            /* Not managed */
            default:
            {
                // Codes that exist in the enum but have no case, such as the Volley codes 8001 to
                // 8006, give null, so callers must handle a null message.
                message = null;
            }
        }

        return message;
    }

    /**
     * Values are grouped by category in blocks of a thousand, and the web service action codes add
     * a digit for the action: 131xx register, 132xx login, 133xx send file, 134xx get files. Each
     * value in the list is distinct, so fromValue finds at most one match.
     */
    public enum ACExceptionCode
    {
        /* General */
        LOGIC(2000),
        NOT_FOUND_RECIPIENT_EMAIL(2001),

        /* I/O */
        IO(3000),
        JSON_PARSE_FAILED(3001),

        /* Invalid data */
        INVALID_DATA(4000),
        EMAIL_NOT_PROVIDED(4001),
        PASSWORD_NOT_PROVIDED(4002),
        INVALID_EMAIL(4003),
        TOO_SHORT_PASSWORD(4004),
        INVALID_PASSWORD(4005),

        /* Database */
        OPEN_DATABASE(5000),
        QUERY(5001),
        PRELOAD_DATA(5002),

        /* NFC Manager */
        NFC(6000),
        NFC_FILE_OVERFLOW_LE_ERROR(6001),
        NFC_END_OF_FILE_OR_RECORD_REACHED_BEFORE_READING_LE_BYTES(6002),

        NFC_PASSWORD_IS_REQUIRED(6003),
        NFC_PASSWORD_IS_INCORRECT_2(6004),
        NFC_PASSWORD_IS_INCORRECT_1(6005),
        NFC_PASSWORD_IS_INCORRECT_0(6006),

        NFC_UNSUCCESSFUL_UPDATING(6007),
        NFC_WRONG_LENGTH(6008),
        NFC_CMD_IS_INCOMPATIBLE_WITH_THE_FILE_STRUCTURE(6009),
        NFC_SECURITY_STATUS_NOT_SATISFIED(6010),
        NFC_REFERENCE_DATA_NOT_USABLE(6011),
        NFC_INCORRECT_PARAMETERS_LE_OR_LC(6012),
        NFC_FILE_OR_APPLICATION_NOT_FOUND(6013),
        NFC_FILE_OVERFLOW_LC_ERROR(6014),
        NFC_INCORRECT_P1_OR_P2_VALUES(6015),
        NFC_INS_FIELD_NOT_SUPPORTED(6016),
        NFC_THE_CONDITIONS_OF_USE_ARE_NOT_SATISFIED(6017),
        NFC_INVALID_MIME_TYPE(6018),

        NFC_READ(6019),
        NFC_WRITE(6020),
        NFC_WRITE_INVALID_DOOR_NUMBER(6021),
        NFC_WRITE_INVALID_DOOR_MODEL(6022),

        /* Invalid payload */
        INVALID_PAYLOAD(7000),

        /* Volley errors */
        VOLLEY_ERROR_TIMEOUT(8001),
        VOLLEY_ERROR_NO_CONNECTION(8002),
        VOLLEY_ERROR_AUTH_FAILURE(8003),
        VOLLEY_ERROR_SERVER(8004),
        VOLLEY_ERROR_NETWORK(8005),
        VOLLEY_ERROR_PARSE(8006),

        /* Web service errors */
        EMAIL_ALREADY_REGISTERED(9001),
        DEVICE_ALREADY_REGISTERED(9002),
        USER_NOT_FOUND(9003),
        USER_DISABLED(9004),
        DEVICE_DISABLED(9005),
        BAD_CREDENTIALS(9006),

        /* Authentication */
        SIGN_UP_FAILED(10001),
        LOGIN_FAILED(11001),
        MAXIMUM_LOGIN_FAILURES_NUMBER_EXCEEDED(11002),
        RESET_PASSWORD_FAILED(12001),

        /* Web service actions */
        WS_ACTION_REGISTER_UNKNOWN(13101),
        WS_ACTION_REGISTER_EMAIL_ALREADY_EXISTS(13102),
        WS_ACTION_REGISTER_DEVICE_ALREADY_EXISTS(13103),
        WS_ACTION_LOGIN_UNKNOWN(13201),
        WS_ACTION_LOGIN_USER_NOT_FOUND(13202),
        WS_ACTION_LOGIN_USER_DISABLED(13203),
        WS_ACTION_LOGIN_DEVICE_NUMBER_EXCEEDED(13204),
        WS_ACTION_LOGIN_DEVICE_BOUND_TO_ANOTHER_USER(13205),
        WS_ACTION_LOGIN_DEVICE_DISABLED(13206),
        WS_ACTION_LOGIN_WRONG_PASSWORD(13207),
        WS_ACTION_SEND_FILE_UNKNOWN(13301),
        WS_ACTION_SEND_FILE_SENDER_USER_NOT_FOUND(13302),
        WS_ACTION_SEND_FILE_RECEIVER_USER_NOT_FOUND(13303),
        WS_ACTION_GET_FILES_UNKNOWN(13401),
        WS_ACTION_GET_FILES_USER_NOT_FOUND(13402);

        /**
         * The number returned by getValue and stored by ACException.
         */
        private final int ACValue;

        private ACExceptionCode(int value)
        {
            ACValue = value;
        }

        /**
         * Scans values() in declaration order and returns the first constant whose value equals
         * the argument; for example 13207 gives WS_ACTION_LOGIN_WRONG_PASSWORD. It is private but
         * still reachable from the enclosing ACException, which uses it in getUserMessage.
         */
        private static ACExceptionCode fromValue(int value)
        {
            ACExceptionCode code = null;

            for (ACExceptionCode aux : ACExceptionCode.values())
            {
                if (aux.getValue() == value)
                {
                    code = aux;
                    break;
                }
            }

            // No constant matched, so the lookup fails with an exception rather than returning
            // null.
            if (code == null)
            {
                throw new IllegalArgumentException("Invalid value");
            }

            return code;
        }

        public int getValue()
        {
            return ACValue;
        }
    }
}
