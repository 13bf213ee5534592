/*
 * Fills and reads the location screen's search input through a weak reference to that screen and
 * its binding, so attach must run before showLocation or save touches those lateinit fields.
 * showLocation puts the given text in the input, and save sends that text back as the
 * "local_result" extra with the save result code, then closes the screen.
 */
package br.com.obnelia.appmail.features.calendar.local

import android.content.Intent
import android.widget.TextView
import eventlocal.CalendarLocalActivity
import eventlocal.CalendarLocalContract
import app.ui.binding.SearchInputBinding
import java.lang.ref.WeakReference

/**
 * A responsavel por negociar os dados do local do evento do calendario da activity.
 */
class CalendarLocalPresenter : CalendarLocalContract {

    /**
     * A activity atual.
     */
    private lateinit var weakActivity: WeakReference<CalendarLocalActivity>

    /**
     * O binding da visao.
     */
    private lateinit var binding: SearchInputBinding

    override fun attach(binding: SearchInputBinding, view: CalendarLocalActivity) {
        this.weakActivity = WeakReference(view)
        this.binding = binding
    }

    override fun save() {
        // If the activity is already gone, save returns without setting any result.
        val view = weakActivity.get() ?: return
        view.run {
            // Null input text is sent as an empty string rather than null.
            setResult(
                CalendarAddLocalActivity.resultCodeSave,
                Intent()
                    .putExtra("local_result", binding.searchInput.text?.toString().orEmpty())
            )
            finish()
        }
    }

    override fun showLocation(location: String?) {
        binding.searchInput.setText(location, TextView.BufferType.EDITABLE)
    }
}
