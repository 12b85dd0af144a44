package com.valnonor.sdk.util;

/**
 * Reply of an ApiClient call, always called on the main thread.
 */
public abstract class ResultCallback<T> {

    public abstract void onSuccess(T result);

    public abstract void onError(Exception e);
}
