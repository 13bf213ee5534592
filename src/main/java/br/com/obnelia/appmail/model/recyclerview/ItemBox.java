/*
 * The single row type of a folder's list, with one constructor for each kind of row. Each
 * constructor sets type and the one field that kind uses, and leaves the rest null or false, so
 * readers must check getType before using a field. Rows without their own data, such as DELETE_ALL
 * and the footer kinds, use the constructor that takes only a Type. The selected, sending and
 * mailListEmpty flags are the row's changeable state.
 */
package br.com.obnelia.appmail.model.recyclerview;

import br.com.obnelia.appmail.model.Folder;
import br.com.obnelia.appmail.model.MailPreview;
import br.com.obnelia.appmail.model.RemoteAlertData;

/** One row of a folder's list: a mail (from the server or local), a subfolder, a header or a card. */
public class ItemBox {

    /** The row kinds; value is the adapter's view type. LOAD, FAIL and MSG are the footer's. */
    public enum Type {
        /**
         * The values run from 0 to 10 with no gaps. A new kind needs a value that no other
         * constant has.
         */
        MAIL(0), LOCAL_MAIL(1), FOLDER(2), SECTION(3), DELETE_ALL(4), NEWS(5), NEWSLETTER_STORIES(6), ALERT(7),
        LOAD(8), FAIL(9), MSG(10);

        public final int value;

        Type(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private final Type type;
    private MailPreview mailPreview;
    /**
     * Boxed so that rows other than LOCAL_MAIL hold null. Unboxing getLocalId on a MAIL row throws
     * NullPointerException.
     */
    private Long localId;
    private boolean sending;
    private boolean selected;
    private Folder folder;
    private String section;
    private News news;
    private RemoteAlertData alert;
    private NewsLetterItemBox newsLetterData;
    private boolean mailListEmpty;

    public ItemBox(Type type) {
        this.type = type;
    }

    public ItemBox(MailPreview mailPreview) {
        this(Type.MAIL);
        this.mailPreview = mailPreview;
    }

    /** A mail kept on the device (outbox, local draft) under its local id. */
    public ItemBox(MailPreview mailPreview, long localId) {
        // The row starts as not sending.
        this(mailPreview, localId, false);
    }

    public ItemBox(MailPreview mailPreview, long localId, boolean sending) {
        this(Type.LOCAL_MAIL);
        this.mailPreview = mailPreview;
        this.localId = localId;
        this.sending = sending;
    }

    public ItemBox(Folder folder) {
        this(Type.FOLDER);
        this.folder = folder;
    }

    /**
     * A literal null argument does not compile, because several one-argument constructors take a
     * reference type. Cast the null to pick a constructor.
     */
    public ItemBox(String section) {
        this(Type.SECTION);
        this.section = section;
    }

    public ItemBox(News news) {
        this(Type.NEWS);
        this.news = news;
    }

    public ItemBox(RemoteAlertData alert) {
        this(Type.ALERT);
        this.alert = alert;
    }

    public ItemBox(NewsLetterItemBox newsLetterData) {
        this(Type.NEWSLETTER_STORIES);
        this.newsLetterData = newsLetterData;
    }

    public Type getType() {
        return type;
    }

    public MailPreview getMailPreview() {
        return mailPreview;
    }

    public Long getLocalId() {
        return localId;
    }

    public boolean isSending() {
        return sending;
    }

    public void setSending(boolean sending) {
        this.sending = sending;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public Folder getFolder() {
        return folder;
    }

    public String getSection() {
        return section;
    }

    public News getNews() {
        return news;
    }

    public RemoteAlertData getAlert() {
        return alert;
    }

    public NewsLetterItemBox getNewsLetterData() {
        return newsLetterData;
    }

    public void setNewsLetterData(NewsLetterItemBox newsLetterData) {
        // The only data field with a setter, so a stories row can take new data without a new row
        // being built. The row's type stays as it was built.
        this.newsLetterData = newsLetterData;
    }

    /** Whether the folder under a trash/spam header has no mails. */
    public boolean isMailListEmpty() {
        return mailListEmpty;
    }

    public void setMailListEmpty(boolean mailListEmpty) {
        this.mailListEmpty = mailListEmpty;
    }
}
