package common.ui.dialog

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import keepalive.R
import net.zalrefen.BaseDialog

/**
 * 引导弹窗：图标、标题、说明（可选第二段）和确定/取消两个按钮
 */
open class GuideDialog(
    activity: Activity,
    icon: Int,
    title: String,
    summary: String,
    positive: String,
    negative: String,
    summary2: String,
    showSummary2: Boolean,
    theme: Int
) : BaseDialog(activity, R.layout.dialog_guide, theme) {

    init {
        findViewById<ImageView>(R.id.guideIcon)!!.setImageResource(icon)
        findViewById<TextView>(R.id.guideTitle)!!.text = title
        findViewById<TextView>(R.id.guideSummary)!!.text = summary
        findViewById<TextView>(R.id.guideSummary2)!!.apply {
            text = summary2
            visibility = if (showSummary2) View.VISIBLE else View.GONE
        }
        findViewById<TextView>(R.id.guidePositive)!!.text = positive
        findViewById<TextView>(R.id.guideNegative)!!.text = negative
        setViewClickListener(R.id.guidePositive) { onButtonClick(it) }
        setViewClickListener(R.id.guideNegative) { onButtonClick(it) }
    }

    override fun getName(): String = "pg_dlg_guide"

    open fun onButtonClick(clickedView: View) {
        close()
    }

    fun setBackCancelable(cancelable: Boolean) {
        setBackPressEnabled(cancelable)
    }

    fun close() {
        dismiss()
    }

    fun showIn(activity: Activity, flags: Int) {
        showOn(activity as LifecycleOwner, flags)
    }
}
