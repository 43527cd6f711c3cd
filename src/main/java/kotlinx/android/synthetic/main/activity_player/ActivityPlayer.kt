// The views of layout activity_player, as the Kotlin Android Extensions plugin would give them (the
// plugin does not run under Maven).
package kotlinx.android.synthetic.main.activity_player

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import me.galtevio.supermp3player.R

val Activity.loading: View get() = findViewById<View>(R.id.loading)!!
val Activity.recycler: RecyclerView get() = findViewById<RecyclerView>(R.id.recycler)!!
val Activity.player: View get() = findViewById<View>(R.id.player)!!
val Activity.player_img: ImageView get() = findViewById<ImageView>(R.id.player_img)!!
val Activity.player_title: TextView get() = findViewById<TextView>(R.id.player_title)!!
val Activity.player_play: ImageButton get() = findViewById<ImageButton>(R.id.player_play)!!
val Activity.player_next: View get() = findViewById<View>(R.id.player_next)!!
val Activity.player_bar: ProgressBar get() = findViewById<ProgressBar>(R.id.player_bar)!!
