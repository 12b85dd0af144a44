/*
 * Single callback with no arguments, for telling a listener that some data changed.
 */
package com.valnonor.sdk.domain;

public interface OnDataChangeListener {
    void onChange();
}
