/*
 * The two values that address a mail, implemented by MailPreview and MailAccessImpl.
 */
package br.com.obnelia.appmail.model.access;

import br.com.obnelia.appmail.model.Person;

/** What identifies a mail on the server: its uid (within its folder) and its sender. */
public interface MailAccess {
    int getUid();

    Person getSender();
}
