/*
 * Lists persons vertically, one TextView row each. refresh rebuilds the rows after persons
 * changes, and a tap goes to the listener's onPersonClick.
 */
package br.com.obnelia.appmail.controllers.list

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import br.com.obnelia.appmail.model.Person

/** The people of a mail header line (from, to, cc, bcc), one per row; a tap writes to that person. */
class ReadPersonListLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : LinearLayout(context, attrs) {

    interface Listener {
        fun onPersonClick(person: Person)

        fun onWriteToPerson(person: Person)
    }

    var persons: MutableList<Person> = mutableListOf()
    var listener: Listener? = null

    init {
        orientation = VERTICAL
    }

    fun refresh() {
        removeAllViews()
        persons.forEach { person ->
            addView(TextView(context).apply {
                // A person without a name shows only the address; otherwise displayName is shown
                // with the address in angle brackets.
                text = if (person.name.isNullOrBlank()) person.email else "${person.displayName} <${person.email}>"
                setOnClickListener { listener?.onPersonClick(person) }
            })
        }
    }
}
