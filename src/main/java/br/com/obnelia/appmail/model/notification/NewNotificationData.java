/*
 * Holds the fields of a new-mail push and offers only getters. No method here writes the fields,
 * so unset strings read as null and an unset uid reads as 0.
 */
package br.com.obnelia.appmail.model.notification;

import java.io.Serializable;

/** The new-mail push: the account (user), the folder and the mail's uid, sender and subject. */
public class NewNotificationData implements Serializable {
    private String user;
    private String folder;
    private int uid;
    private String from;
    private String subject;

    public String getUser() {
        return user;
    }

    public String getFolder() {
        return folder;
    }

    public int getUid() {
        return uid;
    }

    public String getFrom() {
        return from;
    }

    public String getSubject() {
        return subject;
    }
}
