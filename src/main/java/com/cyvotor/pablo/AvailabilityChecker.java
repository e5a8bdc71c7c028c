/*
 * Declares a single yes-or-no check for whether something is currently available.
 */
package com.cyvotor.pablo;

public interface AvailabilityChecker {
    boolean isAvailable();
}
