/*
 * Drives the editor's formatting toolbar: a RecyclerView of ItemTextFormatting entries, each shown
 * as an icon whose layout, tint, accessibility description and tap action depend on its type.
 * Style buttons and color pickers reflect isActive through their tint and a highlight background,
 * while the image and text-formatting buttons follow the adapter-wide activated flag instead. Two
 * flags set from outside, itemClickEnabled and activated, decide which taps reach the weakly held
 * FormattingListener. Their setters and setItems do not notify, so changes show only after the
 * caller has the rows rebound. The attachment button either reports directly or first shows a
 * two-option popup, depending on a stored preference.
 */
package app.mail.search

import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.DualTextBinding
import br.com.obnelia.appmail.AppMail
import br.com.obnelia.appmail.R
import br.com.obnelia.appmail.model.recyclerview.ItemTextFormatting
import java.lang.ref.WeakReference
import settings.PreferenceKey

class FormattingAdapter(
    private var items: List<ItemTextFormatting>,
    listener: FormattingListener
) : RecyclerView.Adapter<FormattingAdapter.FormattingViewHolder>(
) {
    /**
     * While false, bound rows keep the no-op listener unless their type installs its own, so bold,
     * italic, underline, clear and the color pickers ignore taps.
     */
    private var itemClickEnabled = false
    /**
     * Enables and tints the SELECT_IMAGE and SHOW_TEXT_FORMATTING buttons. While it is false they
     * are drawn with icon_disabled and get no tap action.
     */
    private var activated = false
    private val listenerRef = WeakReference<FormattingListener>(listener)

    interface FormattingListener {
        fun onFormattingClicked(styleId: Int, type: ItemTextFormatting, view: View)
        fun onSelectImageClicked()
        fun onShowTextFormattingClicked()
        fun onAttachmentSelected()
        fun onPopupFirstOptionClicked()
        fun onBackClicked()
    }

    /**
     * The icon and the background view are looked up for every type. The color swatch icon is
     * looked up only for BACKGROUND_COLOR and TEXT_COLOR, whose layout is
     * item_formatting_with_color.
     */
    class FormattingViewHolder(view: View, type: Int) : RecyclerView.ViewHolder(view) {

        private val icon: ImageView? = view.findViewById(R.id.ivFormatting)

        fun getIconView(): ImageView? = icon

        private var colorIcon: ImageView? = null

        fun getColorIcon(): ImageView? = colorIcon

        private var background: View? = null

        fun getBackground(): View? = background

        init {
            if (type == ItemTextFormatting.Type.BACKGROUND_COLOR.value
                || type == ItemTextFormatting.Type.TEXT_COLOR.value
            ) {
                colorIcon = view.findViewById(R.id.color_icon)
            }

            background = view.findViewById(R.id.background)
        }
    }

    /**
     * Installed first on every bound row so that a recycled holder does not keep the tap action of
     * the item it showed before.
     */
    private fun ignoreClick(view: View) {}

    /**
     * Reports the bound position as the style id and the row's itemView as the view. The position
     * is the one captured when the row was bound.
     */
    private fun onFormattingItemClick(
        adapter: FormattingAdapter,
        position: Int,
        formatting: ItemTextFormatting,
        holder: FormattingViewHolder,
        view: View
    ) {
        val listener = adapter.listenerRef.get()
        if (listener != null) {
            listener.onFormattingClicked(position, formatting, holder.itemView)
        }
    }

    private fun onBackClick(adapter: FormattingAdapter, view: View) {
        val listener = adapter.listenerRef.get()
        if (listener != null) {
            listener.onBackClicked()
        }
    }

    private fun onSelectImageClick(adapter: FormattingAdapter, view: View) {
        val listener = adapter.listenerRef.get()
        if (listener != null) {
            listener.onSelectImageClicked()
        }
    }

    private fun onAttachmentClick(
        adapter: FormattingAdapter,
        holder: FormattingViewHolder,
        view: View
    ) {
        // With the preference set, the popup is skipped and the tap is reported as
        // onAttachmentSelected, the same callback the popup's second option sends.
        if (AppMail.preferences().getBoolean(PreferenceKey.SKIP_ATTACHMENT_OPTIONS)) {
            val listener = adapter.listenerRef.get()
            if (listener != null) {
                listener.onAttachmentSelected()
            }
        } else {
            // Offer the two attachment options in a popup above the tapped item
            val popupBinding =
                DualTextBinding.inflate(LayoutInflater.from(holder.itemView.context))
            // The final true makes the popup focusable. It is sized to its content in both
            // directions.
            val popup = PopupWindow(
                popupBinding.root,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                true
            )
            // Measured before showing because its height is needed for the vertical offset, and
            // the popup has not been laid out yet.
            popupBinding.root.measure(
                View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED
            )
            // The offsets are relative to the anchor: x is half the item's width, and y lifts the
            // popup by three quarters of its own height, truncated toward zero by toInt. For
            // example, a 120 px wide item and a 201 px tall popup give x = 60 and y = -150.
            val popupHeight = -(popupBinding.root.measuredHeight * 0.75f)
            val popupWidth = (holder.itemView.width * 0.5f)
            // Lets the popup be placed over the anchor rather than below it, so the negative y
            // offset moves it up across the tapped item.
            popup.overlapAnchor = true
            popup.showAsDropDown(
                holder.itemView,
                popupWidth.toInt(),
                popupHeight.toInt(),
                Gravity.TOP
            )
            popupBinding.firstText.setOnClickListener { view1 ->
                onPopupFirstOptionClick(adapter, popup, view1)
            }
            popupBinding.secondText.setOnClickListener { view2 ->
                onPopupSecondOptionClick(adapter, popup, view2)
            }
        }
    }

    /**
     * Both popup options notify first and then dismiss, and the dismiss happens even when the
     * listener has been collected.
     */
    private fun onPopupFirstOptionClick(
        adapter: FormattingAdapter,
        popup: PopupWindow,
        view: View
    ) {
        val listener = adapter.listenerRef.get()
        if (listener != null) {
            listener.onPopupFirstOptionClicked()
        }
        popup.dismiss()
    }

    private fun onPopupSecondOptionClick(
        adapter: FormattingAdapter,
        popup: PopupWindow,
        view: View
    ) {
        val listener = adapter.listenerRef.get()
        if (listener != null) {
            listener.onAttachmentSelected()
        }
        popup.dismiss()
    }

    private fun onShowTextFormattingClick(adapter: FormattingAdapter, view: View) {
        val listener = adapter.listenerRef.get()
        if (listener != null) {
            listener.onShowTextFormattingClicked()
        }
    }


    /**
     * Used for bold, italic and underline. Inactive items get gray_dark on a transparent
     * background, and active ones get accent_color on editor_active_formatting_icon_background.
     * The same tint goes to the color icon when the layout has one.
     */
    private fun applyActiveColors(holder: FormattingViewHolder, formatting: ItemTextFormatting) {

        val context = holder.itemView.context

        var tintResId = R.color.gray_dark
        var backgroundResId = android.R.color.transparent

        if (formatting.isActive) {
            tintResId = R.color.accent_color
            backgroundResId = R.drawable.editor_active_formatting_icon_background
        }

        val iconColor = ContextCompat.getColor(context, tintResId)

        holder.getIconView()?.setColorFilter(iconColor)

        val colorIcon = holder.getColorIcon()
        if (colorIcon != null) {
            colorIcon.setColorFilter(iconColor)
        }

        val background = holder.getBackground()
        if (background != null) {
            background.background = ContextCompat.getDrawable(context, backgroundResId)
        }
    }

    /**
     * For the color pickers, the chosen color itself becomes the swatch tint when the item is
     * active, and colorValue falls back to gray_dark when null. For example, an active red gives a
     * red swatch on the highlight background, while an active Color.WHITE, or any inactive color,
     * gives gray_dark on transparent. Only the swatch icon is tinted here, not the main icon.
     */
    private fun applyTextColor(holder: FormattingViewHolder, formatting: ItemTextFormatting) {
        val context = holder.itemView.context

        val defaultColor = context.getColor(R.color.gray_dark)
        val lineColor = formatting.colorValue ?: defaultColor

        var backgroundResId = android.R.color.transparent
        var iconColor = defaultColor

        // Black and white are shown with the default tint and no highlight
        if (formatting.isActive && lineColor != Color.BLACK && lineColor != Color.WHITE) {
            backgroundResId = R.drawable.editor_active_formatting_icon_background
            iconColor = lineColor
        }

        val background = holder.getBackground()
        if (background != null) {
            background.background = ContextCompat.getDrawable(context, backgroundResId)
        }
        val colorIcon = holder.getColorIcon()
        if (colorIcon != null) {
            colorIcon.setColorFilter(iconColor)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FormattingViewHolder {

        // Dividers and the two color pickers get their own layouts, and every other type shares
        // item_formatting.
        val layout = when (viewType) {
            ItemTextFormatting.Type.DIVIDER.value -> {
                R.layout.item_formatting_divider
            }

            (ItemTextFormatting.Type.BACKGROUND_COLOR.value),
            (ItemTextFormatting.Type.TEXT_COLOR.value) -> {
                R.layout.item_formatting_with_color
            }

            else -> {
                R.layout.item_formatting
            }
        }

        val view = LayoutInflater.from(parent.context).inflate(
            layout,
            parent,
            false
        )
        return FormattingViewHolder(view, viewType)
    }

    fun bindFormatting(holder: FormattingViewHolder, position: Int) {

        val formatting = items[position]

        // Dividers are left as inflated, with no listener, icon or description set.
        if (formatting.type == ItemTextFormatting.Type.DIVIDER) return

        var iconDescription: Int? = null
        var iconResId: Int? = null

        // The order of listener assignments matters because the last one wins. The no-op goes
        // first, the item-click listener replaces it when itemClickEnabled is set, and the
        // BACK_TOOLBAR and SELECT_ATTACHMENT branches replace it again. SELECT_IMAGE and
        // SHOW_TEXT_FORMATTING also replace it, but only while activated.
        holder.itemView.setOnClickListener { view ->
            ignoreClick(view)
        }

        if (itemClickEnabled) {
            holder.itemView.setOnClickListener { view ->
                onFormattingItemClick(this, position, formatting, holder, view)
            }
        }

        val iconView = holder.getIconView()

        // Reflects isActive. The SELECT_IMAGE and SHOW_TEXT_FORMATTING branches overwrite it with
        // the adapter's activated flag.
        iconView?.isActivated = formatting.isActive

        when (formatting.type) {

            ItemTextFormatting.Type.BOLD -> {
                iconDescription = R.string.accessibility_description_editor_format_bold
                iconResId = R.drawable.ic_format_bold
                applyActiveColors(holder, formatting)
            }

            ItemTextFormatting.Type.ITALIC -> {
                iconDescription = R.string.accessibility_description_editor_format_italic
                iconResId = R.drawable.ic_format_italic
                applyActiveColors(holder, formatting)
            }

            ItemTextFormatting.Type.UNDERLINE -> {
                iconDescription = R.string.accessibility_description_editor_format_underline
                iconResId = R.drawable.ic_format_underline
                applyActiveColors(holder, formatting)
            }

            // Clear styles calls neither applyActiveColors nor applyTextColor, so its tint and
            // background are not set during this bind.
            ItemTextFormatting.Type.CLEAR_STYLES -> {
                iconDescription =
                    R.string.accessibility_description_editor_format_clear_formatting
                iconResId = R.drawable.ic_format_clear
            }

            ItemTextFormatting.Type.SELECT_IMAGE -> {

                // Disabled by default. Only while activated does the button get gray_dark and a
                // tap action that asks the listener for an image.
                var tintColor = R.color.icon_disabled

                if (activated) {
                    tintColor = R.color.gray_dark
                    holder.itemView.setOnClickListener { view ->
                        onSelectImageClick(this, view)
                    }
                }
                holder.getIconView()?.setColorFilter(
                    ContextCompat.getColor(
                        holder.getIconView()!!.context,
                        tintColor
                    )
                )

                holder.getIconView()?.isActivated = activated
                iconDescription = R.string.accessibility_description_editor_select_image
                iconResId = R.drawable.ic_camera
            }

            ItemTextFormatting.Type.BACKGROUND_COLOR -> {
                iconDescription =
                    R.string.accessibility_description_editor_background_color_picker
                iconResId = R.drawable.ic_format_color_fill
                applyTextColor(holder, formatting)
            }

            ItemTextFormatting.Type.TEXT_COLOR -> {
                iconDescription =
                    R.string.accessibility_description_editor_text_color_picker
                iconResId = R.drawable.ic_format_color_highlight
                applyTextColor(holder, formatting)
            }

            ItemTextFormatting.Type.BACK_TOOLBAR -> {
                holder.itemView.setOnClickListener { view ->
                    onBackClick(this, view)
                }
                iconDescription = R.string.accessibility_description_editor_back_toolbar
                iconResId = R.drawable.ic_back_toolbar
            }

            ItemTextFormatting.Type.SELECT_ATTACHMENT -> {
                holder.itemView.setOnClickListener { view ->
                    onAttachmentClick(this, holder, view)
                }
                iconDescription = R.string.accessibility_description_editor_select_attachment
                iconResId = R.drawable.ic_attach
            }

            ItemTextFormatting.Type.SHOW_TEXT_FORMATTING -> {

                // Same gating as SELECT_IMAGE, except that the tap asks the listener to show the
                // text formatting options.
                var tintColor = R.color.icon_disabled

                if (activated) {
                    tintColor = R.color.gray_dark
                    holder.itemView.setOnClickListener { view ->
                        onShowTextFormattingClick(this, view)
                    }
                }
                holder.getIconView()?.setColorFilter(
                    ContextCompat.getColor(
                        holder.getIconView()!!.context,
                        tintColor
                    )
                )

                holder.getIconView()?.isActivated = activated
                iconDescription =
                    R.string.accessibility_description_editor_show_text_formatting_options
                iconResId = R.drawable.ic_text
            }

            else -> {
            }
        }

        // The description and icon are only set when a branch chose them. Types that reach the
        // empty else branch keep whatever the holder showed before.
        val accessibilityLabel = iconDescription

        if (accessibilityLabel != null) {
            holder.getIconView()?.contentDescription =
                holder.getIconView()?.context?.getString(accessibilityLabel)
        }

        val iconResource = iconResId

        if (iconResource != null)
            holder.getIconView()?.setImageResource(iconResource)
    }

    override fun onBindViewHolder(holder: FormattingViewHolder, position: Int) {
        bindFormatting(holder, position)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].type.value
    }

    /**
     * Replaces the list reference only. Counts and binds use the new list, but the adapter must be
     * notified before rows change on screen.
     */
    fun setItems(items: List<ItemTextFormatting>) {
        this.items = items
    }

    /**
     * Read in bindFormatting, so it takes effect for each row at its next bind.
     */
    fun setItemClickEnabled(itemClickEnabled: Boolean) {
        this.itemClickEnabled = itemClickEnabled
    }

    fun getItems(): List<ItemTextFormatting> {
        return this.items
    }

    /**
     * Like setItemClickEnabled, it is read only when rows are bound.
     */
    fun setActivated(value: Boolean) {
        this.activated = value
    }
}
