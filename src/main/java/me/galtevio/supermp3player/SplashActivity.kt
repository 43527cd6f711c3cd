/*
 * Passes this activity, the server setting and MainActivity to ServerWebview, which the tests show
 * fetches and caches the config, then opens MainActivity.
 */
package me.galtevio.supermp3player

import android.os.Bundle
import android.support.v7.app.AppCompatActivity

import me.galtevio.serverwebview.ServerWebview

class SplashActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ServerWebview(this, getString(R.string.server), MainActivity::class.java)
    }
}
