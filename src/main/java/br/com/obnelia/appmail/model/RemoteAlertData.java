/*
 * Holds an alert as received, with its buttons as Action entries. The class has no setters and no
 * constructor that takes values. The getters turn a null title or message into "" and null actions
 * into a new empty list, while an action's url may be null and its highlight defaults to false.
 */
package br.com.obnelia.appmail.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** An alert the server sends to be shown as is: title, message and its buttons. */
public class RemoteAlertData implements Serializable {
    private String title;
    private String message;
    private List<Action> actions;

    public static class Action implements Serializable {
        private String title;
        private boolean highlight;
        private String url;

        public String getTitle() {
            return title == null ? "" : title;
        }

        public boolean getHighlight() {
            return highlight;
        }

        public String getUrl() {
            return url;
        }
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public String getMessage() {
        return message == null ? "" : message;
    }

    public List<Action> getActions() {
        return actions == null ? new ArrayList<>() : actions;
    }
}
