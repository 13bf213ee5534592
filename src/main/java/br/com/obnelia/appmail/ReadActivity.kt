package br.com.obnelia.appmail

import app.mail.base.BaseActivity2

// WIP STUB on i7-wip only, until i9 commits its ReadActivity. Never cherry-picked to i7.
class ReadActivity : BaseActivity2() {
    fun close() = finish()
}
