/*
 * Builds one onboarding page in code, as a bold title above a body text. Both are taken from
 * string arrays at the page index, which must be given through newInstance.
 */
package onboarding

import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import br.com.obnelia.appmail.R

/** One page of the onboarding: its title and text (string arrays onboarding_titles / onboarding_texts). */
class OnBoardingFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // requireArguments() throws if the fragment was made without newInstance.
        val page = requireArguments().getInt(PAGE)
        val context = requireContext()
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            addView(TextView(context).apply {
                // The page must be a valid index into both arrays, or the lookup throws.
                text = resources.getStringArray(R.array.onboarding_titles)[page]
                textSize = 20f
                // Passing the current typeface keeps its family and only adds bold.
                setTypeface(typeface, Typeface.BOLD)
            })
            addView(TextView(context).apply { text = resources.getStringArray(R.array.onboarding_texts)[page] })
        }
    }

    companion object {
        private const val PAGE = "page"

        /**
         * The page number goes into the arguments, so it is kept when the fragment is recreated.
         */
        fun newInstance(page: Int) = OnBoardingFragment().apply { arguments = Bundle().apply { putInt(PAGE, page) } }
    }
}
