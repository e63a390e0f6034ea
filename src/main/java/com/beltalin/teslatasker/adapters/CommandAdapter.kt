/*
 * Lists command definitions by their display name. It inflates the given row layout only when no
 * recycled view is passed in, and caches the row's text view in a holder stored in the view's tag.
 */
package com.beltalin.teslatasker.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.beltalin.teslatasker.commands.CommandDefinition

class CommandAdapter(context: Context, private val layoutResId: Int, commands: List<CommandDefinition>) :
    ArrayAdapter<CommandDefinition>(context, layoutResId, commands) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val command = getItem(position)
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view: View
        val viewHolder: ViewHolder
        if (convertView == null) {
            // The row layout must contain a view with the id android.R.id.text1; otherwise
            // textView stays null and no text is set.
            view = inflater.inflate(layoutResId, null)
            viewHolder = ViewHolder().apply {
                textView = view.findViewById(android.R.id.text1)
            }
            view.tag = viewHolder
        } else {
            view = convertView
            viewHolder = convertView.tag as ViewHolder
        }
        viewHolder.textView?.text = command.displayName

        return view
    }

    inner class ViewHolder {
        var textView: TextView? = null
    }
}
