// Stand-in for Google Play services tasks, which are not on Maven Central: every task is complete
// when made, and its listeners are called at once.
package com.google.android.gms.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
