/*
 * Declares a distinct type that adds no members to ContentAdapter.
 */
package br.com.obnelia.app.mail.newsletter.ui.customs;

import content.ContentAdapter;

public interface ChannelContentAdapter extends ContentAdapter {
}
