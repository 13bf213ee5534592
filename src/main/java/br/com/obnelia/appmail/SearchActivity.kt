/*
 * Runs a mail search within one folder. Typing feeds suggestions, and submitting text or changing
 * a filter builds a SearchFilter that SearchController runs. Opening a result hands the whole
 * result list to ReadActivity in SEARCH mode. SearchFilterController turns the folder plus query
 * text into a filter, or into null, in which case nothing is searched. Many listener callbacks
 * only record analytics events, and the controller's bus registration in onCreate is undone in
 * onDestroy.
 */
package br.com.obnelia.appmail

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AnalyticsLabels
import app.analytics.AnalyticsScreen
import base.BaseSearchActivity
import br.com.obnelia.appmail.model.Folder
import br.com.obnelia.appmail.model.MailPreview
import br.com.obnelia.appmail.model.SearchFilter
import br.com.obnelia.appmail.model.parcelable.FolderParcelable
import br.com.obnelia.appmail.model.parcelable.MailPreviewParcelable
import br.com.obnelia.appmail.model.recyclerview.ItemSearchFilter
import app.ui.ReadMode
import app.ui.SearchController
import app.ui.SearchFilterController
import app.ui.binding.ToolbarBinding
import app.logging.AppLogger

class SearchActivity : BaseSearchActivity(), SearchController.Listener,
    SearchFilterController.FilterListener {

    private lateinit var binding: ToolbarBinding
    private lateinit var folder: Folder

    private lateinit var controller: SearchController
    private lateinit var searchFilterController: SearchFilterController


    private var searchView: SearchView? = null

    companion object

    /**
     * The lazy value is cached on first access, so it must be read only after searchView is set;
     * onCreateOptionsMenu assigns searchView before reading it.
     */
    private val searchBox: View? by lazy {
        searchView?.findViewById<View>(androidx.appcompat.R.id.search_src_text)
    }

    /**
     * Used when the search box gains focus: hides the progress view and shows suggestions for an
     * empty query.
     */
    private fun clearSearch() {
        hideLoading()
        controller.suggest("")
    }

    override fun closeScreen() {
        finish()
    }

    override fun hideLoadingOnMain() {
        hideLoading()
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        controller.suggest(newText ?: "")
        return true
    }

    /**
     * A null filter returns false, leaving the submit to SearchView's default handling; otherwise
     * the query is run and passed to updateSuggestions.
     */
    override fun onQueryTextSubmit(query: String?): Boolean {
        val filter = searchFilterController.buildFilter(folder, query)
            ?: return false
        runQuery(filter)
        controller.updateSuggestions(query!!)
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ToolbarBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The "folder" extra is required; without it the activity throws here.
        folder = intent.getParcelableExtra<FolderParcelable>("folder")?.folder!!

        val resultsList = findViewById<RecyclerView>(R.id.search_results_list)
        val filterList = findViewById<RecyclerView>(R.id.search_filter_list)

        controller = SearchController(
            resultsList,
            folder,
            this
        )

        controller.registerBus()
        searchFilterController = SearchFilterController(filterList, this)

        val toolbar = binding.toolbar
        val title = getString(R.string.title_search)
        setupToolbar(title, subTitle = "", toolbar)

        // Shows the initial suggestions before anything is typed.
        controller.suggest("")
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Expanding the search item at the end opens the search box as soon as the menu is built.
        menuInflater.inflate(R.menu.main_inbox_menu, menu)
        menu.findItem(R.id.cmSearch)?.let { menuItem ->
            searchView = menuItem.actionView as? SearchView
            searchView?.setOnQueryTextListener(this)
            searchBox?.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    clearSearch()
                }
            }
            setupSearchView(searchView)
            menuItem.setOnActionExpandListener(this)
            menuItem.expandActionView()
        }
        return true
    }


    override fun onDestroy() {
        controller.unregisterBus()
        releaseResources()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        AppMail.analytics.trackScreen(AnalyticsScreen.BUSCA, AnalyticsLabels.of("busca"))
    }

    override fun onStart() {
        super.onStart()
        hideLoading()
    }

    /**
     * Old results are cleared before the new search starts. The event name depends on the filter:
     * isNotOnlyQuery true gives "buscar_filtrado", otherwise "buscar".
     */
    private fun runQuery(filter: SearchFilter) {
        clearResults()
        controller.search(filter)
        val metrica = if (filter.isNotOnlyQuery()) "buscar_filtrado" else "buscar"
        AppMail.analytics.trackEvent(AnalyticsScreen.BUSCA, metrica)
        hideKeyboard()
    }

    /**
     * The progress view stands for a search in flight; a missing view counts as not visible.
     */
    private fun isSearchVisible(): Boolean {
        val view = getProgressView()
        return view != null && view.visibility == View.VISIBLE
    }

    /**
     * Reruns the search with the current text under the new filter; the filter's metric is tracked
     * even when no filter is built.
     */
    override fun onFilterChanged(type: ItemSearchFilter.Type) {
        val query = searchView?.query?.toString()
        val filter = searchFilterController.buildFilter(folder, query)
        if (filter != null)
            runQuery(filter)
        AppMail.analytics.trackEvent(AnalyticsScreen.BUSCA, type.metric())
    }

    override fun onMailRemoved() {
        AppMail.analytics.trackEvent(AnalyticsScreen.BUSCA, "apagar_deslizando")
    }

    override fun onSearchError(error: br.com.obnelia.appmail.model.error.Error) {
        showSearchError(error)
    }

    private fun showSearchError(e: br.com.obnelia.appmail.model.error.Error) {
        // Errors that arrive while the progress view is hidden or absent are dropped without an
        // alert.
        if (!isSearchVisible()) return
        hideLoading()
        // Only the code "WITHOUT_CONNECTION" gets the no-connection alert; any other error shows
        // the generic one.
        if (e.code == "WITHOUT_CONNECTION") {
            showAlert(
                getString(R.string.title_no_interner_connection),
                getString(R.string.message_no_internet_connection)
            )
        } else {
            showAlert(
                getString(R.string.generic_error_title),
                getString(R.string.generic_error_message)
            )
        }
    }

    override fun onLoadingStart() {
        AppMail.analytics.trackEvent(AnalyticsScreen.BUSCA, "desfazer")
    }

    override fun onSuggestionsUpdated() {
        AppMail.analytics.trackEvent(AnalyticsScreen.BUSCA, "excluir_busca_recente")
    }

    override fun onSuggestionSelected(suggestion: String) {
        // Setting the query with submit true goes through onQueryTextSubmit, so a chosen
        // suggestion runs like a typed search.
        searchView?.setQuery(suggestion, true)
        AppMail.analytics.trackEvent(AnalyticsScreen.BUSCA, "selecionar_busca_recente")
    }

    /**
     * Passes every current result plus the tapped one, the controller's folder and SEARCH mode
     * under the extra keys ReadActivity reads. The reader can then page through all results, and a
     * move made there posts RequestMoveMailEvent.
     */
    override fun onMailOpened(mailPreview: MailPreview) {
        val i = Intent(this, ReadActivity::class.java)

        val mails = buildList {
            controller.getMailPreviews().forEach {
                add(MailPreviewParcelable(it))
            }
        }

        i.putExtra("mail_preview", MailPreviewParcelable(mailPreview))
        i.putExtra("array_mail_preview", mails.toTypedArray())
        i.putExtra("folder", FolderParcelable(controller.folder))
        i.putExtra("mode", ReadMode.SEARCH)

        // A failed launch is logged, and the open event is not tracked.
        try {
            startActivity(i)
            AppMail.analytics.trackEvent(AnalyticsScreen.BUSCA, "ler_email_busca")
        } catch (e: Exception) {
            AppLogger.e("ACTIVITY", "not open activity", e)
        }
    }

    override fun onStarChanged(starred: Boolean) {
        if (starred) {
            AppMail.analytics.trackEvent(AnalyticsScreen.BUSCA, "destacar_estrela")
        } else {
            AppMail.analytics.trackEvent(AnalyticsScreen.BUSCA, "nao_destacar_estrela")
        }
    }
}
