/*
 * Holds the fields a folder list needs for one row, and implements MailAccess through its uid and
 * sender. The getters turn null recipients, subject and snippet into an empty list or "", while
 * getDate and getSender return what was stored. The raw server date is parsed with DateFormat and
 * shown in a short form that depends on the current clock. The fields are protected so that Mail
 * can set snippet, which this constructor leaves null.
 */
package br.com.obnelia.appmail.model;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import br.com.obnelia.appmail.model.access.MailAccess;
import br.com.obnelia.appmail.model.helper.DateFormat;

/** A mail as the lists show it: uid in its folder, sender, recipients, subject, date and flags. */
public class MailPreview implements MailAccess, Serializable {
    protected int uid;
    protected Person sender;
    protected List<Person> to;
    protected String subject;
    protected String snippet;
    protected String date;
    protected boolean hasAttachment;
    protected boolean starred;
    protected boolean answered;
    protected boolean forwarded;
    protected boolean read;
    protected boolean hasCalendar;
    protected boolean hasPriority;

    public MailPreview(int uid, Person sender, List<Person> to, String subject, boolean hasAttachment,
                       boolean starred, boolean answered, boolean forwarded, boolean read, String date,
                       boolean hasCalendar, boolean hasPriority) {
        this.uid = uid;
        this.sender = sender;
        this.to = to;
        this.subject = subject;
        this.hasAttachment = hasAttachment;
        this.starred = starred;
        this.answered = answered;
        this.forwarded = forwarded;
        this.read = read;
        this.date = date;
        this.hasCalendar = hasCalendar;
        this.hasPriority = hasPriority;
    }

    @Override
    public int getUid() {
        return uid;
    }

    @Override
    public Person getSender() {
        return sender;
    }

    public List<Person> getTo() {
        return to == null ? new ArrayList<>() : to;
    }

    public String getSubject() {
        return subject == null ? "" : subject;
    }

    /** The subject, or "(sem assunto)" when there is none. */
    public String getDisplaySubject() {
        // A subject of only spaces also gets the placeholder; any other subject is returned
        // untrimmed.
        return getSubject().trim().isEmpty() ? "(sem assunto)" : getSubject();
    }

    public String getSnippet() {
        return snippet == null ? "" : snippet;
    }

    public String getDate() {
        return date;
    }

    /** "HH:mm" for a mail of today, "dd/MM" for one of this year, else "dd/MM/yy". */
    public String getShortDate() {
        // When parsing fails, the raw text is shown, or "" when the date is null.
        Date when = new DateFormat().parse(date);
        if (when == null) return date == null ? "" : date;
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(when);
        String pattern;
        // Years are compared first because DAY_OF_YEAR repeats every year. Any other year, earlier
        // or later, gives the two-digit-year form, and the day check applies only within the same
        // year.
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) pattern = "dd/MM/yy";
        else if (now.get(Calendar.DAY_OF_YEAR) != then.get(Calendar.DAY_OF_YEAR)) pattern = "dd/MM";
        else pattern = "HH:mm";
        // Formatting uses the default time zone, the same zone the new DateFormat parsed in, so
        // the hour and day shown agree with the comparisons above.
        return new SimpleDateFormat(pattern, Locale.ROOT).format(when);
    }

    public boolean getHasAttachment() {
        return hasAttachment;
    }

    public boolean getStarred() {
        return starred;
    }

    public void setStarred(boolean starred) {
        // The setter only changes this object; nothing here tells the server.
        this.starred = starred;
    }

    public boolean getAnswered() {
        return answered;
    }

    public boolean getForwarded() {
        return forwarded;
    }

    public boolean getRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public boolean getHasCalendar() {
        return hasCalendar;
    }

    public boolean getHasPriority() {
        return hasPriority;
    }
}
