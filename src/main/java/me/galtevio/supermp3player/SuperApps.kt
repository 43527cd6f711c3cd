/*
 * Keeps one MediaPlayer, its playlist and the current index at application level, so they outlive
 * any screen. mediaPlay resets the player and prepares a track asynchronously, and the prepared
 * listener starts it.
 */
package me.galtevio.supermp3player

import android.app.Application
import android.media.MediaPlayer

import me.galtevio.serverwebview.SuperApplication
import me.galtevio.supermp3player.helper.ArchiveFile

class SuperApps : Application()
{

    lateinit var superapp: SuperApplication
    var playlist = ArrayList<ArchiveFile>()
    var mediaPlayer = MediaPlayer()
    /**
     * Stays -1 until the first valid mediaPlay call.
     */
    var mediaPlayerIndex = -1
    var mediaImage: String = ""



    override fun onCreate()
    {
        super.onCreate()

        superapp = SuperApplication(this,getString(R.string.analytic))

    }

    fun mediaPlay(ind: Int)
    {

        // An out-of-range index leaves the player and index unchanged, so mediaNext past the end
        // does nothing.
        if (ind>=playlist.size)
            return
        mediaPlayerIndex = ind


        mediaPlayer.reset()

        mediaPlayer.setDataSource(playlist[ind].url)
        mediaPlayer.prepareAsync()
    }

    fun mediaNext()
    {
        mediaPlay(mediaPlayerIndex+1)
    }



}
