/*
 * Shows a list of entries built from a newline-separated "menu" string, which is read from a
 * ServerWebviewData instance and displayed in a RecyclerView backed by listmenu. onCreate creates
 * the ads and data helpers, inflates the layout, attaches the adapter and then fills the list.
 * Item taps come back through AdapterOnclick. A back press asks for confirmation, and either
 * answer stops the application's shared mediaPlayer and finishes the activity.
 */
package me.galtevio.supermp3player

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import kotlinx.android.synthetic.main.activity_main.*

import me.galtevio.serverwebview.ServerWebviewAds
import me.galtevio.serverwebview.ServerWebviewData
import me.galtevio.supermp3player.helper.ArchiveFile
import me.galtevio.supermp3player.helper.MainAdapter

class MainActivity : AppCompatActivity(), MainAdapter.AdapterClick {

    /**
     * MainAdapter holds this same list, so it is changed in place and the adapter notified rather
     * than reassigned.
     */
    val listmenu = ArrayList<ArchiveFile>()
    lateinit var app: SuperApps
    lateinit var ads : ServerWebviewAds
    lateinit var data : ServerWebviewData
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ads = ServerWebviewAds(this)
        data = ServerWebviewData(this)
        // startapp gets the saved state before the layout is inflated.
        ads.startapp(savedInstanceState)
        setContentView(R.layout.activity_main)
        app = application as SuperApps
        // The adapter must be attached before initData runs, since initData calls main_rec.adapter
        // to notify it.
        main_rec.adapter = MainAdapter(listmenu,this)
        main_rec.layoutManager = LinearLayoutManager(this)

        ads.banner(banner)
        initData()
    }

    fun initMenu()
    {
        listmenu.add(ArchiveFile("Dj Akimilaku","http://cdn31.filewapqu.com/img.php?unama=kampunglagu+wapku+net&name=2/Dj%20Dejavu%20-%20DJ%20Akimilaku%20Aisyah%20Maimunah.mp3&id=11909&def=default.jpg").apply{
            id="DjRemixRemixAkimilakuPalingMantab"
        })

        listmenu.add(ArchiveFile("Via Vallen","http://cdn2.tstatic.net/style/foto/bank/images/via-vallen_20180217_161501.jpg").apply{
            id="ViaVallen_20170629"
        })

        listmenu.add(ArchiveFile("Nella Kharisma","http://okedangdut.com/wp-content/uploads/2017/07/nella_kharisma1-e1502357461428.jpg").apply{
            id="NellaKharisma_20180112"
        })
        main_rec.adapter.notifyDataSetChanged()

    }

    fun initData()
    {
        // Clearing first makes a repeat call replace the entries instead of appending to them.
        listmenu.clear()
        val dataMenu: String = data.getString("menu")

        // Each menu line has the form id|url|title
        dataMenu.split("\n").filter { it.contains("|") }.forEach {
            // For example, "a1|u|Song" gives id "a1", url "u" and title "Song". A line needs three
            // fields: one with a single "|" passes the filter, but parts[2] then throws.
            val parts = it.split("|")
            listmenu.add(ArchiveFile(parts[2],parts[1]).apply {
                id = parts[0]
            })
        }

        main_rec.adapter.notifyDataSetChanged()
    }

    override fun AdapterOnclick(pos: Int) {
        // Every tap calls interstitial, whatever its position.
        ads.interstitial()
    }


    override fun onBackPressed()
    {

        val builder = AlertDialog.Builder(this)
        builder.setMessage("Like This App?")
        builder.setPositiveButton("Yes"){ _: DialogInterface, _: Int ->
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + this.packageName))
            startActivity(intent)
            // The player lives on SuperApps, so it is stopped here or it would keep playing after
            // the activity finishes.
            app.mediaPlayer.stop()
            this.finish()

        }
        builder.setNegativeButton("No"){ _: DialogInterface, _: Int ->
            app.mediaPlayer.stop()
            this.finish()
        }
        builder.show()
        // This runs as soon as the dialog is shown, before the user picks an answer.
        ads.interstitial()

    }
}
