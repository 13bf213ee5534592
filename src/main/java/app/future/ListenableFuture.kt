/*
 * Turns a coroutine Deferred into a Guava ListenableFuture. A completion handler on the Deferred
 * copies its outcome into the future's completer.
 */
package app.future

import androidx.concurrent.futures.CallbackToFutureAdapter
import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Deferred

fun <T> Deferred<T>.asListenableFuture(tag: Any? = "Deferred.asListenableFuture"): ListenableFuture<T> {
    val coroutine = this
    return CallbackToFutureAdapter.getFuture { completer ->
        coroutine.invokeOnCompletion { error ->
            if (error != null) {
                // A cancelled Deferred cancels the future instead of failing it with the
                // exception.
                if (error is CancellationException) {
                    completer.setCancelled()
                } else {
                    completer.setException(error)
                }
            } else {
                completer.set(coroutine.getCompleted())
            }
        }
        // The lambda's return value is the label CallbackToFutureAdapter uses when describing the
        // future.
        tag
    }
}
