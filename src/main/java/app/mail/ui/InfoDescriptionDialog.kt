/*
 * Non-cancelable information dialog with a title, a rich-text body whose links can be tapped, and
 * one or two buttons, built from a Data value and optional callbacks. Callers open it through the
 * companion show, which constructs the instance and shows it under a fixed tag. Each button
 * dismisses first and then runs its callback, while the close button only dismisses. Back presses
 * and outside taps do nothing because onCreateDialog turns both off. onStart sizes the window to
 * 85% of the screen width each time the dialog starts.
 */
package app.mail.ui

import android.app.Dialog
import android.os.Bundle
import android.text.Spanned
import android.text.SpannedString
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.ui.binding.InfoDescriptionBinding
import br.com.obnelia.appmail.R

class InfoDescriptionDialog(
    private val data: Data,
    private val onPrimaryClick: (() -> Unit)?,
    private val onSecondaryClick: (() -> Unit)?
) : DialogFragment() {

    private lateinit var binding: InfoDescriptionBinding

    /**
     * The fragment manager recreates a shown dialog (rotation, process restore) through this
     * constructor. Its data and callbacks are gone, so onCreate closes that copy.
     */
    constructor() : this(Data("", SpannedString(""), ""), null, null)

    companion object {
        fun show(
            supportFragmentManager: FragmentManager,
            data: Data,
            onPrimaryClick: (() -> Unit)? = null,
            onSecondaryClick: (() -> Unit)? = null
        ): InfoDescriptionDialog {
            val informDialog =
                InfoDescriptionDialog(data, onPrimaryClick, onSecondaryClick)
            informDialog.show(supportFragmentManager, "info_description_dialog")
            return informDialog
        }
    }

    private val dialogWindow: Window?
        get() {
            return dialog?.window
        }

    private fun onPrimaryButtonClicked(view: View) {
        dismiss()
        onPrimaryClick?.invoke()
    }

    private fun onSecondaryButtonClicked(view: View) {
        dismiss()
        onSecondaryClick?.invoke()
    }

    private fun onCloseButtonClicked(view: View) {
        dismiss()
    }

    override fun onStart() {
        super.onStart()
        val width = (resources.displayMetrics.widthPixels * 0.85).toInt()
        // On a screen 1080 pixels wide, the width is 1080 × 0.85 = 918 pixels after toInt
        // truncation; the height follows the content.
        dialog!!.window?.setLayout(width,
                ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // savedInstanceState is null on a first show, so only a restored instance is closed here.
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?): View {
        val window = dialogWindow
        // dialogWindow reads dialog?.window; DialogFragment builds the dialog in onCreateDialog
        // before onCreateView, so the background lands on that dialog's window.
        window?.setBackgroundDrawableResource(R.drawable.bg_rounded_top_corners_dialog)
        binding = InfoDescriptionBinding.inflate(inflater, container, false)
        val view = binding.root
        binding.primaryButton.setOnClickListener { v: View -> onPrimaryButtonClicked(v) }
        binding.secondaryButton.setOnClickListener { v: View -> onSecondaryButtonClicked(v) }
        binding.closeButton.setOnClickListener { v: View -> onCloseButtonClicked(v) }
        binding.titleText.text = data.title
        binding.contentText.text = data.content
        // LinkMovementMethod makes the link spans in the content respond to taps.
        binding.contentText.movementMethod = LinkMovementMethod.getInstance()
        binding.primaryButton.text = data.primaryText
        // A null secondaryText hides the second button, so onSecondaryClick can only fire when a
        // label is given.
        binding.secondaryButton.visibility = if (data.secondaryText == null) View.GONE else View.VISIBLE
        binding.secondaryButton.text = data.secondaryText
        return view
    }

    data class Data(
        val title: String,
        val content: Spanned,
        val primaryText: String,
        val primaryLink: String? = null,
        val primaryMetric: String? = null,
        val secondaryText: String? = null,
        val secondaryLink: String? = null,
        val secondaryMetric: String? = null
    )
}
