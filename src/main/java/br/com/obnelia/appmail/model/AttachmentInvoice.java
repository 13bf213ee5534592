/*
 * Pairs an attachment id with the barcode read from it; both are final and set at construction,
 * and only the answered flag can change afterwards.
 */
package br.com.obnelia.appmail.model;

import java.io.Serializable;

/** The bar code read from an invoice attachment, and whether it was already put in the calendar. */
public class AttachmentInvoice implements Serializable {
    private final String attachmentId;
    private final String attachmentBarcode;
    /**
     * Changed only through setAnswered.
     */
    private boolean answered;

    public AttachmentInvoice(String attachmentId, String attachmentBarcode, boolean answered) {
        this.attachmentId = attachmentId;
        this.attachmentBarcode = attachmentBarcode;
        this.answered = answered;
    }

    public String getAttachmentId() {
        return attachmentId;
    }

    public String getAttachmentBarcode() {
        return attachmentBarcode;
    }

    public boolean getAnswered() {
        return answered;
    }

    public void setAnswered(boolean answered) {
        this.answered = answered;
    }
}
