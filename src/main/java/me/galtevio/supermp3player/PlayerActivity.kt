/*
 * Shows the tracks of one archive item and controls a media player held by the application object,
 * so playback continues after this screen closes. onCreate reads the item id and album image from
 * the intent, starts a background metadata download, and fills the list once parseFiles runs on
 * the UI thread. Tapping a row gives the list to the application as its playlist and prepares the
 * chosen track. The prepared listener then starts playback and updates the title and button. A
 * one-second runnable keeps the progress bar current until onDestroy removes it.
 */
package me.galtevio.supermp3player

import android.os.Bundle
import android.os.Handler
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.View

import com.squareup.picasso.Picasso

import java.io.IOException
import java.net.URL

import kotlinx.android.synthetic.main.activity_player.*
import kotlinx.coroutines.experimental.async

import me.galtevio.serverwebview.ServerWebviewAds
import me.galtevio.supermp3player.helper.ArchiveAdapter
import me.galtevio.supermp3player.helper.ArchiveFile

import org.json.JSONArray
import org.json.JSONObject

class PlayerActivity : AppCompatActivity(), ArchiveAdapter.Holderlistener
{
    lateinit var ads: ServerWebviewAds
    lateinit var app: SuperApps
    lateinit var timer: Runnable
    // Called by the adapter with the tapped row. A position at or past the list size is ignored
    // after the interstitial: for example, position 5 in a 5-item list returns before anything
    // changes. The play button stays disabled until the prepared listener enables it again.
    override fun HolderClick( position: Int )
    {
        ads.interstitial()
        if ( position >= list_archive.size )
        {
            return
        }

        isplaying( false )

        player_title.text = "loading..."
        player_play.isEnabled = false

        // The playlist and list_archive point to the same ArrayList, so a later parseFiles clear
        // and refill also changes the playlist.
        app.playlist = list_archive
        app.mediaPlay( position )

        player.visibility = View.VISIBLE

        if ( img_album.trim().length > 0 )
        {
            Picasso.get().load( img_album ).into( player_img )
        }

        app.mediaImage = img_album
    }

    // onCreate replaces this with the intent's "id" before it is used.
    var id_archive = "ViaVallen_20170629"

    var list_archive = ArrayList<ArchiveFile>()

    val handler = Handler()

    // An empty value means there is no album art, and the image is then not loaded.
    var img_album = ""


    override fun onCreate( savedInstanceState: Bundle? )
    {
        super.onCreate( savedInstanceState )

        ads = ServerWebviewAds( this )

        setContentView( R.layout.activity_player )
        ads.banner( findViewById( R.id.banner ) )


        app = application as SuperApps
        id_archive = intent.getStringExtra( "id" )!!
        img_album = intent.getStringExtra( "img" )!!

        // Needs app to be set first, because it reads the shared player and playlist.
        initMedia()

        getFiles( id_archive )
        recycler.layoutManager = LinearLayoutManager( this )
        recycler.adapter = ArchiveAdapter( list_archive, this )


        // Replaces any earlier listener, including the one onDestroy leaves. The title comes from
        // the playlist entry at the current index.
        app.mediaPlayer.setOnPreparedListener {
            it.start()
            player_play.isEnabled = true
            player_title.text = app.playlist[app.mediaPlayerIndex].name
            isplaying( true )
        }

        player_next.setOnClickListener {
            // Ignores Next on the last track, which keeps playing.
            if ( app.mediaPlayerIndex + 1 >= app.playlist.size )
            {
                return@setOnClickListener
            }
            player_title.text = "loading..."
            player_play.isEnabled = false
            app.mediaNext()
        }


        player_play.setOnClickListener {

            if ( app.mediaPlayer.isPlaying ) app.mediaPlayer.pause() else app.mediaPlayer.start()
            isplaying( app.mediaPlayer.isPlaying )
            ads.interstitial()

        }

        // Refreshes the progress bar once a second while playing
        timer = Runnable {
            if ( app.mediaPlayer.isPlaying )
            {
                player_bar.max = app.mediaPlayer.duration
                player_bar.progress = app.mediaPlayer.currentPosition
            }
            // Reschedules itself even while paused, so the loop only stops when onDestroy removes
            // it.
            handler.postDelayed( timer, 1000 )
        }
        handler.post( timer )
    }

    override fun onDestroy()
    {
        super.onDestroy()
        // Stops the timer and lets the player, which outlives this screen, start a prepared track
        // without holding it.
        handler.removeCallbacks( timer )
        app.mediaPlayer.setOnPreparedListener { it.start() }
    }


    fun initMedia()
    {
        // Restores the player controls when a track from an earlier visit is still playing. A
        // paused track leaves the player view hidden.
        if ( app.mediaPlayer.isPlaying )
        {
            player_title.text = app.playlist[app.mediaPlayerIndex].name

            isplaying( true )
            player.visibility = View.VISIBLE

            if ( app.mediaImage.length > 0 )
            {
                Picasso.get().load( app.mediaImage ).into( player_img )
            }
        }

    }

    // Downloads the item metadata in the background and parses it on the UI thread
    private fun getFiles( id: String )
    {
        async {
            try
            {
                val url = URL( getString( R.string.archive ) + "/metadata/$id" )
                val textResult = url.readBytes().toString( Charsets.UTF_8 )
                runOnUiThread { parseFiles( textResult ) }
            }
            catch ( e: IOException )
            {
                // A network error is only logged. The list stays empty and the loading view stays
                // visible.
                Log.d( "RESULT", "NULL" )
            }
        }
    }


    fun parseFiles( str: String )
    {
        val obj = JSONObject( str )
        // With dir "d", loc becomes the archive base plus "d/". A missing dir gives the base plus
        // "/".
        var loc = obj.optString( "dir" ) + "/"
        loc = getString( R.string.archive ) + loc


        // An unknown or unavailable item comes as an object without "dir" and "files": no tracks.
        val files = obj.optJSONArray( "files" ) ?: JSONArray()
        list_archive.clear()
        for ( i in 0 until files.length() )
        {

            val file = files.getJSONObject( i )
            val source = file.getString( "source" )
            // Only original ".mp3" files become tracks. For example, "song.mp3" is listed as
            // "song" with the URL loc + "song.mp3".
            if ( source == "original" )
            {

                val name = file.getString( "name" )

                if ( name.endsWith( ".mp3" ) )
                {

                    val link = loc + name
                    list_archive.add( ArchiveFile( name.removeSuffix( ".mp3" ), link ) )
                }
            }
        }
        // The adapter holds this same list instance, so a change notification is enough to show
        // the new rows.
        recycler.adapter.notifyDataSetChanged()
        loading.visibility = View.GONE

    }

    // Only swaps the button icon; it does not start or stop playback.
    fun isplaying( playing: Boolean )
    {

        if ( playing )
        {
            player_play.setImageResource( R.drawable.ic_player_pause )
        }
        else
        {
            player_play.setImageResource( R.drawable.ic_player_play )
        }
    }

    override fun onBackPressed()
    {
        super.onBackPressed()
        ads.interstitial()
    }
}
