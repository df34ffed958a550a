package es.ralrovio.aprimatictools.controller.connectivity.ws;

import es.ralrovio.aprimatictools.exceptions.ACException;

/**
 * The callback interface to notify when a web service action ends.
 *
 * @param <T> the expected web service action response type.
 */
@SuppressWarnings("WeakerAccess")
public interface IWSCallback<T> {

    /**
     * The callback method called when a web service action ends.
     *
     * @param extraParams additional information passed along with the web service action request.
     * @param response the expected web service response object.
     * @param exception the exception that could not be handled. Null if the web service action request ends successfully.
     */
    void onResponseReceived(Object extraParams, T response, ACException exception);
}
