/*
 * A focus request whose default does nothing unless an implementer overrides it.
 */
package com.alletec.doris.custom.ui.view.components.common.base;

public interface IFocusableComponent {
    default void requestFocus() {}
}
