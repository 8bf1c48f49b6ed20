/*
 * Callback for components that reload their content when asked.
 */
package com.application.zomatomerchant.drag;

public interface Refreshable {
    void refresh();
}
