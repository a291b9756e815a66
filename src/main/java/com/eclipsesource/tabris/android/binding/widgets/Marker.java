/*
 * Declares an empty, package-private class that has no members at all.
 */
package com.eclipsesource.tabris.android.binding.widgets;

 class Marker {

}
