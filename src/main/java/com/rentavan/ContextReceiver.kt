/*
 * Subclasses build a receiver and filter in attach and hand them to register, which stores the
 * receiver and registers it. startReceiving runs attach, and stop unregisters. Only the most
 * recent receiver passed to register is stored, and stop unregisters just that one.
 */
package com.rentavan

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.os.Build

/**
 * Base for wrappers that register a [BroadcastReceiver] on [context];
 * [stop] unregisters it again.
 */
abstract class ContextReceiver(private val context: Context?) {

    private var receiver: BroadcastReceiver? = null

    /**
     * This function will setup receiver that will be executed on specific intents.
     */
    abstract fun attach(context: Context?)

    private fun unregister() {
        receiver?.let { context?.unregisterReceiver(it) }
    }

    protected fun getContext() = context

    open protected fun stopReceiving() {
        unregister()
    }

    open fun stop() = stopReceiving()

    /**
     * Returns this same instance cast to the caller's chosen subtype, so construction and start
     * can be chained in one expression.
     */
    open fun <T : ContextReceiver> startReceiving(): T {
        attach(context)
        return this as T
    }

    /**
     * Registers on the constructor context, not the parameter; on Android 13 and later the
     * receiver is not exported, so only this app and the system can reach it.
     */
    protected fun register(context: Context, receiver: BroadcastReceiver, filter: IntentFilter) {
        this.receiver = receiver
        this.receiver?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                this.context?.registerReceiver(it, filter, Context.RECEIVER_NOT_EXPORTED)
            } else {
                this.context?.registerReceiver(it, filter)
            }
        }
    }

    companion object{
        const val WATCHER_KEY = "scene.core.watcher"
    }

}
