/*
 * Empty package-private class with no members and no behaviour.
 */
package com.jalladex.custom.ui.widget.autoscrollviewpager;

class AutoScrollPlaceholder {

}
