/*
 * Its value is what Reference.type holds and ref_type stores.
 */
package br.com.obnelia.appmail.database

/** How a queued mail answers its [Reference]. */
enum class SendType(val value: Int) {
    REPLY_INVITE(1), REPLY(2), REPLY_ALL(3), FORWARD(4)
}
