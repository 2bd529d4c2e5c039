/*
 * Holds one constant boolean flag that is fixed at false.
 */
package com.jalladex.custom;

public final class CustomFlags {

    public static final boolean enabled = false;
}
