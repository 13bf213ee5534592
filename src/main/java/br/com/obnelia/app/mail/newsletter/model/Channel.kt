package br.com.obnelia.app.mail.newsletter.model

import newsletter.ChannelType

/** A newsletter channel: its sender's mails ([items], uids newest first) in [folderName]. */
class Channel(
    val id: String,
    val title: String,
    val type: ChannelType,
    val folderName: String,
    val items: MutableList<Int>,
    val description: String = "",
) {
    /** Seen: the viewer was opened on it. */
    var isSelected = false
}
