/*
 * Show and hide requests with no-op defaults; BaseComponent overrides both.
 */
package com.alletec.doris.custom.ui.view.components.common.base;

public interface IBaseComponentInput {
    default void show() {}
    default void hide() {}
}
