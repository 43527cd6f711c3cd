/*
 * Shows ArchiveFile entries as cards, each with a title and an image that Picasso loads from the
 * entry's url. Tapping a card starts PlayerActivity with the entry's id and url as the "id" and
 * "img" extras. The AdapterClick callback then receives the position. Holder finds its views once,
 * and onBindViewHolder refills them and replaces the click listener on every bind.
 */
package me.galtevio.supermp3player.helper

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.squareup.picasso.Picasso

import me.galtevio.supermp3player.PlayerActivity
import me.galtevio.supermp3player.R

class MainAdapter (var list: ArrayList<ArchiveFile>,var adapterClick:AdapterClick): RecyclerView.Adapter<MainAdapter.Holder>() {

    interface AdapterClick {
        fun AdapterOnclick(pos: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.row_main,parent,false)
        return Holder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val file = list[position]
        holder.text.text = file.name

        // Blank or whitespace-only URLs skip the image load and clear what a recycled row showed.
        if (file.url.trim().length >  0){
            Picasso.get().load(file.url).into(holder.img)
        } else {
            // Cancelling stops a pending load from an earlier binding of this recycled view from
            // arriving after the image is cleared.
            Picasso.get().cancelRequest(holder.img)
            holder.img.setImageDrawable(null)
        }

        holder.card.setOnClickListener {
            val context = it.context
            val intent = Intent(context,PlayerActivity::class.java)
            // The listener captures the entry bound here, so the extras come from this row's entry
            // and are not read from the list again at click time.
            intent.putExtra("id",file.id)
            intent.putExtra("img",file.url)
            context.startActivity(intent)
            adapterClick.AdapterOnclick(position)
        }

    }

    class Holder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val img = itemView.findViewById<ImageView>(R.id.row_img)!!
        val text = itemView.findViewById<TextView>(R.id.row_title)!!
        val card = itemView.findViewById<View>(R.id.row_card)!!
    }
}
