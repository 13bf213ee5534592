/*
 * Single-line email field that reports typing events to a listener held through a weak reference,
 * so the field does not keep that listener alive. Typing a space or comma, or pressing Done,
 * passes the current text to onTextEntered. Pressing Delete on an empty field calls
 * onDeleteOnEmpty. A contact chosen in the suggestion adapter is forwarded to onContactPicked.
 * Until setListener is called, or once the listener has been collected, all of these events are
 * dropped.
 */
package br.com.obnelia.appmail.custom

import android.content.Context
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import br.com.obnelia.appmail.custom.fonts.FontLoader
import br.com.obnelia.appmail.model.Person
import contacts.ContactAccessAdapter
import java.lang.ref.WeakReference
import app.mail.search.ContactSuggestionAdapter

class UOContactAutoCompleteText: AppCompatAutoCompleteTextView, ContactSuggestionAdapter.OnContactPickedListener {

    interface ContactSearchListener {
        fun onTextEntered(text: String)
        fun onDeleteOnEmpty()
        fun onContactPicked(contact: Person)
    }

    private var listenerRef: WeakReference<ContactSearchListener>? = null
    private val adapter = ContactSuggestionAdapter(this)

    // A space or comma finishes the current entry and is swallowed
    private val inputFilter = InputFilter { source, start, end, dest, dstart, dend ->
        var result: CharSequence? = null
        for (i in start until end) {
            if (source[i] == ' ' || source[i] == ',') {
                // The filter runs before the edit is applied, so this is the text already in the
                // field, without the separator just typed.
                listenerRef?.get()?.onTextEntered(text.toString())
                result = ""
                break
            }
        }
        adapter.reset()
        // A null result keeps the input as typed. An empty string drops the whole inserted chunk,
        // so pasting "a b" inserts nothing at all.
        result
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    init {
        setTypeface(FontLoader.loadTypeface(context, FontLoader.FontStyle.REGULAR))
        filters += inputFilter
        filters += InputFilter.LengthFilter(150)
        setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
        showSoftInputOnFocus = true
        setSingleLine()
        setAdapter(adapter)
        setOnEditorActionListener { _, actionId, _ ->
            return@setOnEditorActionListener if (actionId == EditorInfo.IME_ACTION_DONE) {
                listenerRef?.get()?.onTextEntered(text.toString())
                true
            } else {
                false
            }
        }
        setOnKeyListener { _, keyCode, event ->
            return@setOnKeyListener if (keyCode == KeyEvent.KEYCODE_DEL
                && text.isEmpty()
                && event.action == KeyEvent.ACTION_UP) {
                listenerRef?.get()?.onDeleteOnEmpty()
                true
            } else {
                false
            }
        }
    }

    override fun onContactPicked(contact: Person) {
        listenerRef?.get()?.onContactPicked(contact)
    }

    fun refreshSuggestions() {
        adapter.notifyDataSetChanged()
    }

    fun setContactDataAccess(contactAccessAdapter: ContactAccessAdapter) {
        adapter.contactAccess = contactAccessAdapter
        refreshSuggestions()
    }

    fun setListener(listener: ContactSearchListener) {
        listenerRef = WeakReference(listener)
    }
}
