package br.com.obnelia.appmail.features.calendar.detail

import validation.CalendarEventValidator
import messages.EditEventMessage
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import app.calendar.detail.CalendarDetailActivity
import app.calendar.detail.CalendarEventContract
import app.ui.binding.CoordinatorToolbarBinding
import br.com.obnelia.appmail.AppMail
import br.com.obnelia.appmail.R
import app.analytics.AnalyticsLabels
import br.com.obnelia.appmail.model.calendar.CalendarConfig
import br.com.obnelia.appmail.model.calendar.CalendarEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.inject
import app.analytics.AnalyticsScreen
import java.util.Date

/**
 * A tela de detalhes de um evento do calendario.
 */
class CalendarDetailEventActivity : CalendarDetailActivity() {

    /**
     * A raiz da visao principal.
     */
    lateinit var binding: CoordinatorToolbarBinding

    /**
     * Identificador do calendario atual.
     */
    lateinit var calendar: String

    /**
     * A configuracao do calendario.
     */
    lateinit var config: CalendarConfig

    /**
     * Evento apresentado.
     */
    lateinit var event: CalendarEvent

    /**
     * A data de referencia do evento, opcional.
     */
    private var dateRef: Date? = null

    /**
     * Responsavel por verificar o evento em relacao a data de referencia.
     */
    private val validator: CalendarEventValidator by inject(
        mode = LazyThreadSafetyMode.SYNCHRONIZED
    )

    /**
     * Responsavel por apresentar os dados do evento.
     */
    private val presenter: CalendarEventContract by inject(
        mode = LazyThreadSafetyMode.SYNCHRONIZED
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = CoordinatorToolbarBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // carregando dados do extra.
        calendar = intent.getStringExtra("create_calendar_event_param_calendar") ?: "default"
        // The config and event extras are required: these plain casts throw if either is missing
        // or has another type. The date reference uses as? and may be null.
        config = intent.getSerializableExtra("create_calendar_event_param_config") as CalendarConfig
        // When no date reference is passed, later edit messages update the field but never redraw
        // or close the screen.
        dateRef = intent.getSerializableExtra("create_calendar_event_param_date_ref") as? Date
        event = intent.getSerializableExtra("detail_calendar_event_param_event") as CalendarEvent

        // apresentando o evento.
        presenter.showEvent(binding.appBar, this, calendar, config, dateRef, event)

        // registrando no EventBus.
        EventBus.getDefault().register(this)

        // registrando a coleta.
        AppMail.analytics.trackScreen(
            AnalyticsScreen.CALENDARIO_DETALHE_EVENTO,
            AnalyticsLabels.of("detalhar evento no calendario")
        )
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.calendar_detail_event_menu, menu)
        return true
    }

    /**
     * Unregistering here pairs with the register in onCreate. Edit messages still arrive while the
     * screen is stopped but not yet destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()

        // desregistrando do EventBus.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Quando um evento eh atualizado.
     *
     * @param message A mensagem de atualizacao do evento.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onEventEdited(message: EditEventMessage) {
        // Delivered on the main thread and queued, so the redraw or finish below runs on the UI
        // thread. The stored event is replaced even when dateRef is null and nothing is redrawn.
        this.event = message.event

        // apresentando o evento atualizado.
        dateRef?.also { date ->
            if (validator.matches(this.event, date)) {
                // The redraw keeps the original date reference, so the event is still checked
                // against the day the screen was opened for.
                presenter.showEvent(binding.appBar, this, calendar, config, date, this.event)
            } else {
                // evento nao confere mais com a data de referencia, fechar a tela.
                finish()
            }
        } ?: return
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.calendar_detail_event_delete -> {
                // deletando o evento.
                presenter.delete(this)
            }
            R.id.calendar_detail_event_edit -> presenter.openEditScreen(this)
            android.R.id.home -> {
                // fecha a tela atual.
                onBackPressed()
            }
        }

        // Returns true for every item, so unlisted items count as handled as well.
        return true
    }
}
