/*
 * Enumerates three outcomes, ONE, NONE and ELSEWHEREGONE, with no behaviour attached.
 */
package de.nordaza.elsewhere;

public enum Result {
    ONE,
    NONE,
    ELSEWHEREGONE
}
