// The views of layout activity_main, as the Kotlin Android Extensions plugin would give them (the
// plugin does not run under Maven).
package kotlinx.android.synthetic.main.activity_main

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import me.galtevio.supermp3player.R

val Activity.main_rec: RecyclerView get() = findViewById<RecyclerView>(R.id.main_rec)!!
val Activity.banner: ViewGroup get() = findViewById<ViewGroup>(R.id.banner)!!
