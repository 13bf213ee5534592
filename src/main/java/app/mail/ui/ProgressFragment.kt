/*
 * Footer fragment that shows either a progress indicator or a text label. The choice is the
 * boolean given to newInstance, kept in the arguments so it survives recreation by the system.
 */
package app.mail.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.ui.binding.LoadingFooterBinding

class ProgressFragment : Fragment() {

    companion object {
        /**
         * Use this instead of the constructor, so the flag is stored in arguments.
         */
        fun newInstance(value: Boolean): ProgressFragment {
            return ProgressFragment().apply {
                arguments = Bundle().apply {
                    putBoolean("show_progress", value)
                }
            }
        }
    }

    private lateinit var binding: LoadingFooterBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = LoadingFooterBinding.inflate(layoutInflater)
        // Missing arguments or a missing key fall back to the label.
        val showProgress = arguments?.getBoolean("show_progress", false) ?: false
        if (showProgress) {
            binding.progress.visibility = View.VISIBLE
            binding.label.visibility = View.GONE
        } else {
            binding.progress.visibility = View.GONE
            binding.label.visibility = View.VISIBLE
        }
        return binding.root
    }
}
