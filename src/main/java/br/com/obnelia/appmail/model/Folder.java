/*
 * Models one folder of an account as the server lists it and as the drawer and lists show it. The
 * type is kept as the int value of a FolderType constant, so the is...() checks compare against
 * those values. The three factories build the fixed inbox, drafts and outbox folders with no
 * unread count. getPath and displayName both split folderName at its last SEPARATOR. Equality and
 * hashing use only the name and the type, so a folder reloaded from the server matches one already
 * held in a list or carried through FolderParcelable.
 */
package br.com.obnelia.appmail.model;

import java.io.Serializable;
import java.util.Objects;

import app.mail.account.AccountSession;

/**
 * A mail folder of an account as the server lists it: its full name (the path on the server,
 * parts joined by '/'), its type, whether it has subfolders and its unread count. The starred and
 * unread folders are virtual: their lists come from a search.
 */
public class Folder implements Serializable {

    public static final String SEPARATOR = "/";

    /**
     * Each constant's value is what the constructor's folderType takes and what getFolderType
     * returns. Changing a value changes which type the ints held in folders map to.
     */
    public enum FolderType {
        USER(0), INBOX(1), SENT(2), DRAFT(3), TRASH(4), SPAM(5), OUTBOX(6), STARRED(7), UNREAD(8);

        public final int value;

        FolderType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private String folderName;
    private int folderType;
    private boolean hasSubfolders;
    private int unread;
    private String name;
    private String email;

    public Folder(String folderName, int folderType, boolean hasSubfolders, int unread) {
        this.folderName = folderName;
        this.folderType = folderType;
        this.hasSubfolders = hasSubfolders;
        this.unread = unread;
    }

    public static Folder folderInbox() {
        return new Folder("INBOX", FolderType.INBOX.value, false, 0);
    }

    public static Folder folderDraft() {
        return new Folder("Drafts", FolderType.DRAFT.value, false, 0);
    }

    public static Folder folderOutbox() {
        return new Folder("Outbox", FolderType.OUTBOX.value, false, 0);
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public int getFolderType() {
        return folderType;
    }

    public boolean getHasSubfolders() {
        return hasSubfolders;
    }

    public int getUnread() {
        return unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }

    /** The parent's path with its trailing separator ("" for a top folder). */
    public String getPath() {
        // Example: "INBOX/Work/Old" has its last separator at index 10, so the result is
        // "INBOX/Work/". "INBOX" has no separator and gives "".
        int end = folderName.lastIndexOf(SEPARATOR);
        return end < 0 ? "" : folderName.substring(0, end + 1);
    }

    /** The name shown: the server's display name, else the last part of the path. */
    public String displayName() {
        if (name != null && !name.isEmpty()) return name;
        // With no separator lastIndexOf is -1, and the +1 makes the cut start at 0, so the whole
        // name is shown. "INBOX/Work" shows "Work".
        return folderName.substring(folderName.lastIndexOf(SEPARATOR) + 1);
    }

    public String unreadCountText() {
        // Zero or a negative count shows nothing; 42 shows "42" and 150 shows "99+".
        if (unread <= 0) return "";
        return unread > 99 ? "99+" : String.valueOf(unread);
    }

    /** The account the folder belongs to: the one it was loaded for, else the current one. */
    public String userEmail() {
        return email != null ? email : AccountSession.INSTANCE.currentEmail();
    }

    public void setUserEmail(String email) {
        this.email = email;
    }

    public boolean isDraft() {
        return folderType == FolderType.DRAFT.value;
    }

    public boolean isOutbox() {
        return folderType == FolderType.OUTBOX.value;
    }

    public boolean isOutboxOrDraft() {
        return isOutbox() || isDraft();
    }

    public boolean isStarred() {
        return folderType == FolderType.STARRED.value;
    }

    public boolean isUnread() {
        return folderType == FolderType.UNREAD.value;
    }

    /** The drawer and subfolder rows' icon. */
    public int getFolderImageResourceId() {
        return br.com.obnelia.appmail.R.drawable.ic_folder;
    }

    @Override
    public boolean equals(Object other) {
        // unread, hasSubfolders, the display name and the account are ignored. Because
        // setFolderName changes the name, a folder held in a hash set or used as a map key must be
        // taken out before renaming and put back after.
        return other instanceof Folder && Objects.equals(folderName, ((Folder) other).folderName)
                && folderType == ((Folder) other).folderType;
    }

    @Override
    public int hashCode() {
        return Objects.hash(folderName, folderType);
    }
}
