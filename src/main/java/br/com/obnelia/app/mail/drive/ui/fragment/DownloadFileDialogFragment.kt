/*
 * Shows a download dialog. When its view is created, it asks DownloadFileViewModel to start the
 * download from the navigation args, then observes the status text, the progress fraction and the
 * downloaded file. When a file arrives, the dialog writes its id and name into the previous
 * back-stack entry's saved state and dismisses itself. The cancel button only dismisses.
 */
package br.com.obnelia.app.mail.drive.ui.fragment

import app.ui.binding.DownloadFileDialogBinding
import navargs.DownloadFileArgs
import res.ThemeRes
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import viewmodel.DownloadFileViewModel
import java.io.File

class DownloadFileDialogFragment: DialogFragment()
{
    private lateinit var binding: DownloadFileDialogBinding
    private val viewModel: DownloadFileViewModel by viewModels()
    private val args: DownloadFileArgs by navArgs()

    companion object
    {
        // The previous screen must read this exact key from its savedStateHandle.
        private const val ARG_DOWNLOAD_FILE_ARG = "result_arg_download_file_arg"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)

        binding = DownloadFileDialogBinding.bind(view)

        viewModel.apply{
            // This is called every time the view is created, and the three observers are then tied
            // to the view's lifecycle.
            startDownload(args.id.toLong(),
                          args.path,
                          args.size)
            status.observe(viewLifecycleOwner){bindStatus(it)}
            progress.observe(viewLifecycleOwner){bindProgress(it)}
            downloadedFile.observe(viewLifecycleOwner){onFileDownloaded(it)}
        }

        binding.cancelButton.setOnClickListener{onCancelClicked(it)}
    }

    override fun getTheme(): Int = ThemeRes.dialog

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        DownloadFileDialogBinding.inflate(layoutInflater).root

    private fun bindStatus(status: String)
    {
        binding.statusText.text = status
    }

    private fun bindProgress(progress: Float)
    {
        // The ProgressBar setter clamps values above 1.
        binding.progressBar.progress = progress
    }

    private fun onFileDownloaded(file: File)
    {
        // Hand the downloaded file's id and name back to the previous screen
        findNavController().apply {

            // Nothing is stored when there is no previous entry. The pair comes from the
            // navigation args, not from the File passed in.
            previousBackStackEntry?.savedStateHandle?.set(ARG_DOWNLOAD_FILE_ARG, Pair(args.id, args.name))

        }

        dismiss()
    }

    private fun onCancelClicked(view: View)
    {
        dismiss()
    }
}
