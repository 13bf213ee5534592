/*
 * Shows AccountSession's accounts as two-line rows: the display name, or a fixed "my account"
 * string when the name is empty, above the email. Tapping a row opens AccountConfigActivity with
 * that Account in the "account" extra. The list is filled in onResume rather than onCreate, so it
 * is first filled when the screen first resumes.
 */
package br.com.obnelia.appmail

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseActivity
import app.mail.account.AccountSession
import app.ui.TwoLineAdapter
import app.ui.binding.MainScreenBinding
import br.com.obnelia.appmail.model.Account

/** The settings screen: the signed-in accounts, each opening its own settings (AccountConfigActivity). */
class ConfigActivity : BaseActivity() {

    private lateinit var binding: MainScreenBinding
    private val adapter = TwoLineAdapter<Account>(
        { account -> account.displayName.ifEmpty { getString(R.string.my_account) } to account.email }, ::openAccount
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MainScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.settings_title)
        binding.contentBinding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.contentBinding.recyclerView.adapter = adapter
    }

    /** Read again on each return, so a name changed or an account logged out shows at once. */
    override fun onResume() {
        super.onResume()
        adapter.items = AccountSession.accounts()
    }

    private fun openAccount(account: Account) {
        // The receiving screen reads the account back under the same "account" key.
        startActivity(Intent(this, AccountConfigActivity::class.java).putExtra("account", account))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Up closes this screen instead of navigating to a parent activity.
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

}
