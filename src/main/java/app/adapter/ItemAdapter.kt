package app.adapter

import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import br.com.obnelia.appmail.model.recyclerview.SheetItem
import com.google.android.material.button.MaterialButton

/** Shows the sheet's rows; a button runs its action, then [onAction] (which closes the sheet). */
class ItemAdapter(private val items: List<Any>, private val onAction: () -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = if (items[position] is SheetItem.Title || items[position] is SheetItem.Message) TEXT else BUTTON

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = if (viewType == TEXT) TextView(parent.context) else MaterialButton(parent.context)
        view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView as TextView
        when (val item = items[position]) {
            is SheetItem.Title -> view.apply { text = item.text; setTypeface(typeface, Typeface.BOLD) }
            is SheetItem.Message -> view.text = item.text
            is SheetItem.PrimaryButton -> bindButton(view as Button, item.text, item.action)
            is SheetItem.SecondaryButton -> bindButton(view as Button, item.text, item.action)
        }
    }

    private fun bindButton(button: Button, text: String, action: () -> Unit) {
        button.text = text
        button.setOnClickListener { _: View ->
            action()
            onAction()
        }
    }

    private companion object {
        const val TEXT = 0
        const val BUTTON = 1
    }
}
