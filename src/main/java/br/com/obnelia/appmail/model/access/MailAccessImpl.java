/*
 * Holds a mail's uid and sender in final fields, so a mail's identity can be passed without a
 * whole MailPreview.
 */
package br.com.obnelia.appmail.model.access;

import java.io.Serializable;

import br.com.obnelia.appmail.model.Person;

public class MailAccessImpl implements MailAccess, Serializable {
    private final int uid;
    private final Person sender;

    public MailAccessImpl(int uid, Person sender) {
        this.uid = uid;
        this.sender = sender;
    }

    @Override
    public int getUid() {
        return uid;
    }

    @Override
    public Person getSender() {
        return sender;
    }
}
