/*
 * Looks only at direct children, not deeper descendants; the last match wins.
 */
package util

import android.view.View
import android.view.ViewGroup
import androidx.core.view.children

object ViewFinder {
    /** The last direct child of [group] that [predicate] accepts, or null. */
    fun findLast(group: ViewGroup, predicate: (View) -> Boolean): View? = group.children.lastOrNull(predicate)
}
