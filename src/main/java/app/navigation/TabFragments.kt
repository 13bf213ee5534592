package app.navigation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.binding.RecyclerBinding

/** The contacts tab; its list and detail are issue 11's (contacts). */
class ContactsFragment : ContentFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerBinding.inflate(inflater, container, false).root
}
