/*
 * Builds a clickable vertical row in code from two TextViews, a bold 16sp title above a plain
 * description, and fills both from XML attributes while it is being constructed; @JvmOverloads
 * supplies the (Context, AttributeSet) constructor that layout inflation calls.
 */
package com.beltalin.teslatasker.views

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.LinearLayout
import android.widget.TextView
import com.beltalin.teslatasker.R

/**
 * One row of the edit screen: a title over a description. Layouts set both with app:title and
 * app:description; EditActivity changes them with setTitle and setDescription.
 */
class TaskFieldView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val titleView = TextView(context)
    private val descriptionView = TextView(context)

    init {
        orientation = VERTICAL
        isClickable = true
        // 16dp is scaled by the screen density and truncated to whole pixels, so at density 1.5
        // the sides get 24px and the top and bottom 12px.
        val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, resources.displayMetrics).toInt()
        setPadding(padding, padding / 2, padding, padding / 2)
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        titleView.setTypeface(titleView.typeface, Typeface.BOLD)
        addView(titleView)
        addView(descriptionView)

        // The children are added before this point so setTitle and setDescription have views to
        // write into; a missing attribute, or null attrs, gives an empty string.
        val styled = context.obtainStyledAttributes(attrs, R.styleable.TaskFieldView)
        setTitle(styled.getString(R.styleable.TaskFieldView_title) ?: "")
        setDescription(styled.getString(R.styleable.TaskFieldView_description) ?: "")
        // Recycled only after both strings are read, because a recycled TypedArray must not be
        // used again.
        styled.recycle()
    }

    fun setTitle(title: String) {
        titleView.text = title
    }

    fun setDescription(description: String) {
        descriptionView.text = description
    }
}
