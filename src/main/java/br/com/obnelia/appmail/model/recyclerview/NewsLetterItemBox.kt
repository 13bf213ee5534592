package br.com.obnelia.appmail.model.recyclerview

import br.com.obnelia.app.mail.newsletter.model.Channel

/** The stories row's data: still loading, or the channels to show. */
class NewsLetterItemBox(val loading: Boolean, var channels: List<Channel>)
