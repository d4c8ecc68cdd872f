/**
 * Marks every type in this package as non-null by default.
 */
@NonnullByDefault
package de.nordaza.elsewhere.spi;

import de.nordaza.nonnullbydefault.NonnullByDefault;
