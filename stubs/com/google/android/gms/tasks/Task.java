package com.google.android.gms.tasks;

/**
 * Stand-in for Task of Google Play services (com.google.android.gms:play-services-tasks), as the Remote Config
 * stand-in returns it: a task that has already completed, successfully or not.
 */
public final class Task<TResult> {
    private final boolean successful;

    public Task(boolean successful) {
        this.successful = successful;
    }

    public boolean isSuccessful() {
        return successful;
    }

    /** The task is complete, so the listener is called at once. */
    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        // Runs the listener at once on this thread; Play services posts it to the main thread.
        listener.onComplete(this);
        return this;
    }
}
