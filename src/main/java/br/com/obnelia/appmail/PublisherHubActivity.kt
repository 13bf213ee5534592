/*
 * Shows a list of publisher offers fetched through a UOPublisherRequest obtained from Koin.
 * loadHub first shows a single loading row, then starts the request with this activity as its
 * listener. onSuccess replaces the rows with the published offers, or with one empty-state row.
 * onError clears the list and offers retry, which reloads, or cancel, which closes the screen.
 * Tapping an offer opens its link and records the tap.
 */
package br.com.obnelia.appmail

import app.analytics.AnalyticsAction
import app.analytics.AnalyticsLabels
import app.analytics.AnalyticsParam
import app.analytics.AnalyticsScreen
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import androidx.recyclerview.widget.LinearLayoutManager
import br.com.obnelia.appmail.model.recyclerview.ItemHubPublisher
import br.com.obnelia.appmail.requests.retrofit.UOPublisherRequest
import br.com.obnelia.appmail.requests.retrofit.data.publisher.HubDetail
import browser.LinkOpener
import app.mail.base.BaseMailActivity
import widget.DividerDecoration
import app.ui.binding.ToolbarRecyclerScreenBinding
import org.koin.android.ext.android.getKoin
import app.logging.AppLogger
import recycler.PublisherHubAdapter

class PublisherHubActivity : BaseMailActivity(), UOPublisherRequest.Listener, PublisherHubAdapter.OnItemClickListener {

    /**
     * Backing list handed to the adapter at construction; loadHub, onError and onItemClick use it
     * directly.
     */
    private val items = mutableListOf<ItemHubPublisher>()
    private val adapter = PublisherHubAdapter(items, this)
    private lateinit var binding: ToolbarRecyclerScreenBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ToolbarRecyclerScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.appBar.recyclerView.let { list ->
            val manager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
            list.adapter = adapter
            list.layoutManager = manager
            // The predicate ignores its argument, so every row gets a divider.
            list.addItemDecoration(DividerDecoration(this, R.drawable.divider_offer) { isAlwaysVisible(it) })
        }

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        AppMail.analytics.trackScreen(AnalyticsScreen.PRODUTOS_UOL, AnalyticsLabels.of("produtos uol"))
        loadHub()
    }

    private fun isAlwaysVisible(value: Int?) = true

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    private fun loadHub() {
        items.clear()
        // The placeholder row keeps the list from looking empty while the request is in flight.
        items.add(ItemHubPublisher(ItemHubPublisher.Type.LOADING))
        adapter.notifyDataSetChanged()

        // A request is fetched from Koin on each call, and a retry goes through here again.
        val request: UOPublisherRequest = getKoin().get(UOPublisherRequest::class, null, null)
        request.setListener(this)
        request.enqueue()
    }

    override fun onError() {
        items.clear()
        adapter.notifyDataSetChanged()
        val title = getString(R.string.connection_error_title)
        val message = getString(R.string.publisher_hub_error)
        val positiveText = getString(R.string.retry)
        showAlert(
            title,
            message,
            getString(R.string.cancel),
            { finishActivity() },
            positiveText = positiveText,
            positiveAction = { reloadHub() },
        )
    }

    private fun finishActivity() = finish()

    private fun reloadHub() {
        loadHub()
    }

    override fun onSuccess(hubDetail: HubDetail) {
        adapter.getItems().clear()
        adapter.getItems().addAll(hubDetail.run {
            // An offer row appears only for non-null, published offers, and only when offers are
            // enabled and the list is non-empty. For example, offers [published A, null,
            // unpublished B] yield one row for A. Any other case shows a single EMPTY row.
            if (offersEnabled && !offers.isNullOrEmpty()) {
                offers.filterNotNull().filter {
                    it.published
                }.map {
                    ItemHubPublisher(it)
                }.toMutableList()
            } else mutableListOf(
                ItemHubPublisher(ItemHubPublisher.Type.EMPTY),
            )
        })
        adapter.notifyDataSetChanged()
    }

    override fun onItemClick(position: Int) {
        // Rows without itemHubData, such as the placeholders, do nothing when tapped.
        val item = items[position].itemHubData
        if (item != null) {
            try {
                val url = Uri.parse(item.link)
                LinkOpener.open(this, url)

                // The event name uses the 1-based position, so the first row reports
                // "abrir_produto_1".
                AppMail.analytics.trackEvent(
                    AnalyticsScreen.PRODUTOS_UOL, "abrir_produto_${position + 1}",
                    AnalyticsAction.ACAO_USUARIO, AnalyticsParam("cd_publisher_name", item.name.orEmpty()),
                )
            } catch (e: Throwable) {
                // Any failure while parsing or opening the link is logged with the link instead of
                // crashing the screen.
                AppLogger.e("onOfferClicked", "Error to open link from publisher, link ${item.link}", e)
            }
        }
    }
}
