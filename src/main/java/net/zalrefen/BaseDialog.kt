/*
 * Base for dialogs that must be shown through showOn with a LifecycleOwner, so the owner's
 * lifecycle can dismiss them on stop (when flagged) or on destroy. Showing registers a
 * DialogLifecycleObserver on the owner. Every dismissal runs one internal dismiss listener, which
 * unregisters that observer and then calls the listeners added with addOnDismissListener.
 * Dismissal is gated by dismissEnabled: setAutoDismissDelay clears it, the delay scheduled after
 * showing sets it again, and forceDismiss bypasses it. Plain show and setOnDismissListener throw.
 */
package net.zalrefen

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.DialogInterface.OnDismissListener
import android.view.View
import androidx.annotation.CallSuper
import androidx.annotation.IdRes
import androidx.lifecycle.LifecycleOwner
import com.android.app.DialogLifecycleObserver
import core.display.Displayable
import core.lifecycle.LifecycleCallbacks
import com.common.android.library_common.log.Logger
import net.app.Analytics
import net.brisarex.Utils

abstract class BaseDialog(context: Context, private val layoutId: Int, themeResId: Int) : Dialog(context, themeResId), Displayable, LifecycleCallbacks {
    private var lifecycleOwner: LifecycleOwner? = null
    private var delayMillis: Long = 0
    /**
     * While false, dismiss() does nothing, including the dismissals triggered from onStop and
     * onDestroy.
     */
    private var dismissEnabled = true
    private var backPressEnabled = true
    private var showFlags = 0
    private val dismissListeners = ArrayList<OnDismissListener>(4)
    private val lifecycleObserver = DialogLifecycleObserver(this)

    /**
     * Installed once by setupDialog as the Dialog's only dismiss listener. The owner is detached
     * before user listeners run, and those run in the order they were added.
     */
    private val internalDismissListener = OnDismissListener { dialog: DialogInterface? ->
        detachLifecycleOwner()
        for (listener in dismissListeners) {
            listener.onDismiss(dialog)
        }
    }

    fun addOnDismissListener(listener: OnDismissListener) {
        dismissListeners.add(listener)
    }

    protected fun isBackPressEnabled(): Boolean {
        return backPressEnabled
    }

    protected fun getLifecycleOwner(): LifecycleOwner? {
        return lifecycleOwner
    }

    override fun dismiss() {
        if (dismissEnabled) {
            // onDismissFinished runs in finally, so it follows every enabled dismiss even if
            // tracking or the platform dismiss throws; a disabled dismiss skips it.
            try {
                Analytics.services().getDialogTracker().onDismiss(this)
                super.dismiss()
            } catch (e: Exception) {
                Logger.e("ui.dialog.base", "dismiss: ERROR $e")
            } finally {
                onDismissFinished()
            }
        }
    }

    protected fun getDelayMillis(): Long {
        return delayMillis
    }

    @CallSuper
    open fun scheduleDelayedDismiss() {
        Analytics.services().getDialogTracker().onShow(this)
        val delayMillis = getDelayMillis()
        if (delayMillis > 0) {
            // A zero or negative delay schedules nothing and leaves dismissEnabled as it was.
            Analytics.services().getDialogTracker().scheduleDismiss(delayMillis, this) { setDismissEnabled(true) }
        }
    }

    override fun onBackPressed() {
        if (backPressEnabled) {
            super.onBackPressed()
        }
    }

    @Deprecated("", ReplaceWith("addOnDismissListener()"))
    override fun setOnDismissListener(listener: OnDismissListener?) {
        throw UnsupportedOperationException()
    }

    /**
     * @param flags See [SHOW_FLAG_DISMISS_ON_STOP]
     */
    fun showOn(owner: LifecycleOwner, flags: Int = 0) {
        // A second call while showing keeps the first owner and flags.
        if (isShowing) {
            return
        }
        showFlags = flags
        lifecycleOwner = owner
        // If the platform show throws, the owner is cleared and no observer is added, so onShown
        // and the delayed dismiss never run.
        try {
            super.show()
        } catch (e: Exception) {
            lifecycleOwner = null
            return
        }
        // The observer is registered only after a successful show; detachLifecycleOwner removes it
        // on dismiss.
        owner.lifecycle.addObserver(lifecycleObserver)
        onShown()
        scheduleDelayedDismiss()
    }

    @Deprecated("", ReplaceWith("showOn()"))
    override fun show() {
        throw UnsupportedOperationException()
    }

    protected open fun onShown() {
    }

    protected open fun onDismissFinished() {
    }

    override fun onCreate(owner: LifecycleOwner) {}
    override fun onStart(owner: LifecycleOwner) {}
    override fun onResume(owner: LifecycleOwner) {}
    override fun onPause(owner: LifecycleOwner) {}

    override fun onStop(owner: LifecycleOwner) {
        if (Utils.hasFlag(showFlags, SHOW_FLAG_DISMISS_ON_STOP) && isShowing) {
            dismiss()
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        if (isShowing) {
            dismiss()
        }
    }

    protected fun setLifecycleOwner(owner: LifecycleOwner?) {
        lifecycleOwner = owner
    }

    protected fun isDismissEnabled(): Boolean {
        return dismissEnabled
    }

    protected fun setDismissEnabled(dismissEnabled: Boolean) {
        this.dismissEnabled = dismissEnabled
    }

    protected fun setBackPressEnabled(enabled: Boolean) {
        backPressEnabled = enabled
    }

    /**
     * Locks dismissal. scheduleDelayedDismiss, run after showOn, hands the tracker a callback that
     * re-enables it, with millis as the delay.
     */
    protected fun setAutoDismissDelay(millis: Long) {
        dismissEnabled = false
        delayMillis = millis
    }

    private fun detachLifecycleOwner() {
        lifecycleOwner?.apply {
            lifecycle.removeObserver(lifecycleObserver)
            lifecycleOwner = null
        }
    }

    private fun setupDialog() {
        setContentView(layoutId)
        super.setOnDismissListener(internalDismissListener)
    }

    open fun onViewBound(root: View) {
        // override me
    }

    fun setViewClickListener(@IdRes id: Int, onClick: (View) -> Unit) {
        val view = findViewById<View>(id)
        Utils.setClickListener(view, onClick)
    }

    /**
     * Re-enables dismissal first, so it also works while an auto-dismiss delay is holding
     * dismissal off.
     */
    fun forceDismiss() {
        Logger.warn("ui.dialog.base: forceDismiss() called")
        dismissEnabled = true
        dismiss()
    }

    companion object {
        const val SHOW_FLAG_DISMISS_ON_STOP = 1 shl 0 // 1
    }

    /**
     * Declared after all properties, so internalDismissListener is already initialized when
     * setupDialog installs it. Moving this block above that property would install null.
     */
    init {
        setupDialog()
    }
}
