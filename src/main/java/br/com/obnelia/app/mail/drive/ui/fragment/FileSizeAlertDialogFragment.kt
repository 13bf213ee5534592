/*
 * Shows an alert whose message is the fileSizeMessage string formatted with the file size from the
 * navigation args. Its OK button closes it.
 */
package br.com.obnelia.app.mail.drive.ui.fragment

import app.ui.binding.FileSizeAlertDialogBinding
import navargs.FileSizeArgs
import res.StringRes
import res.ThemeRes
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.navArgs

class FileSizeAlertDialogFragment: DialogFragment()
{
    private lateinit var binding: FileSizeAlertDialogBinding
    private val args: FileSizeArgs by navArgs()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)

        binding = FileSizeAlertDialogBinding.bind(view)

        binding.okButton.setOnClickListener{onOkClicked(it)}
        // args.fileSize fills the string's format placeholder.
        binding.messageText.text = getString(StringRes.fileSizeMessage, args.fileSize)
    }

    override fun getTheme(): Int = ThemeRes.dialog

    /**
     * Inflates without a parent. onViewCreated then binds that same root to reach the button and
     * text.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        FileSizeAlertDialogBinding.inflate(layoutInflater).root

    private fun onOkClicked(view: View)
    {
        dismiss()
    }

}
