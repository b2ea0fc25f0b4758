/*
 * Declares one no-argument callback that notifies an implementer of an update.
 */
package com.ixleto.android.fragments.interfaces;

public interface PaxDetailsUpdatedInterface {
    void paxDetailsUpdated();
}
