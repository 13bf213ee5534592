package br.com.obnelia.appmail.model

import br.com.obnelia.appmail.model.recyclerview.ItemBox

/** One page of the drafts folder: the server's drafts and, on the first page, the ones kept on the device. */
class DraftData(
    val draftRemoteList: Array<MailPreview>,
    val hasNext: Boolean,
    val hasNew: Boolean,
    val recents: Boolean,
    val isFirst: Boolean,
    val draftLocalList: List<ItemBox>
)
