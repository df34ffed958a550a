/*
 * Builds unsent Volley string requests for four web-service actions: register, login, send file
 * and get files. Each factory resolves its address through WSConstants and attaches a form body or
 * a query string, a priority, a retry policy and caching turned off. It then returns the request,
 * and the caller must add it to a request queue. Server replies pass through handleResponse, which
 * checks for service-reported errors and parses the reply as JSON. Transport failures are wrapped
 * in ACException, and every outcome reaches the IWSCallback with the caller's tag.
 */
package es.ralrovio.aprimatictools.controller.connectivity.ws;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import es.ralrovio.aprimatictools.exceptions.ACException;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACRecord;
import es.ralrovio.aprimatictools.model.sqlite.databases.programmer.dao.values.ACRecordPayload;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static factories; each returned request owns its listeners, so nothing is shared
 * between requests.
 */
final class WSRequests {
    /**
     * Private so the holder cannot be instantiated.
     */
    private WSRequests() {}

    /**
     * Every argument from email through name must be non-null and non-empty. The five profile
     * fields after it may be null or empty and are then left out of the body.
     */
    static StringRequest getActionRegisterRequest(
            final String email,
            final String password,
            final String installationId,
            final String operatingSystem,
            final String sdkVersion,
            final String releaseVersion,
            final String incrementalVersion,
            final String brand,
            final String manufacturer,
            final String model,
            final String product,
            final String name,
            final String firstName,
            final String secondName,
            final String businessName,
            final String vatNumber,
            final String notes,
            final Object tag,
            final IWSCallback<JSONObject> wsCallback) {
        final String actionUrl = WSConstants.actionRegisterUrl();
        // Passes null where getActionGetFilesRequest passes its query string, because this action
        // sends its data in the POST body instead.
        final String url = WSConstants.url(actionUrl, null);
        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The action tells WSConstants which error rules to apply to the raw reply before
                // it is parsed as JSON.
                handleResponse(WSConstants.Action.REGISTER, response, tag, wsCallback);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures such as timeouts or error status codes never reach handleResponse. They
                // are wrapped here and delivered with a null response.
                ACException exception = new ACException(error);
                wsCallback.onResponseReceived(tag, null, exception);
            }
        };
        // getParams is overridden because Volley form-encodes the returned map as the POST body
        // only when it builds that body. Because of this, the checks below run when the request is
        // sent, not when this factory returns.
        StringRequest request = new StringRequest(Request.Method.POST, url, responseListener, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                // Calling isEmpty on a required value that is null throws NullPointerException,
                // not the IllegalArgumentException thrown for an empty one.
                if (email.isEmpty())
                    throw new IllegalArgumentException("Invalid email");
                params.put("email", email);

                if (password.isEmpty())
                    throw new IllegalArgumentException("Invalid password");
                params.put("password", password);

                if (installationId.isEmpty())
                    throw new IllegalArgumentException("Invalid installationId");
                // The server expects the installation identifier under the key "devicesid", not
                // under a key named after the argument.
                params.put("devicesid", installationId);

                if (operatingSystem.isEmpty())
                    throw new IllegalArgumentException("Invalid operatingSystem");
                params.put("operatingsystem", operatingSystem);

                if (sdkVersion.isEmpty())
                    throw new IllegalArgumentException("Invalid sdkVersion");
                params.put("sdkversion", sdkVersion);

                if (releaseVersion.isEmpty())
                    throw new IllegalArgumentException("Invalid releaseVersion");
                params.put("releaseversion", releaseVersion);

                if (incrementalVersion.isEmpty())
                    throw new IllegalArgumentException("Invalid incrementalVersion");
                params.put("incrementalversion", incrementalVersion);

                if (brand.isEmpty())
                    throw new IllegalArgumentException("Invalid brand");
                params.put("brand", brand);

                if (manufacturer.isEmpty())
                    throw new IllegalArgumentException("Invalid manufacturer");
                params.put("manufacturer", manufacturer);

                if (model.isEmpty())
                    throw new IllegalArgumentException("Invalid model");
                params.put("model", model);

                if (product.isEmpty())
                    throw new IllegalArgumentException("Invalid product");
                params.put("product", product);

                if (name.isEmpty())
                    throw new IllegalArgumentException("Invalid name");
                params.put("name", name);

                // Optional fields are added only when they hold text, so the server never receives
                // an empty value for them.
                if (firstName != null && !firstName.isEmpty())
                    params.put("firstname", firstName);

                if (secondName != null && !secondName.isEmpty())
                    params.put("secondname", secondName);

                if (businessName != null && !businessName.isEmpty())
                    params.put("businessname", businessName);

                // The same value is sent under two keys, "vatnumber" and "fiscalcode".
                if (vatNumber != null && !vatNumber.isEmpty()) {
                    params.put("vatnumber", vatNumber);
                    params.put("fiscalcode", vatNumber);
                }

                if (notes != null && !notes.isEmpty())
                    params.put("noteofinstallation", notes);

                // A constant role value that every register request sends, whatever the caller
                // passes.
                params.put("roleids", "2");

                return params;
            }

            @Override
            public Priority getPriority() {
                // Volley dispatches queued requests in priority order, so this request is taken
                // ahead of NORMAL ones such as get files.
                return Priority.IMMEDIATE;
            }
        };
        // Setting a tag lets the caller cancel the request through the queue by that tag. The
        // callback receives the tag even when it is null.
        if (tag != null)
            request.setTag(tag);
        // This allows one retry with a backoff multiplier of 1, and Volley's policy adds the
        // current timeout times the multiplier on each retry. Worked example: the first attempt
        // waits 30000 ms and the retry waits 60000 ms.
        RetryPolicy retryPolicy = new DefaultRetryPolicy(30000, 1, 1.f);
        request.setRetryPolicy(retryPolicy);
        // Replies are kept out of Volley's cache, so each call reaches the server.
        request.setShouldCache(false);
        return request;
    }

    /**
     * Sends the same device fields and validation as register, but no optional profile fields and
     * no role value. All twelve string arguments must be non-null and non-empty.
     */
    static StringRequest getActionLoginRequest(
            final String email,
            final String password,
            final String installationId,
            final String operatingSystem,
            final String sdkVersion,
            final String releaseVersion,
            final String incrementalVersion,
            final String brand,
            final String manufacturer,
            final String model,
            final String product,
            final String name,
            final Object tag,
            final IWSCallback<JSONObject> wsCallback) {
        final String actionUrl = WSConstants.actionLoginUrl();
        final String url = WSConstants.url(actionUrl, null);
        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                handleResponse(WSConstants.Action.LOGIN, response, tag, wsCallback);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ACException exception = new ACException(error);
                wsCallback.onResponseReceived(tag, null, exception);
            }
        };
        StringRequest request = new StringRequest(Request.Method.POST, url, responseListener, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                // The rules match the register body: an empty value throws
                // IllegalArgumentException and a null one throws NullPointerException, both when
                // the body is built.
                Map<String, String> params = new HashMap<>();

                if (email.isEmpty())
                    throw new IllegalArgumentException("Invalid email");
                params.put("email", email);

                if (password.isEmpty())
                    throw new IllegalArgumentException("Invalid password");
                params.put("password", password);

                if (installationId.isEmpty())
                    throw new IllegalArgumentException("Invalid installationId");
                params.put("devicesid", installationId);

                if (operatingSystem.isEmpty())
                    throw new IllegalArgumentException("Invalid operatingSystem");
                params.put("operatingsystem", operatingSystem);

                if (sdkVersion.isEmpty())
                    throw new IllegalArgumentException("Invalid sdkVersion");
                params.put("sdkversion", sdkVersion);

                if (releaseVersion.isEmpty())
                    throw new IllegalArgumentException("Invalid releaseVersion");
                params.put("releaseversion", releaseVersion);

                if (incrementalVersion.isEmpty())
                    throw new IllegalArgumentException("Invalid incrementalVersion");
                params.put("incrementalversion", incrementalVersion);

                if (brand.isEmpty())
                    throw new IllegalArgumentException("Invalid brand");
                params.put("brand", brand);

                if (manufacturer.isEmpty())
                    throw new IllegalArgumentException("Invalid manufacturer");
                params.put("manufacturer", manufacturer);

                if (model.isEmpty())
                    throw new IllegalArgumentException("Invalid model");
                params.put("model", model);

                if (product.isEmpty())
                    throw new IllegalArgumentException("Invalid product");
                params.put("product", product);

                if (name.isEmpty())
                    throw new IllegalArgumentException("Invalid name");
                params.put("name", name);

                return params;
            }

            @Override
            public Priority getPriority() {
                return Priority.IMMEDIATE;
            }
        };
        // The tag handling, no-cache setting and 30000 ms retry policy below match the register
        // request.
        if (tag != null)
            request.setTag(tag);
        RetryPolicy retryPolicy = new DefaultRetryPolicy(30000, 1, 1.f);
        request.setRetryPolicy(retryPolicy);
        request.setShouldCache(false);
        return request;
    }

    /**
     * Uploads one record together with its payload for a user. record and recordPayload must be
     * non-null, because their getters are first called when Volley builds the body.
     */
    static StringRequest getActionSendFileRequest(
            final int userId,
            final ACRecord record,
            final ACRecordPayload recordPayload,
            final String receiverEmail,
            final Object tag,
            final IWSCallback<JSONObject> wsCallback) {
        final String actionUrl = WSConstants.actionSendFilesUrl();
        final String url = WSConstants.url(actionUrl, null);
        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                handleResponse(WSConstants.Action.SEND_FILE, response, tag, wsCallback);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ACException exception = new ACException(error);
                wsCallback.onResponseReceived(tag, null, exception);
            }
        };
        StringRequest request = new StringRequest(Request.Method.POST, url, responseListener, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                // The record's fields come first, then the payload's, then the user and the
                // optional receiver. The parameter names are the server's form keys.
                Map<String, String> params = new HashMap<>();

                // String.valueOf turns any getter result into text. A null object becomes the
                // literal text "null", so such fields are still sent, not left out.
                params.put("record_id", String.valueOf(record.getRecordId()));
                params.put("record_type_id", String.valueOf(record.getRecordTypeId()));
                params.put("read_allowed", String.valueOf(record.isReadAllowed()));
                params.put("write_allowed", String.valueOf(record.isWriteAllowed()));
                params.put("save_allowed", String.valueOf(record.isSaveAllowed()));
                params.put("load_allowed", String.valueOf(record.isLoadAllowed()));
                params.put("stop_allowed", String.valueOf(record.isStopAllowed()));
                params.put("hidden", String.valueOf(record.isHidden()));
                params.put("enabled", String.valueOf(record.isEnabled()));
                params.put("sorting", String.valueOf(record.getSorting()));
                params.put("tag", String.valueOf(record.getTag()));
                params.put("name", String.valueOf(record.getName()));
                params.put("title", String.valueOf(record.getTitle()));
                params.put("subtitle", String.valueOf(record.getSubtitle()));
                params.put("caption", String.valueOf(record.getCaption()));
                params.put("command_instructions", String.valueOf(record.getCommandInstructions()));
                params.put("date1", String.valueOf(record.getDate1()));
                params.put("date2", String.valueOf(record.getDate2()));
                params.put("date3", String.valueOf(record.getDate3()));
                params.put("link1", String.valueOf(record.getLink1()));
                params.put("link2", String.valueOf(record.getLink2()));
                params.put("link3", String.valueOf(record.getLink3()));

                // These keys come from recordPayload, not record; both objects contribute a
                // "tag"-free set of names, so no key collides with the record's.
                params.put("record_payload_id", String.valueOf(recordPayload.getRecordPayloadId()));
                params.put("configuration_record_id", String.valueOf(recordPayload.getConfigurationRecordId()));
                params.put("read_date", String.valueOf(recordPayload.getReadDate()));
                params.put("write_date", String.valueOf(recordPayload.getWriteDate()));
                params.put("save_date", String.valueOf(recordPayload.getSaveDate()));
                params.put("payload_value", String.valueOf(recordPayload.getPayloadValue()));
                params.put("insert_date", String.valueOf(recordPayload.getInsertDate()));
                params.put("update_date", String.valueOf(recordPayload.getUpdateDate()));
                params.put("delete_date", String.valueOf(recordPayload.getDeleteDate()));

                // The receiver email is the only optional value here; without it the key is absent
                // from the body.
                params.put("user_id", String.valueOf(userId));
                if (receiverEmail != null && !receiverEmail.isEmpty())
                    params.put("receiver_email", receiverEmail);

                return params;
            }

            @Override
            public Priority getPriority() {
                // Uses the same IMMEDIATE priority as register and login, ahead of get files.
                return Priority.IMMEDIATE;
            }
        };
        if (tag != null)
            request.setTag(tag);
        // The timeout is shorter than for register and login. Worked example: the first attempt
        // waits 2500 ms and the single retry waits 5000 ms.
        RetryPolicy retryPolicy = new DefaultRetryPolicy(2500, 1, 1.f);
        request.setRetryPolicy(retryPolicy);
        request.setShouldCache(false);
        return request;
    }

    /**
     * Fetches files for a user with a GET request whose only input is the user id, carried in the
     * query string.
     */
    static StringRequest getActionGetFilesRequest(
            final int userId,
            final Object tag,
            final IWSCallback<JSONObject> wsCallback) {
        final String actionUrl = WSConstants.actionGetFilesUrl();
        Map<String, String> queryStringParams = new HashMap<>();
        // The map is built before the request because a GET request has no body.
        // WSConstants.queryStringUrl turns the map into the query text that url joins to the
        // action address.
        queryStringParams.put("user_id", String.valueOf(userId));
        String queryString = WSConstants.queryStringUrl(queryStringParams);
        final String url = WSConstants.url(actionUrl, queryString);
        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                handleResponse(WSConstants.Action.GET_FILES, response, tag, wsCallback);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ACException exception = new ACException(error);
                wsCallback.onResponseReceived(tag, null, exception);
            }
        };
        // Only the priority is overridden: with no getParams override, Volley sends no form body.
        // NORMAL lets queued IMMEDIATE requests go first.
        StringRequest request = new StringRequest(Request.Method.GET, url, responseListener, errorListener) {
            @Override
            public Priority getPriority() {
                return Priority.NORMAL;
            }
        };
        if (tag != null)
            request.setTag(tag);
        // Same 2500 ms policy as send file: a second attempt waits 5000 ms.
        RetryPolicy retryPolicy = new DefaultRetryPolicy(2500, 1, 1.f);
        request.setRetryPolicy(retryPolicy);
        request.setShouldCache(false);
        return request;
    }

    /**
     * Calls wsCallback exactly once on every path: with a parsed JSONObject and a null error on
     * success, or with a null response and one ACException otherwise.
     */
    private static void handleResponse(WSConstants.Action action, String rawResponse, Object tag, IWSCallback<JSONObject> wsCallback) {
        List<ACException> exceptions;
        try {
            // WSConstants inspects the raw text for the given action. It may throw, which is
            // passed on as is, or return a list of service errors.
            exceptions = WSConstants.exceptions(action, rawResponse);
        } catch (ACException e) {
            wsCallback.onResponseReceived(tag, null, e);
            return;
        }
        // A null or empty list means no service error. When there are several, only the first
        // reaches the callback and the rest are dropped.
        if (exceptions != null && exceptions.size() > 0) {
            wsCallback.onResponseReceived(tag, null, exceptions.get(0));
            return;
        }
        JSONObject response = null;
        try {
            // Parsing comes only after the error check, so a reply the service flagged is never
            // delivered as data.
            response = new JSONObject(rawResponse);
        } catch (JSONException e) {
            // The message names the action, and the JSON_PARSE_FAILED code lets callers tell a
            // malformed reply from a transport or service error; the JSONException is kept as the
            // cause.
            ACException exception = new ACException("Failed to parse the " + WSConstants.action(action) + " action request response", ACException.ACExceptionCode.JSON_PARSE_FAILED.getValue(), e);
            wsCallback.onResponseReceived(tag, null, exception);
            return;
        }
        // Reached only when no error was found and the text parsed as a JSON object.
        wsCallback.onResponseReceived(tag, response, null);
    }
}
