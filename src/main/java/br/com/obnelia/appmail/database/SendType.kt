package br.com.obnelia.appmail.database

/** How a queued mail answers its [Reference]. */
enum class SendType(val value: Int) {
    REPLY_INVITE(1)
}
