/*
 * Shows a dialog whose confirm button opens the URL from StorageUrlViewModel in an external
 * viewer. onCreateView inflates the layout, onViewCreated binds that root again and wires both
 * buttons, and each button ends in closeDialog, which dismisses the dialog and finishes the host
 * activity.
 */
package br.com.obnelia.app.mail.drive.ui.fragment

import app.ui.binding.NoStorageAlertDialogBinding
import resources.Styles
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import drive.browse.StorageUrlViewModel

class NoStorageAlertDialogFragment : DialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ConstraintLayout {
        return NoStorageAlertDialogBinding.inflate(layoutInflater).root
    }

    override fun getTheme(): Int = Styles.noStorageDialog

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must be assigned before the listeners below are set, since reading the lateinit binding
        // earlier throws.
        binding = NoStorageAlertDialogBinding.bind(view)

        binding.confirmButton.setOnClickListener {
            // The storage URL is opened by any app that handles ACTION_VIEW; if none
            // does, startActivity throws and the message is only printed.
            val uri = Uri.parse(viewModel.getStorageUrl())
            try {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = uri
                startActivity(intent)
            } catch (e: Exception) {
                println(e.message)
            }

            // Runs whether or not a viewer was started.
            closeDialog()
        }

        binding.cancelButton.setOnClickListener {
            closeDialog()
        }
    }

    private fun closeDialog() {
        dismiss()
        // Skipped when the fragment is no longer attached and activity is null.
        activity?.finish()
    }

    private lateinit var binding: NoStorageAlertDialogBinding
    /**
     * Created lazily on first access, which is the confirm click.
     */
    private val viewModel: StorageUrlViewModel by viewModels()

}
