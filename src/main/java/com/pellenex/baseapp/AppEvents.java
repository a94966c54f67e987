/*
 * Holds one static Otto Bus that callers share through getInstance().
 */
package com.pellenex.baseapp;

import com.squareup.otto.Bus;

public class AppEvents extends Bus {
    private static final AppEvents instance = new AppEvents();

    public static AppEvents getInstance() {
        return instance;
    }
}
