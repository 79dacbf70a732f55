/*
 * Declares an empty package-private class with no members or behaviour.
 */
package com.drabelix.hidive.dashboard.factory;

class ViewBindingFactory {
}
