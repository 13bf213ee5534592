/*
 * The drop-down for an address field. Filtering asks contactAccess for the typed text and keeps
 * the found people as suggestions. Each row shows a name and address and hands its person to the
 * listener on tap. contactAccess must be set before filtering, or every search comes back empty.
 */
package app.mail.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import br.com.obnelia.appmail.model.Person
import contacts.ContactAccessAdapter

/** The drop-down of an address field: the contacts matching the typed text; a picked one goes to [listener]. */
class ContactSuggestionAdapter(private val listener: OnContactPickedListener) : BaseAdapter(), Filterable {

    fun interface OnContactPickedListener {
        fun onContactPicked(contact: Person)
    }

    /**
     * When null, filtering yields an empty list.
     */
    var contactAccess: ContactAccessAdapter? = null
    private var suggestions: List<Person> = emptyList()

    /** Drops the shown suggestions; the next filtering fills them again. */
    fun reset() {
        suggestions = emptyList()
    }

    override fun getCount() = suggestions.size

    /**
     * Throws for a position outside the current suggestions.
     */
    override fun getItem(position: Int): Person = suggestions[position]

    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Reuses a recycled row when one is given and inflates the two-line system layout
        // otherwise.
        val view = convertView ?: LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_2, parent, false)
        val person = getItem(position)
        view.findViewById<TextView>(android.R.id.text1).text = person.getDisplayName()
        view.findViewById<TextView>(android.R.id.text2).text = person.email
        // The click listener is set again on every bind, so a reused view always reports the
        // person it shows now.
        view.setOnClickListener { listener.onContactPicked(person) }
        return view
    }

    override fun getFilter(): Filter = object : Filter() {
        // Filter runs this on its worker thread. A null constraint is searched as empty text.
        override fun performFiltering(constraint: CharSequence?) = FilterResults().apply {
            val found = contactAccess?.search(constraint?.toString().orEmpty()).orEmpty()
            values = found
            count = found.size
        }

        @Suppress("UNCHECKED_CAST")
        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            // Filter calls this on the UI thread. Null or non-list results become an empty list.
            suggestions = (results?.values as? List<Person>).orEmpty()
            // No matches invalidate the data, which closes the drop-down; matches only refresh it.
            if (suggestions.isEmpty()) notifyDataSetInvalidated() else notifyDataSetChanged()
        }

        // A picked suggestion converts to empty text.
        override fun convertResultToString(resultValue: Any?) = ""
    }
}
