/*
 * Single-method test interface whose apply reports whether a value matches.
 */
package com.android.internal.util;

/**
 * Shim for tests: Fresco 0.9.0 uses this hidden Android interface, which android-all 35 no longer has
 * (NoClassDefFoundError in ImagePipelineFactory.getImagePipeline otherwise).
 */
public interface Predicate<T> {
  boolean apply(T t);
}
