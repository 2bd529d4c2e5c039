/*
 * Declares one compile-time boolean flag, set to false.
 */
package com.jalladex.common;

public final class CommonFlags {

    public static final boolean enabled = false;
}
