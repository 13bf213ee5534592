/*
 * Custom layout that inflates an image-and-text binding as its own child and fills it once, at
 * construction, from XML attributes. The step number goes into the title text, and the title and
 * subtitle are merged through a string resource into HTML-formatted subtitle text. Nothing changes
 * these texts later.
 */
package br.com.obnelia.appmail.custom

import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import br.com.obnelia.appmail.R
import app.ui.binding.ImageTextBinding

class NewsStepView(context: Context, attrSet: AttributeSet) : ConstraintLayout(context, attrSet) {

    val binding: ImageTextBinding = ImageTextBinding.inflate(LayoutInflater.from(context), this, true)
    private var title: String = ""
    private var subtitle: String = ""
    private var stepNumber: Int = 0

    init {
        // Indices are positions in the R.styleable.NewsStepView array; unset attributes keep
        // the empty or zero defaults.
        context.obtainStyledAttributes(attrSet, R.styleable.NewsStepView).apply {
            try {
                title = getString(R.styleable.NewsStepView_stepTitle) ?: title
                subtitle = getString(R.styleable.NewsStepView_stepSubtitle) ?: subtitle
                stepNumber = getInt(R.styleable.NewsStepView_stepNumber, stepNumber)
            } finally {
                // recycle runs in finally so the typed array is released even if reading an
                // attribute throws.
                recycle()
            }
        }
        binding.titleText.text = stepNumber.toString()
        binding.subtitleText.text =
            Html.fromHtml(context.getString(R.string.news_step_text, title, subtitle),
                Html.FROM_HTML_MODE_COMPACT)
    }
}
