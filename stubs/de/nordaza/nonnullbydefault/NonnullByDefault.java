package de.nordaza.nonnullbydefault;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.annotation.Nonnull;
import javax.annotation.meta.TypeQualifierDefault;

/**
 * Stand-in for the maker's nonnullbydefault library, which can't be had: parameters and return
 * values in the annotated package or class are non-null unless marked otherwise.
 */
@Documented
@Nonnull
@TypeQualifierDefault( { ElementType.METHOD, ElementType.PARAMETER } )
@Retention( RetentionPolicy.RUNTIME )
public @interface NonnullByDefault
{
}
