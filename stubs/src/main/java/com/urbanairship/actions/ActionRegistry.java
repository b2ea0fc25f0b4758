/*
 * Stand-in for the Urban Airship (Airship) Android SDK, which no registry serves: the action registry.
 * Actions are registered under one or more names; an entry's predicate decides whether it may run.
 */
package com.urbanairship.actions;

import com.urbanairship.Predicate;

import java.util.HashMap;
import java.util.Map;

public class ActionRegistry {

    private final Map<String, Entry> entries = new HashMap<>();

    public ActionRegistry() {
    }

    public Entry registerAction(Action action, String... names) {
        Entry entry = new Entry(action);
        synchronized (entries) {
            for (String name : names) {
                entries.put(name, entry);
            }
        }
        return entry;
    }

    /** The entry registered under the name, or null. */
    public Entry getEntry(String name) {
        synchronized (entries) {
            return entries.get(name);
        }
    }

    /** Runs the action registered under the name when its predicate allows; false when nothing ran. */
    public boolean run(String name, ActionArguments arguments) {
        Entry entry = getEntry(name);
        if (entry == null) {
            return false;
        }
        Predicate<ActionArguments> predicate = entry.predicate;
        if (predicate != null && !predicate.apply(arguments)) {
            return false;
        }
        entry.action.perform(arguments);
        return true;
    }

    public static class Entry {
        private final Action action;
        private volatile Predicate<ActionArguments> predicate;

        Entry(Action action) {
            this.action = action;
        }

        public void setPredicate(Predicate<ActionArguments> predicate) {
            this.predicate = predicate;
        }
    }
}
