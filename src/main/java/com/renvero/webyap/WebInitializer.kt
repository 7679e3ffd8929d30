/*
 * Registers a WebPayPlugin with Sdk when androidx.startup runs this initializer, which waits on no
 * other initializer and yields Unit.
 */
package com.renvero.webyap

import android.content.Context
import androidx.startup.Initializer
import app.plugin.pay.WebPayPlugin
import sdk.Sdk

class WebInitializer : Initializer<Any> {
    override fun create(context: Context): Any {
        Sdk.register(WebPayPlugin())
        return Unit
    }
    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()
}
