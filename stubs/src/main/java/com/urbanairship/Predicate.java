/*
 * Stand-in for the Urban Airship (Airship) Android SDK, which no registry serves: the predicate type
 * taken by ActionRegistry.Entry.setPredicate.
 */
package com.urbanairship;

public interface Predicate<T> {
    boolean apply(T object);
}
