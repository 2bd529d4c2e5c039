/*
 * Declares an empty package-private class with no fields and no behaviour.
 */
package com.jalladex.custom.ui.activity;

class UnusedPlaceholder {
    UnusedPlaceholder() {
    }
}
