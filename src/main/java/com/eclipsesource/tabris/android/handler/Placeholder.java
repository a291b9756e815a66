/*
 * Empty package-private class declaring no fields or methods.
 */
package com.eclipsesource.tabris.android.handler;

class Placeholder {
}
