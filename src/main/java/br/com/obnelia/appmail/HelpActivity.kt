/*
 * A static help screen. It inflates activity_help, uses that layout's toolbar as the action bar
 * with an up arrow, and closes on up. All the help text comes from the layout.
 */
package br.com.obnelia.appmail

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import app.mail.base.BaseMailActivity

/** The drawer's help: what the drawer's entries and the mailbox's gestures do. */
class HelpActivity : BaseMailActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_help)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Up finishes the screen rather than navigating to a parent.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
