/*
 * Holds a row's kind plus at most one payload, picked by the constructor used: a mail preview, a
 * suggestion string or a contact. For the other kinds every getter returns null.
 */
package br.com.obnelia.appmail.model.recyclerview;

import br.com.obnelia.appmail.database.Contact;
import br.com.obnelia.appmail.model.MailPreview;

/** One row of a search or contact list: a mail, a recent-search suggestion, a contact or a marker row. */
public class ItemSearch {

    /** The row's kind; value is its RecyclerView view type. */
    public enum Type {
        MAIL, SUGGESTION, FAIL, MSG, TAB_MAIL, CONTACT_INFO, LOAD;

        /**
         * Taken from declaration order, so adding or moving a constant shifts every later value:
         * MAIL is 0 and LOAD is 6.
         */
        public final int value = ordinal();
    }

    private final Type type;
    private MailPreview mailPreview;
    private String valueSuggestion;
    private Contact contactInfo;

    /**
     * The typed constructors below call this one first, so the type is fixed before the payload is
     * set. The setters change only the payload, never the type.
     */
    public ItemSearch(Type type) {
        this.type = type;
    }

    public ItemSearch(MailPreview mailPreview) {
        this(Type.MAIL);
        this.mailPreview = mailPreview;
    }

    public ItemSearch(String valueSuggestion) {
        this(Type.SUGGESTION);
        this.valueSuggestion = valueSuggestion;
    }

    public ItemSearch(Contact contactInfo) {
        this(Type.CONTACT_INFO);
        this.contactInfo = contactInfo;
    }

    public Type getType() {
        return type;
    }

    public MailPreview getMailPreview() {
        return mailPreview;
    }

    public void setMailPreview(MailPreview mailPreview) {
        this.mailPreview = mailPreview;
    }

    public String getValueSuggestion() {
        return valueSuggestion;
    }

    public Contact getContactInfo() {
        return contactInfo;
    }

    public void setContactInfo(Contact contactInfo) {
        this.contactInfo = contactInfo;
    }
}
