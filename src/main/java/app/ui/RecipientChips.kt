/*
 * Keeps a mutable list of recipient persons and a ChipGroup showing them, switching between a
 * collapsed view built by render and an editable one built by toggleExpanded. The active flag
 * gates every edit, so the chips and the list change together only while expanded. Typed or picked
 * contacts arrive through the ContactSearchListener callbacks and need a valid, not yet listed
 * email. Accepted ones become chips inserted just before the input row. The list passed in is
 * changed in place.
 */
package app.ui

import util.EditTextUtils
import util.ViewFinder
import util.isValidEmail
import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.annotation.LayoutRes
import br.com.obnelia.appmail.R
import br.com.obnelia.appmail.custom.UOContactAutoCompleteText
import br.com.obnelia.appmail.custom.fonts.FontLoader
import br.com.obnelia.appmail.model.Person
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import java.lang.ref.WeakReference
import contacts.ContactAccessAdapter

/**
 * Chips de destinatários de um campo do compose.
 * Dois estados:
 *  - Colapsado: só o primeiro destinatário + chip com a contagem dos demais.
 *  - Expandido: todos em chips (toque edita, ícone de fechar remove), seguidos pelo input de autocomplete.
 */
class RecipientChips(
    private val chipGroup: ChipGroup,
    private val persons: MutableList<Person>,
    private val backgroundView: View,
    listener: ChipListener,
    private val contactAccessAdapter: ContactAccessAdapter,
    @LayoutRes private val chipLayoutRes: Int = R.layout.view_compose_recipient_chip
) : UOContactAutoCompleteText.ContactSearchListener {

    fun interface ChipListener {
        fun onInputFocused(recipients: RecipientChips)
    }

    /**
     * This companion has no body; the properties below belong to the class and are initialized in
     * declaration order.
     */
    companion object
    private val context: Context = chipGroup.context
    private val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)
    private var inputRow: View? = null
    private var inputField: UOContactAutoCompleteText? = null

    /** `true` no modo expandido; fora dele as edições dos chips são ignoradas. */
    private var active = true

    /**
     * render runs here while active is still true, so every new instance starts collapsed; a tap
     * on the background expands it.
     */
    init {
        backgroundView.setOnClickListener { toggleExpanded() }
        render()
    }

    /**
     * Rejects invalid addresses and exact string duplicates of an address already listed.
     */
    private fun isNewEmail(email: String): Boolean =
        email.isValidEmail() && persons.none { it.email == email }

    private fun removeChip(chip: View, person: Person) {
        if (!active) return
        chipGroup.removeView(chip)
        persons.remove(person)
    }

    private fun addChip(person: Person) {
        if (!active) return
        val chip = createChipView(person)
        // The chip goes just before the input row, so the field stays last; without the row in the
        // group neither the chip nor the person is added, which keeps both aligned.
        val idx = chipGroup.indexOfChild(inputRow)
        if (idx >= 0) {
            chipGroup.addView(chip, idx)
            persons.add(person)
            inputField?.text?.clear()
        }
    }

    /**
     * Returns null for blank, invalid or already listed text; clear decides whether accepted text
     * is also wiped from the field.
     */
    private fun readInputPerson(clear: Boolean): Person? {
        val editable = inputField?.text ?: return null
        val text = editable.toString().trim()
        if (!isNewEmail(text)) return null
        if (clear) editable.clear()
        return Person(text)
    }

    private fun createInputRow(initialText: String) {
        // A new row and field are built on each expansion, carrying over the text left in the
        // previous field.
        inputRow = layoutInflater.inflate(R.layout.view_compose_recipient_input, null)
        inputField = inputRow?.findViewById(R.id.actInputMail)
        inputField?.let { field ->
            field.setListener(this)
            field.dropDownAnchor = backgroundView.id
            field.setContactDataAccess(contactAccessAdapter)
            field.setText(initialText)
            EditTextUtils.moveCursorToEnd(field)
            field.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    listenerRef.get()?.onInputFocused(this)
                }
            }
        }
    }

    private fun createCountChip(hiddenCount: Int): View {
        val view = layoutInflater.inflate(R.layout.view_compose_recipient_count_chip, null)
        val chip = view.findViewById<Chip>(R.id.chlHiddenCount)
        chip.typeface = FontLoader.loadTypeface(chip.context, FontLoader.FontStyle.REGULAR)
        chip.text = hiddenCount.toString()
        chip.setOnClickListener { toggleExpanded() }
        return view
    }

    private fun createChipView(person: Person, canRemove: Boolean = true): View {
        val view = layoutInflater.inflate(chipLayoutRes, null)
        // The tag marks removable chips so that onDeleteOnEmpty can find the last one; the
        // collapsed first chip is untagged and only expands on tap.
        view.tag = if (canRemove) "person_id" else null
        val chip = view.findViewById<Chip>(R.id.chip_mail)
        chip.typeface = FontLoader.loadTypeface(chip.context, FontLoader.FontStyle.REGULAR)
        chip.text = person.getDisplayName()
        chip.chipIconTint = ColorStateList.valueOf(person.color)
        chip.isCloseIconVisible = canRemove
        view.findViewById<TextView>(R.id.tvAvatar).text = person.getFirstChar()
        chip.setOnClickListener {
            if (canRemove) editChip(view, person) else toggleExpanded()
        }
        chip.setOnCloseIconClickListener { removeChip(view, person) }
        return view
    }

    /**
     * Moves the person back into the input field for editing, replacing any text that was there.
     */
    private fun editChip(chip: View, person: Person) {
        if (!active) return
        removeChip(chip, person)
        inputField?.setText(person.email)
        inputField?.let { EditTextUtils.moveCursorToEnd(it) }
    }

    fun getInputField(): UOContactAutoCompleteText? = inputField

    /** Todos os destinatários definidos (inclui o texto ainda não convertido em chip). */
    fun getRecipients(): List<Person> = readInputPerson(false)?.let { persons + it } ?: persons

    /**
     * Assigned only after the init block has run; render in init never reads it, and it is read
     * only inside the input field's focus listener.
     */
    private val listenerRef = WeakReference(listener)

    override fun onContactPicked(contact: Person) {
        if (isNewEmail(contact.email)) addChip(contact)
    }

    override fun onTextEntered(text: String) {
        if (isNewEmail(text)) addChip(Person(text))
    }

    /**
     * Backspace on an empty field removes the last person and the last tagged chip, which match
     * because chips are added in list order.
     */
    override fun onDeleteOnEmpty() {
        if (!active) return
        val lastPerson = persons.lastOrNull()
        val lastChip: View? = ViewFinder.findLast(chipGroup) { it.tag == "person_id" }
        if (lastPerson != null && lastChip != null) removeChip(lastChip, lastPerson)
    }

    /** Modo colapsado: converte o texto digitado em destinatário e mostra o primeiro + a contagem dos demais; o input some. */
    fun render() {
        // After this call active is false, so repeated renders do nothing until toggleExpanded
        // runs.
        if (!active) return
        // Valid pending input becomes a recipient; other text stays in the field and reappears on
        // the next expansion.
        readInputPerson(true)?.let(persons::add)
        inputMethodManager?.hideSoftInputFromWindow(inputField?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        chipGroup.removeAllViews()
        persons.firstOrNull()?.let { chipGroup.addView(createChipView(it, canRemove = false)) }
        // Example: three persons show the first chip plus a count chip reading 2; one person shows
        // just that chip, and none leaves the group empty.
        val hiddenCount = persons.size - 1
        if (hiddenCount >= 1) chipGroup.addView(createCountChip(hiddenCount))
        active = false
    }

    /** Expande os chips e abre o campo para digitar. */
    fun toggleExpanded() {
        // Rebuilds only when collapsed; when already expanded it just refocuses the field.
        if (!active) {
            chipGroup.removeAllViews()
            persons.forEach { chipGroup.addView(createChipView(it)) }
            createInputRow(inputField?.text?.toString().orEmpty())
            chipGroup.addView(inputRow)
        }
        active = true
        // Posted so that focus and the keyboard are requested after the new row has been added to
        // the group.
        inputField?.post {
            inputField?.requestFocus()
            inputMethodManager?.showSoftInput(inputField, InputMethodManager.SHOW_IMPLICIT)
        }
    }
}
