package app.navigation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.binding.CalendarFragmentBinding

/** The calendar tab; its pagers and events are issue 17's (calendar). */
class CalendarFragment : ContentFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        CalendarFragmentBinding.inflate(inflater, container, false).root
}
