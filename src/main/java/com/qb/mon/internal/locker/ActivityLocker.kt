/*
 * Keeps one mutable state record for the most recently tracked Activity. The Activity is held
 * through a weak reference, so tracking it does not keep it alive. trackActivity resets that
 * shared record, and stateFor hands it out only for the tracked instance, returning a second
 * shared record for anything else.
 */
package com.qb.mon.internal.locker

import android.app.Activity
import java.lang.ref.WeakReference

object ActivityLocker {

    private val defaultState = ActivityState()
    private val emptyState = ActivityState()
    private var activityRef: WeakReference<Activity>? = null

    fun trackActivity(activity: Activity) {
        activityRef = WeakReference(activity)
        // Reuses the same object instead of creating a new one, so any caller still holding the
        // record returned earlier sees these reset values.
        defaultState.apply {
            alive = true
            touching = false
            resumedSinceLastScreenOff = false
            started = false
            resumed = false
            finishing = false
            taskId = activity.taskId
        }
    }

    fun stateFor(activity: Activity): ActivityState {
        // Once the tracked Activity has been collected the reference yields null, so every caller
        // then receives emptyState, which trackActivity never resets.
        return if (activityRef?.get() == activity) defaultState else emptyState
    }

    /**
     * State of the latest tracked [Activity], returned by [ActivityLocker.stateFor].
     */
    data class ActivityState(
        var alive: Boolean = true,
        var touching: Boolean = false,
        var resumedSinceLastScreenOff: Boolean = false,
        var started: Boolean = false,
        var resumed: Boolean = false,
        var finishing: Boolean = false,
        var taskId: Int? = null
    ) {
        override fun toString(): String = "ActivityObserver(isAlive=$alive, isTouching=$touching, isResumedSinceLastScreenOff=$resumedSinceLastScreenOff, isStarted=$started, isResumed=$resumed, isFinishing=$finishing, taskId=$taskId)"
    }

}
