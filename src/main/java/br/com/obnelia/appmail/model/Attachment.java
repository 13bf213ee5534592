/*
 * Carries a mail file's name, size, type and local path. It works out a missing extension from the
 * filename and builds the app-wide id from the folder, the uid and the cid or filename.
 */
package br.com.obnelia.appmail.model;

import java.io.Serializable;

/**
 * A file of a mail: on the server it is named by the mail and its cid or filename; a file to send
 * has its local path.
 */
public class Attachment implements Serializable {
    private String cid;
    private String filename;
    private long size;
    private String extension;
    private String mediaType;
    private String inlineId;
    private String path;
    private String inviteAnswer;

    public Attachment(String filename, long size, String extension, String path) {
        this.filename = filename;
        this.size = size;
        this.extension = extension;
        this.path = path;
    }

    public String getCid() {
        return cid;
    }

    public String getFilename() {
        return filename;
    }

    public long getSize() {
        return size;
    }

    public String getExtension() {
        // Without a stored extension, the text after the last dot is used: report.final.pdf gives
        // pdf, a name without a dot gives null, and a trailing dot gives an empty string.
        if (extension == null && filename != null && filename.contains(".")) {
            return filename.substring(filename.lastIndexOf('.') + 1);
        }
        return extension;
    }

    public String getMediaType() {
        return mediaType;
    }

    public String getInlineId() {
        return inlineId;
    }

    public String getPath() {
        return path;
    }

    public String getInviteAnswer() {
        return inviteAnswer;
    }

    public void setInviteAnswer(String inviteAnswer) {
        this.inviteAnswer = inviteAnswer;
    }

    /** The attachment's id across the app: folder, mail uid and the attachment's own name. */
    public String generateId(Folder folder, MailPreview mail) {
        // The cid wins over the filename: folder INBOX, uid 42 and filename a.pdf with no cid give
        // INBOX_42_a.pdf.
        return folder.getFolderName() + "_" + mail.getUid() + "_" + (cid != null ? cid : filename);
    }
}
