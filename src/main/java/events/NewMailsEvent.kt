package events

import br.com.obnelia.appmail.model.Account

/** New mails arrived in the folder [folderName] of [account]. */
class NewMailsEvent(val folderName: String, val account: Account)
