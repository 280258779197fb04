package com.google.android.gms.common.annotation;

/**
 * Marks a class whose name is looked up at run time and must be kept.
 */
public @interface KeepName {
}
