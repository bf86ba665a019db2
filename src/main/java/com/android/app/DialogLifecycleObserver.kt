/*
 * Lifecycle observer that forwards each of the six lifecycle events to the matching
 * LifecycleCallbacks method, passing the owner along. ON_ANY falls to the empty branch.
 * Registering it on a host's lifecycle lets the dialog follow that host.
 */
package com.android.app

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import core.lifecycle.LifecycleCallbacks

/** 把宿主页面的生命周期转给弹窗 */
class DialogLifecycleObserver(private val callbacks: LifecycleCallbacks) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_CREATE -> callbacks.onCreate(source)
            Lifecycle.Event.ON_START -> callbacks.onStart(source)
            Lifecycle.Event.ON_RESUME -> callbacks.onResume(source)
            Lifecycle.Event.ON_PAUSE -> callbacks.onPause(source)
            Lifecycle.Event.ON_STOP -> callbacks.onStop(source)
            Lifecycle.Event.ON_DESTROY -> callbacks.onDestroy(source)
            else -> {}
        }
    }
}
