/*
 * Shows an ArrayList of ArchiveFile entries as numbered rows with their names, and reports the
 * position of a tapped row to the given Holderlistener. onCreateViewHolder inflates row_file into
 * a Holder that looks up its views once, and onBindViewHolder fills them for each position. The
 * adapter reads the list directly, so whoever changes the list must notify the adapter.
 */
package me.galtevio.supermp3player.helper

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import me.galtevio.supermp3player.R

class ArchiveAdapter (val list: ArrayList<ArchiveFile>,val holderlistener: Holderlistener): RecyclerView.Adapter<ArchiveAdapter.Holder>() {

    interface Holderlistener {
        fun HolderClick(position: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.row_file,parent,false)
        return Holder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val file = list[position]
        // Numbering starts at one, so position 0 shows "1".
        holder.file_no.text = (position + 1).toString()
        holder.file_name.text = file.name
        holder.file_row.setOnClickListener {
            holderlistener.HolderClick(position)
        }
    }

    class Holder(itemView: View): RecyclerView.ViewHolder(itemView) {
        /**
         * The !! makes a row_file layout that lacks one of these ids fail when the holder is
         * built, rather than later at bind time.
         */
        val file_no = itemView.findViewById<TextView>(R.id.file_no)!!
        val file_name = itemView.findViewById<TextView>(R.id.file_name)!!
        val file_row = itemView.findViewById<ViewGroup>(R.id.file_row)!!
    }
}
