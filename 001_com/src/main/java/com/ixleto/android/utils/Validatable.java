package com.ixleto.android.utils;

/**
 * Interface to validate an input's data
 */
public interface Validatable {
    /**
     * Validate Input's data
     *
     * @return true if data is valid.
     */
    public boolean Validate();

}
