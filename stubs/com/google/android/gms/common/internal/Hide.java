package com.google.android.gms.common.internal;

/**
 * Stand-in for Play services' marker annotation on classes kept out of its public API.
 */
public @interface Hide {
}
