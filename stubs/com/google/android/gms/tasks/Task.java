package com.google.android.gms.tasks;

/**
 * Stand-in for Task of Google Play services (com.google.android.gms:play-services-tasks), as the Remote Config
 * stand-in returns it: a task that has already completed, with its outcome and result.
 */
public final class Task<TResult> {
    private final boolean successful;
    private final TResult result;

    public Task(boolean successful, TResult result) {
        this.successful = successful;
        this.result = result;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public TResult getResult() {
        return result;
    }

    /** The task is complete, so the listener is called at once. */
    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        listener.onComplete(this);
        return this;
    }
}
