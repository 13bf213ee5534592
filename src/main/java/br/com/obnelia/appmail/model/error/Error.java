/*
 * Carries a failed request to the screens. The constants are the codes that callers compare
 * against. getCode turns a null code into UNKNOWN, so an error without a code also reports
 * isUnknownError, and getMessage turns a null message into "". The two factories build the app's
 * own codes. The class name hides java.lang.Error in any file that imports it, so such a file must
 * write the other class's full name.
 */
package br.com.obnelia.appmail.model.error;

import java.io.Serializable;

import br.com.obnelia.appmail.model.RemoteAlertData;

/**
 * A failed request as the app handles it: the server's error code and message, and for a refused
 * sign-in the alert to show. WITHOUT_CONNECTION and UNKNOWN are the app's own codes for a server
 * that could not be reached and an answer that could not be read.
 */
public class Error implements Serializable {
    public static final String WITHOUT_CONNECTION = "WITHOUT_CONNECTION";
    public static final String UNKNOWN = "UNKNOWN";
    public static final String INVALID_SESSION = "INVALID_SESSION";
    public static final String NOT_AUTHORIZED = "NOT_AUTHORIZED";
    public static final String MESSAGE_NOT_FOUND = "MESSAGE_NOT_FOUND";
    public static final String FOLDER_DOES_NOT_EXIST = "FOLDER_DOES_NOT_EXIST";
    public static final String FOLDER_EXISTS = "FOLDER_EXISTS";
    public static final String FOLDER_NOT_EXISTS = "FOLDER_NOT_EXISTS";
    public static final String INVALID_LENGTH = "INVALID_LENGTH";
    public static final String SYSTEM_FOLDER = "SYSTEM_FOLDER";
    public static final String INVALID_NAME = "INVALID_NAME";

    private final String code;
    private final String message;
    private RemoteAlertData alertData;

    public Error(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public static Error withoutConnection() {
        return new Error(WITHOUT_CONNECTION, "Sem conexão com a internet.");
    }

    public static Error unknown(String message) {
        return new Error(UNKNOWN, message);
    }

    public String getCode() {
        // Every check below goes through this getter, so none of them sees a null code.
        return code == null ? UNKNOWN : code;
    }

    public String getMessage() {
        return message == null ? "" : message;
    }

    public RemoteAlertData getAlertData() {
        // Null for errors built by the constructor or the factories, since none of them sets it.
        return alertData;
    }

    public boolean isWithoutConnectionError() {
        return WITHOUT_CONNECTION.equals(getCode());
    }

    public boolean isUnknownError() {
        return UNKNOWN.equals(getCode());
    }

    @Override
    public String toString() {
        // An error with code INVALID_SESSION and no message prints "INVALID_SESSION: ".
        return getCode() + ": " + getMessage();
    }
}
