/*
 * Start, pause, resume, save position and step controls for a channel's story progress.
 */
package app.stories

/** A channel's story progress, as its pages drive it. */
interface ProgressControl {
    fun start()

    fun savePosition()

    fun pause()

    fun resume()

    fun next()

    fun previous()
}
