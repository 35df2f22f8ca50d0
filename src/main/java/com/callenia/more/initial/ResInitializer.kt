/*
 * As an App Startup initializer that runs after the context and HTTP initializers, this starts web
 * and game manager setup in parallel on the IO dispatcher. It does not hold up app start.
 */
package com.callenia.more.initial

import android.content.Context
import androidx.startup.Initializer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import app.dynamic.game.GameManager
import app.web.WebManager

class ResInitializer : Initializer<String> {
    override fun create(context: Context): String {
        GlobalScope.launch(Dispatchers.IO) {
            val webDeferred = async { WebManager.init() }
            val gameDeferred = async { GameManager.init() }
            webDeferred.await()
            gameDeferred.await()
        }
        // create returns this empty string right away, before either setup has finished.
        return ""
    }

    override fun dependencies(): MutableList<Class<out Initializer<*>>> {
        return mutableListOf(ContextInitializer::class.java, HttpInitializer::class.java)
    }
}
