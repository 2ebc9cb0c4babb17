/*
 * Exception that holds the outcome of a failed request for the network callbacks: the status, the
 * raw body and an error type string that also becomes the exception message. The three ERROR_
 * constants are the types that NetRequest, HttpDownloader and BaseResponseCallback pass in.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net;

/**
 * A failed request: the HTTP status (-1 without one), the response text and the error type, which
 * is the user-facing message of its kind.
 */
public class APIException extends Exception {
    /**
     * Error types are compared as strings; these constants take their text from ErrorMessages.
     */
    public static final String ERROR_NET = ErrorMessages.errorNetwork;
    public static final String ERROR_DATA_ANALYSIS = ErrorMessages.requestError;
    public static final String ERROR_SERVER_EXCEPTION = ErrorMessages.serverUnresponsive;

    private int statusCode;
    private String response;
    public String errorType;

    public APIException(int statusCode, String response, String errorType) {
        // getMessage returns errorType as given here; later changes to the public errorType field
        // do not change the message.
        super(errorType);
        this.statusCode = statusCode;
        this.response = response;
        this.errorType = errorType;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getResponse() {
        return response;
    }

    public String getErrorType() {
        return errorType;
    }

    @Override
    public String toString() {
        return "APIException{statusCode=" + statusCode + ", errorType=" + errorType + ", response=" + response + "}";
    }
}
