/*
 * Colors the part of a text that matches a search query, matching case-insensitively and treating
 * the query as literal text, then puts the result into a TextView. With a blank query or no match,
 * the original string is set unchanged as normal text.
 */
package app.mail.search

import android.widget.TextView
import androidx.core.content.ContextCompat
import br.com.obnelia.appmail.R
import java.util.regex.Pattern

class SearchHighlighter {

    private fun buildPattern(query: String): Pattern {
        // Pattern.quote makes characters such as "." match themselves, so the query "a.b" matches
        // "A.B" but not "axb".
        return Pattern.compile("(${Pattern.quote(query)})", Pattern.CASE_INSENSITIVE)
    }

    fun highlightMatches(textView: TextView, original: String, query: String) {

        var txt: CharSequence = original
        var bufferType: TextView.BufferType =
            TextView.BufferType.NORMAL

        if (query.trim().isNotBlank()) {
            val pattern = buildPattern(query)
            val matcher = pattern.matcher(original)

            val highlighted =
                android.text.SpannableStringBuilder()

            val spanable =
                android.text.SpannableString(original)

            if (matcher.find()) {
                val groupCount = matcher.groupCount()

                // The pattern has one capturing group, so groupCount() is 1 and the loop runs once
                // with i = 0, coloring the whole first match found by find().
                for (i in 0 until groupCount) {

                    val styleColor =
                        ContextCompat.getColor(
                            textView.context,
                            R.color.blue_light_1
                        )

                    spanable.setSpan(
                        android.text.style.ForegroundColorSpan(
                            styleColor
                        ),
                        matcher.start(i),
                        matcher.end(i),
                        0
                    )

                    highlighted.append(spanable)
                }

                txt = highlighted
                bufferType =
                    TextView.BufferType.SPANNABLE
            }
        }

        textView.setText(txt, bufferType)
    }
}
