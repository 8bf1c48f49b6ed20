/*
 * Receives a Restaurant result plus startup, clear and popularity-sort flags.
 */
package com.application.zomatomerchant.drag;

import com.application.zomatomerchant.data.Restaurant;

public interface ResultsListener {
    void setResults(Restaurant restaurant, boolean isStartupResult, boolean clear, boolean popularitySort);
}
