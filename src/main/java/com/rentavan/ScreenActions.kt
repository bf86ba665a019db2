/*
 * Custom actions that the screen poller sends to this app's own ScreenReceiver.
 */
package com.rentavan

internal object ScreenActions {

    const val SCREEN_ON_ACTION = "com.cc.screen.on"
    const val SCREEN_OFF_ACTION = "com.cc.screen.off"
}
