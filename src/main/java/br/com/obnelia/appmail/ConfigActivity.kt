package br.com.obnelia.appmail

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseActivity
import app.mail.account.AccountSession
import app.ui.binding.MainScreenBinding
import br.com.obnelia.appmail.model.Account

/** The settings screen: the signed-in accounts, each opening its own settings (AccountConfigActivity). */
class ConfigActivity : BaseActivity() {

    private lateinit var binding: MainScreenBinding
    private var accounts: List<Account> = emptyList()
    private val adapter = AccountsAdapter()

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
        accounts = AccountSession.accounts()
        adapter.notifyDataSetChanged()
    }

    private fun openAccount(account: Account) {
        startActivity(Intent(this, AccountConfigActivity::class.java).putExtra("account", account))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private inner class AccountsAdapter : RecyclerView.Adapter<AccountsAdapter.Row>() {
        inner class Row(view: View) : RecyclerView.ViewHolder(view) {
            val name: TextView = view.findViewById(android.R.id.text1)
            val email: TextView = view.findViewById(android.R.id.text2)
        }

        override fun getItemCount() = accounts.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Row(
            LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_2, parent, false)
        )

        override fun onBindViewHolder(holder: Row, position: Int) {
            val account = accounts[position]
            holder.name.text = account.displayName.ifEmpty { getString(R.string.my_account) }
            holder.email.text = account.email
            holder.itemView.setOnClickListener { openAccount(account) }
        }
    }
}
