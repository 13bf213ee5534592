/*
 * Maps each body kind to its MIME text; Mail compares against HTML's value and falls back to it.
 */
package br.com.obnelia.appmail.model;

/** The body types of a mail. */
public enum MimeTypeMail {
    HTML("text/html"), PLAIN("text/plain");

    public final String value;

    MimeTypeMail(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
