/*
 * Extends the list preview with what opening, replying and forwarding a mail need. Null fields
 * read as defaults: an empty body, the HTML type and new empty lists, so only the calendar needs a
 * null check. The HTML helpers build on each other: getNewsletterMail wraps
 * getBodyWithMetaViewport, which wraps getBody. Dates are parsed in the server's form by
 * DateFormat and shown in the default time zone.
 */
package br.com.obnelia.appmail.model;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** A whole mail: the preview's fields plus body, copies, attachments and the invitation, if any. */
public class Mail extends MailPreview {
    public static final int MAX_BODY_LENGTH = 500_000;

    private String body;
    private String mimeType;
    private List<Person> cc;
    private List<Person> bcc;
    private List<Attachment> attachments;
    private CalendarEvent calendar;

    public Mail(int uid, Person sender, List<Person> to, String subject, boolean hasAttachment, boolean starred,
                boolean answered, boolean forwarded, boolean read, String date, boolean hasCalendar,
                boolean hasPriority, String body, String mimeType, List<Person> cc, List<Person> bcc,
                List<Attachment> attachments, CalendarEvent calendar, String snippet) {
        super(uid, sender, to, subject, hasAttachment, starred, answered, forwarded, read, date, hasCalendar,
                hasPriority);
        this.body = body;
        this.mimeType = mimeType;
        this.cc = cc;
        this.bcc = bcc;
        this.attachments = attachments;
        this.calendar = calendar;
        // snippet is a MailPreview field that its constructor does not take, so only this
        // constructor sets it.
        this.snippet = snippet;
    }

    public String getBody() {
        return body == null ? "" : body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getMimeType() {
        return mimeType == null ? MimeTypeMail.HTML.value : mimeType;
    }

    public List<Person> getCc() {
        // A null list comes back as a new empty list on each call, so adding to it does not change
        // the mail. getBcc and getAttachments work the same way.
        return cc == null ? new ArrayList<>() : cc;
    }

    public List<Person> getBcc() {
        return bcc == null ? new ArrayList<>() : bcc;
    }

    public List<Attachment> getAttachments() {
        return attachments == null ? new ArrayList<>() : attachments;
    }

    public CalendarEvent getCalendar() {
        return calendar;
    }

    public void setCalendar(CalendarEvent calendar) {
        this.calendar = calendar;
    }

    /** "dd/MM/yyyy HH:mm" of the server's date; a date of another form as it is. */
    public String getFullDate() {
        java.util.Date when = new br.com.obnelia.appmail.model.helper.DateFormat().parse(date);
        if (when == null) return date == null ? "" : date;
        return new java.text.SimpleDateFormat("dd/MM/yyyy HH:mm", java.util.Locale.ROOT).format(when);
    }

    /** The HTML body with a viewport that fits the screen's width; a plain body as it is. */
    public String getBodyWithMetaViewport() {
        // Only the exact text "text/html" counts as HTML, and a null type counts as HTML through
        // getMimeType. Any other type, including one with parameters appended, returns the body
        // unchanged.
        if (!MimeTypeMail.HTML.value.equals(getMimeType())) return getBody();
        return "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">" + getBody();
    }

    /** The body as a newsletter story: the fitted body with the elements of [hiddenSelectors] hidden. */
    public String getNewsletterMail(List<String> hiddenSelectors) {
        if (hiddenSelectors.isEmpty()) return getBodyWithMetaViewport();
        // The style goes before the viewport tag. With [".ad", "#footer"] the result starts
        // "<style>.ad,#footer{display:none}</style><meta ...".
        return "<style>" + String.join(",", hiddenSelectors) + "{display:none}</style>" + getBodyWithMetaViewport();
    }

    /** The body to quote in a reply or forward, cut at MAX_BODY_LENGTH. */
    public String getBodyToWrite() {
        String text = getBody();
        return text.length() > MAX_BODY_LENGTH ? text.substring(0, MAX_BODY_LENGTH) : text;
    }

    /** Deletes the local files of the attachments (those of a mail written on this device). */
    public void deleteAllAttachmentFiles() {
        for (Attachment attachment : getAttachments()) {
            // Attachments without a local path are skipped. The result of delete is ignored, so a
            // file that cannot be removed stays and no error is reported.
            if (attachment.getPath() != null) new File(attachment.getPath()).delete();
        }
    }
}
