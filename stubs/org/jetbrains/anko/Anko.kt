// Stand-in for Anko's helpers (not served by any registry): start an activity with extras, a toast,
// a typed view lookup.
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.Toast
import org.jetbrains.anko.internals.AnkoInternals

inline fun <reified T : Activity> Context.startActivity(vararg params: Pair<String, Any?>) =
    AnkoInternals.internalStartActivity(this, T::class.java, params)

fun Context.toast(message: CharSequence): Toast = Toast.makeText(this, message, Toast.LENGTH_SHORT).apply { show() }

inline fun <reified T : View> Activity.find(id: Int): T = findViewById<T>(id)!!
