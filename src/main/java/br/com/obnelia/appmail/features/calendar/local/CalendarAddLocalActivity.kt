package br.com.obnelia.appmail.features.calendar.local

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import eventlocal.CalendarLocalActivity
import eventlocal.CalendarLocalContract
import app.ui.binding.UoSecondaryToolbarBinding
import br.com.obnelia.appmail.AppMail
import br.com.obnelia.appmail.R
import app.analytics.AnalyticsLabels
import app.analytics.AnalyticsScreen
import org.koin.android.ext.android.inject
import app.mail.base.BaseMailActivity

/**
 * A tela para adicionar local como atributo do evento do calendario.
 */
class CalendarAddLocalActivity : CalendarLocalActivity() {

    /**
     * A raiz da visao principal.
     */
    lateinit var binding: UoSecondaryToolbarBinding

    /**
     * Responsavel por apresentar os dados do local do evento do calendario.
     */
    private val presenter: CalendarLocalContract by inject(
        mode = LazyThreadSafetyMode.SYNCHRONIZED
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = UoSecondaryToolbarBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // registrando a coleta
        AppMail.analytics.trackScreen(
            AnalyticsScreen.CALENDARIO_EDITAR_LOCAL_EVENTO,
            AnalyticsLabels.of("editar local do evento no calendario")
        )

        // Must run before showLocation, because the presenter's binding is set only by attach.
        presenter.attach(binding.contentEventWhere, this)
        // The extra may be null; the search field then starts empty.
        presenter.showLocation(intent.getStringExtra("param_local"))
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.calendar_local_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.calendar_local_save -> {
                presenter.save()
            }
            android.R.id.home -> {
                // Up navigation reports the cancel code, so the caller can tell it apart from a
                // save, which uses resultCodeSave.
                setResult(resultCodeCancel)
                finish()
            }
        }

        // Every item counts as handled, including unlisted ones.
        return true
    }

    /**
     * The codes come from BaseMailActivity.nextResultCode() when this object initializes, not from
     * constants, so compare results against these fields.
     */
    companion object {

        /**
         * Retorna o codigo de requisicao de acrescentar local ao evento no calendario.
         */
        val requestCodeAdd = BaseMailActivity.nextResultCode()

        /**
         * Codigo de salvar no resultado.
         */
        val resultCodeSave = BaseMailActivity.nextResultCode()

        /**
         * Codigo de cancelar no resultado.
         */
        val resultCodeCancel = BaseMailActivity.nextResultCode()
    }
}
