/*
 * Reports whether a storage is reachable and how much total and usable space it has.
 */
package de.nordaza.elsewhere;

public interface ElsewhereInfo
{
    boolean offline();

    long getTotalSpace();

    long getUsableSpace();
}
