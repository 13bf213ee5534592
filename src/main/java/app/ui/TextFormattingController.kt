/*
 * Drives the horizontal formatting toolbar of the mail composer. The list starts on the insert
 * items (attachment, image and open formatting). Choosing formatting swaps in the style items, and
 * back or collapsing swaps the insert items back. Bold, italic and underline taps become
 * FormattingCommand objects through FormattingCommandFactory and go to the listener. The color
 * items open a PopupWindow, and its ColorPickerAdapter reports the chosen index to
 * onColorSelected. updateFormatting copies the editor's current styles into the style items so
 * their active state is drawn. The context and listener are held weakly, so listener calls are
 * skipped once the listener is gone.
 */
package app.ui

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.PopupWindow
import androidx.annotation.ArrayRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AnalyticsScreen
import app.editor.FormattingCommandFactory
import app.editor.model.FormattingCommand
import app.logging.AppLogger
import app.mail.search.ColorPickerAdapter
import app.mail.search.FormattingAdapter
import app.ui.binding.RecipientListBinding
import app.util.ColorUtils
import br.com.obnelia.appmail.AppMail
import br.com.obnelia.appmail.R
import br.com.obnelia.appmail.model.recyclerview.ItemTextFormatting
import java.lang.ref.WeakReference

class TextFormattingController(
    context: Context,
    rcTextFormatting: RecyclerView,
    private val textFormattingContainer: View,
    listener: TextFormattingListener,
) : FormattingAdapter.FormattingListener, ColorPickerAdapter.ColorPickerListener {

    /**
     * Receives the requests the toolbar cannot handle itself; every call goes through a weak
     * reference, so the implementer must be kept alive elsewhere.
     */
    interface TextFormattingListener {
        fun onAttachmentRequested()
        fun onInsertImageRequested()
        fun onFormatApplied(textFormatting: FormattingCommand)
        fun onClearStylesRequested()
        fun onDismissRequested()
        fun onKeyboardHideRequested(): Boolean
    }

    /**
     * The open color picker, if any; kept so that a new picker or a chosen color can dismiss it.
     */
    private var popupWindow: PopupWindow? = null

    /**
     * Bound to the main looper so updateFormatting can post the adapter refresh onto the UI
     * thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    private val contextRef = WeakReference(context)
    private val listenerRef = WeakReference(listener)

    /**
     * Parsed from string arrays; entries that ColorUtils cannot parse are dropped, so a list can
     * be shorter than its resource.
     */
    private val textColors = loadColors(rcTextFormatting.context, R.array.text_colors)
    private val backgroundColors = loadColors(rcTextFormatting.context, R.array.background_colors)

    /**
     * Style items; updateFormatting changes their isActive and colorValue in place, so the adapter
     * showing this list reflects the editor state.
     */
    private val defaultItems = mutableListOf(
        ItemTextFormatting(type = ItemTextFormatting.Type.BACK_TOOLBAR),
        ItemTextFormatting(type = ItemTextFormatting.Type.DIVIDER),
        ItemTextFormatting(type = ItemTextFormatting.Type.BOLD),
        ItemTextFormatting(type = ItemTextFormatting.Type.ITALIC),
        ItemTextFormatting(type = ItemTextFormatting.Type.UNDERLINE),
        ItemTextFormatting(type = ItemTextFormatting.Type.TEXT_COLOR),
        ItemTextFormatting(type = ItemTextFormatting.Type.BACKGROUND_COLOR),
        ItemTextFormatting(type = ItemTextFormatting.Type.DIVIDER),
        ItemTextFormatting(type = ItemTextFormatting.Type.CLEAR_STYLES),
    )

    private val insertItems = mutableListOf(
        ItemTextFormatting(type = ItemTextFormatting.Type.SELECT_ATTACHMENT),
        ItemTextFormatting(type = ItemTextFormatting.Type.SELECT_IMAGE),
        ItemTextFormatting(type = ItemTextFormatting.Type.SHOW_TEXT_FORMATTING),
    )

    /**
     * Starts on insertItems; showItems switches which list it shows.
     */
    private val adapter = FormattingAdapter(insertItems, this)
    /**
     * One instance serves every popup; showPopup refills its items and currentFormatting each time
     * it opens.
     */
    private val popupAdapter = ColorPickerAdapter(ArrayList(), this)

    init {
        rcTextFormatting.adapter = adapter
        rcTextFormatting.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    }

    override fun onSelectImageClicked() {
        // The keyboard is asked to hide before the image request is sent.
        listenerRef.get()?.onKeyboardHideRequested()
        logEvent("inserir_imagem_corpo")
        listenerRef.get()?.onInsertImageRequested()
    }

    override fun onShowTextFormattingClicked() {
        // Passes true so the style items accept clicks; back and collapse pass false.
        showItems(true, defaultItems, "formatar_texto")
    }

    override fun onBackClicked() {
        showItems(false, insertItems, "voltar_formatacao_texto")
    }

    override fun onFormattingClicked(position: Int, item: ItemTextFormatting, view: View) {
        // The keyboard is asked to hide for every tapped item, including types that are not mapped
        // below.
        listenerRef.get()?.onKeyboardHideRequested()

        when (item.type) {
            ItemTextFormatting.Type.BOLD -> {
                logEvent("formatar_negrito")
                toggleFormatting(item)
            }

            ItemTextFormatting.Type.ITALIC -> {
                logEvent("formatar_italico")
                toggleFormatting(item)
            }

            ItemTextFormatting.Type.UNDERLINE -> {
                logEvent("formatar_sublinhado")
                toggleFormatting(item)
            }

            ItemTextFormatting.Type.TEXT_COLOR -> {
                logEvent("formatar_cor_texto")
                showTextColorPicker(view, item)
            }

            ItemTextFormatting.Type.BACKGROUND_COLOR -> {
                logEvent("formatar_cor_fundo_texto")
                showBackgroundColorPicker(view, item)
            }

            ItemTextFormatting.Type.CLEAR_STYLES -> {
                logEvent("remover_formatacao")
                listenerRef.get()?.onClearStylesRequested()
            }

            else -> AppLogger.d("onItemClicked", "not mapping format event")
        }
    }

    override fun onAttachmentSelected() {
        AppMail.analytics.trackEvent(AnalyticsScreen.ESCRITA, "anexar")
        listenerRef.get()?.onAttachmentRequested()
    }

    override fun onPopupFirstOptionClicked() {
        listenerRef.get()?.onDismissRequested()
    }

    override fun onColorSelected(index: Int) {
        popupWindow?.dismiss()
        // The popup closes first; if showPopup never set a target formatting, nothing is applied.
        val textFormatting = popupAdapter.currentFormatting ?: return

        // The first entry of the picker stands for the default color
        var colorValue = ItemTextFormatting.DEFAULT_VALUE
        // Example: index 3 reads the fourth color the popup was filled with and converts it into
        // the command's string form.
        if (index != 0) {
            val color = popupAdapter.items[index] as Int
            colorValue = FormattingCommandFactory().colorToString(color)
        }

        val modifiedTextFormatting = FormattingCommandFactory().withColor(textFormatting, colorValue)
        // A null result from the factory means no command is sent.
        if (modifiedTextFormatting != null) {
            listenerRef.get()?.onFormatApplied(modifiedTextFormatting)
        }
    }

    /**
     * Collapsing also returns to the insert items without logging an event; expanding keeps the
     * current list and only redraws it.
     */
    fun setExpanded(isExpanded: Boolean) {
        adapter.setActivated(isExpanded)
        if (!isExpanded) {
            showItems(false, insertItems, null)
        } else {
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Each incoming item updates the style item of the same type. Incoming types missing from the
     * style list are ignored, and style items absent from the input keep their old state. A match
     * copies the color and active flag. A color outside the palette resets the item instead: for
     * example, a TEXT_COLOR item whose color is not in text_colors leaves TEXT_COLOR inactive with
     * colorValue null.
     */
    fun updateFormatting(items: List<ItemTextFormatting>) {
        items.forEach {
            val item = defaultItems.find { item -> it.type == item.type }
            if (item != null) {
                if (isSameFormatting(it, item)) {
                    item.colorValue = it.colorValue
                    item.isActive = it.isActive
                } else {
                    item.colorValue = null
                    item.isActive = false
                }
            }
        }

        // Posted so the redraw runs on the main thread after the changes above.
        handler.post { adapter.notifyDataSetChanged() }
    }

    private fun isSameFormatting(
        textFormatting: ItemTextFormatting,
        currentTextFormatting: ItemTextFormatting
    ): Boolean {
        // From updateFormatting the types are always equal, so only the palette check below can
        // reject.
        if (textFormatting.type != currentTextFormatting.type) {
            return false
        }

        return when (textFormatting.type) {
            ItemTextFormatting.Type.TEXT_COLOR -> textColors.contains(textFormatting.colorValue)
            ItemTextFormatting.Type.BACKGROUND_COLOR -> backgroundColors.contains(textFormatting.colorValue)
            else -> true
        }
    }

    private fun logEvent(event: String) {
        AppMail.analytics.trackEvent(AnalyticsScreen.ESCRITA, event)
    }

    private fun showItems(
        showClickEvent: Boolean,
        items: List<ItemTextFormatting>,
        event: String?
    ) {
        // Collapsing passes null, so no event is logged.
        event?.let { logEvent(it) }

        adapter.setItems(items)
        adapter.setItemClickEnabled(showClickEvent)
        adapter.notifyDataSetChanged()

        // The slide animation is set only while the context is still reachable.
        contextRef.get()?.let {
            textFormattingContainer.animation =
                AnimationUtils.loadAnimation(it, R.anim.slide_from_right_top)
        }
    }

    private fun showTextColorPicker(view: View, item: ItemTextFormatting) {
        showColorPicker(view, item, textColors)
    }

    private fun showBackgroundColorPicker(view: View, item: ItemTextFormatting) {
        showColorPicker(view, item, backgroundColors)
    }

    private fun showColorPicker(
        view: View,
        item: ItemTextFormatting,
        textFormattingColors: List<Int>
    ) {
        // Preselect the current color of the item, falling back to the first entry
        val selected =
            adapter.getItems().firstOrNull { it.type == item.type }?.colorValue?.let(textFormattingColors::indexOf)
                ?.takeIf { it >= 0 } ?: 0
        // Example: if the item's colorValue is the third entry of the list, selected is 2; a null
        // or unknown color gives 0, the default-color slot.
        showPopup(view, textFormattingColors, selected, item)
    }

    private fun toggleFormatting(item: ItemTextFormatting) {
        // Asks for the opposite of the item's current isActive flag; a null command sends nothing.
        val modifiedTextFormatting = FormattingCommandFactory().toggle(item, !item.isActive) ?: return
        listenerRef.get()?.onFormatApplied(modifiedTextFormatting)
    }

    private fun showPopup(
        view: View,
        colors: List<Int>,
        selectedIndex: Int,
        textFormatting: ItemTextFormatting
    ) {
        val context = contextRef.get() ?: return
        // Closes any earlier picker so only one is open at a time.
        popupWindow?.dismiss()
        val layoutInflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as? LayoutInflater ?: return

        val binding = RecipientListBinding.inflate(layoutInflater)
        // Both width and height wrap the content, and true makes the popup focusable.
        val popupWindow = PopupWindow(binding.root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true).apply {
            overlapAnchor = true
        }

        // A negative y offset equal to the anchor height plus a small margin lifts the popup over
        // the anchor instead of below it. For example, a 48 px anchor with a 4 px margin gives
        // -52.
        val yOffset = view.context.resources.getDimension(R.dimen.mini_margin).toInt()
        popupWindow.showAsDropDown(
            view,
            0,
            view.height.plus(yOffset).times(-1),
            Gravity.CENTER
        )

        // Items are filled after the popup is shown; notifyDataSetChanged below draws them.
        with(popupAdapter) {
            items.clear()
            items.addAll(0, colors)
            selectedPosition = selectedIndex
        }

        binding.list.adapter = popupAdapter
        binding.list.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // onColorSelected reads this to know which style the chosen color applies to.
        popupAdapter.currentFormatting = textFormatting
        popupAdapter.notifyDataSetChanged()
        this.popupWindow = popupWindow
    }

    private fun loadColors(context: Context, @ArrayRes id: Int): List<Int> {
        return context.resources.getStringArray(id)
            .mapNotNull { ColorUtils.parseColor(it) }
    }
}
