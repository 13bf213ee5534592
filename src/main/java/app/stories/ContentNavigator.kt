/*
 * Two argument-free steps, forward and back, across the viewer's channels.
 */
package app.stories

/** Moves the viewer across channels. */
interface ContentNavigator {
    fun next()

    fun previous()
}
