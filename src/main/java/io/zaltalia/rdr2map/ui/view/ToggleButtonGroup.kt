/*
 * Makes a LinearLayout of MaterialButton children act as a single-choice group that is shown only
 * by background tint. After inflation each child gets a click listener that records its id as
 * checked, repaints every child and notifies the listener. Each child also gets a long-click
 * listener that passes the press to the listener. checkButton selects through a simulated click,
 * so the listener fires. setInitialSelection sets the checked id silently, and only while nothing
 * is checked.
 */
package io.zaltalia.rdr2map.ui.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.IdRes
import com.google.android.material.button.MaterialButton
import io.zaltalia.deathstrandingmap.R

class ToggleButtonGroup @JvmOverloads constructor(context: Context,
                                                  attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private var onButtonCheckedListener: OnButtonCheckedListener? = null

    /**
     * -1 means nothing is checked; setInitialSelection relies on this value.
     */
    @IdRes
    private var checkedId = -1

    override fun onFinishInflate() {
        super.onFinishInflate()
        val numChild = childCount
        for (i in 0 until numChild) {
            val child = getChildAt(i)
            // Re-clicking the already checked button still notifies the listener, always with
            // isChecked true.
            child.setOnClickListener { view ->
                checkedId = view.id
                updateSelectionState()
                onButtonCheckedListener?.onButtonChecked(this, view.id, true)
            }
            child.setOnLongClickListener { view ->
                onButtonCheckedListener?.onButtonLongPressed(this, view.id) ?: false
            }
        }
        // Paints the starting state, so every child begins transparent unless an id was already
        // set.
        updateSelectionState()
    }

    fun setOnButtonCheckedListener(listener: OnButtonCheckedListener) {
        this.onButtonCheckedListener = listener
    }

    fun checkButton(@IdRes id: Int){
        // Throws if no view with this id is found in the group.
        findViewById<View>(id)!!.performClick()
    }

    /**
     * Use this when nothing else was selected (will not override if one of children was just selected)
     */
    fun setInitialSelection(@IdRes initialId: Int) {
        if (checkedId == -1) {
            checkedId = initialId
            updateSelectionState()
        }
    }

    private fun updateSelectionState() {
        val numChild = childCount
        for (i in 0 until numChild) {
            // Every child must be a MaterialButton, or this cast throws.
            val child = getChildAt(i) as MaterialButton
            if (checkedId == child.id) {
                @Suppress("DEPRECATION")
                child.backgroundTintList = ColorStateList.valueOf(resources.getColor(R.color.filter_item_selected_color))
            } else {
                child.backgroundTintList = ColorStateList.valueOf(Color.TRANSPARENT)
            }
        }
    }

    interface OnButtonCheckedListener {
        fun onButtonChecked(group: ToggleButtonGroup, @IdRes checkedId: Int, isChecked: Boolean)
        fun onButtonLongPressed(group: ToggleButtonGroup, @IdRes buttonId: Int): Boolean
    }
}
