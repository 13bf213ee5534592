package com.google.android.gms.tasks;

/** Stand-in for OnCompleteListener of Google Play services' tasks (see {@link Task}). */
public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
