/*
 * Backs a Kotlin delegated property with one SharedPreferences key, so each read goes through
 * getPreference and each write goes through putPreference. Both methods pick the typed accessor
 * from the runtime type of the value. Only String, Boolean, Int, Float and Long are handled, and
 * any other type throws IllegalArgumentException.
 */
package com.drabevan.aat.model.prefs

import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

@Suppress("UNCHECKED_CAST")
class PreferenceDelegate<T>(private val sharedPref: SharedPreferences, val name: String,
                            private val defaultValue: T) : ReadWriteProperty<Any?, T> {
    override operator fun getValue(thisRef: Any?, property: KProperty<*>): T {
        return getPreference(name, defaultValue)
    }

    override operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        putPreference(name, value)
    }

    private fun <T> getPreference(name: String, default: T): T = with(sharedPref) {
        // The accessor is chosen from the default's type, so a null default matches no branch and
        // throws.
        val res: Any = when (default) {
            is String -> getString(name, default)
            is Boolean -> getBoolean(name, default)
            is Int -> getInt(name, default)
            is Float -> getFloat(name, default)
            is Long -> getLong(name, default)
            else -> throw IllegalArgumentException("type can't be saved into SharedPreferences")
        }
        // This cast is unchecked at runtime, which is why the class suppresses UNCHECKED_CAST.
        res as T
    }

    /**
     * apply() commits the edit asynchronously and returns without reporting whether the write
     * succeeded.
     */
    private fun <T> putPreference(name: String, value: T) = with(sharedPref.edit()) {
        when (value) {
            is String -> putString(name, value)
            is Boolean -> putBoolean(name, value)
            is Int -> putInt(name, value)
            is Float -> putFloat(name, value)
            is Long -> putLong(name, value)
            else -> throw IllegalArgumentException("type can't be saved into SharedPreferences")
        }.apply()
    }
}
