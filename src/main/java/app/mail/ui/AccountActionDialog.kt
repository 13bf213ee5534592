/*
 * Bottom-sheet dialog that asks the user to turn on account protection and reports the answer. The
 * close and tertiary buttons go through onClose, which dismisses and calls onClosed on the
 * LockChecker. The primary and secondary buttons go through showResult, which writes the choice to
 * the ProtectChecker singleton, dismisses, calls onAnswered and shows an alert on the host
 * activity. The primary button answers only once protection is configured; until then it opens the
 * setup screen instead.
 */
package app.mail.ui

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.mail.base.BaseMailActivity
import app.mail.navigation.ProtectionNavigator
import app.mail.support.LockChecker
import app.mail.support.ProtectChecker
import app.ui.binding.ComposeFooterBinding
import br.com.obnelia.appmail.R
import org.koin.android.ext.android.inject

class AccountActionDialog : DialogFragment() {
    /**
     * Filled in onViewCreated by binding the view that onCreateView returned; it is unset before
     * then, so reading it earlier throws.
     */
    private lateinit var binding: ComposeFooterBinding
    private val hostActivity: BaseMailActivity?
        private get() {
            val activity = getActivity()
            return if (activity is BaseMailActivity) {
                activity
            } else null
        }
    /**
     * Resolved lazily through Koin on first access, so a LockChecker definition must be available
     * when a button is first tapped.
     */
    private val lockChecker: LockChecker by inject()

    /**
     * Shared by the close and tertiary buttons: the dialog closes without an answer, and this is
     * reported as onClosed rather than onAnswered.
     */
    private fun onClose() {
        dismiss()
        lockChecker.onClosed()
    }

    /**
     * The protection flag is stored before dismissing. The result message is shown only when the
     * host activity is a BaseMailActivity; otherwise no message appears.
     */
    private fun showResult(success: Boolean, message: String) {
        ProtectChecker.getInstance().setProtectionEnabled(success)
        dismiss()
        lockChecker.onAnswered()
        hostActivity?.showAlert("", message, positiveText = getString(R.string.close))
    }

    private fun onCloseClicked(view: View) {
        onClose()
    }

    private fun onConnectClicked(view: View) {
        // When protection is not configured yet, the setup screen opens and the dialog stays open
        // with no answer recorded. A context that is not a BaseMailActivity makes the tap do nothing.
        if (!ProtectChecker.getInstance().isConfigured(requireContext())) {
            val listener: BaseMailActivity? = if (context is BaseMailActivity) {
                context as BaseMailActivity
            } else null
            if (listener != null) {
                ProtectionNavigator.open(listener)
            }
            return
        }
        showResult(true, getString(R.string.account_secured))
    }

    private fun onLaterClicked(view: View) {
        showResult(false, getString(R.string.account_warned))
    }

    private fun onDismissClicked(view: View) {
        onClose()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = ComposeFooterBinding.bind(view)
        binding.content.closeButton.setOnClickListener { v: View -> onCloseClicked(v) }
        binding.content.primaryButton.setOnClickListener { v: View -> onConnectClicked(v) }
        binding.content.secondaryButton.setOnClickListener { v: View -> onLaterClicked(v) }
        binding.content.tertiaryButton.setOnClickListener { v: View -> onDismissClicked(v) }
    }

    override fun getTheme(): Int {
        return R.style.BottomSheetDialog_TopCorners
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val window = dialog.window
        if (window != null) {
            // The window animations reuse the same style that getTheme returns for the dialog
            // theme.
            window.setWindowAnimations(R.style.BottomSheetDialog_TopCorners)
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The local binding shadows the field. Inflating without the container gives the root no
        // parent layout params, and onViewCreated binds this same root again to fill the field.
        val binding = ComposeFooterBinding.inflate(layoutInflater)
        return binding.root
    }
}
