/*
 * Declares one callback per lifecycle stage, from create through destroy, each given the lifecycle
 * owner.
 */
package core.lifecycle

import androidx.lifecycle.LifecycleOwner

interface LifecycleCallbacks {
    fun onCreate(owner: LifecycleOwner)
    fun onStart(owner: LifecycleOwner)
    fun onResume(owner: LifecycleOwner)
    fun onPause(owner: LifecycleOwner)
    fun onStop(owner: LifecycleOwner)
    fun onDestroy(owner: LifecycleOwner)
}
