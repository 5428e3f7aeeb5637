/*
 * Keeps the app's shared preferences in a singleton and reads the saved start screen from them.
 * getInstance must run first, because reading startPage before it throws on the unset lateinit
 * field; a missing or unknown stored name gives MEDICINES.
 */
package ru.cyvolor.homemedkit.utils

import android.content.Context
import android.content.SharedPreferences
import ru.cyvolor.homemedkit.utils.enums.StartPage

/**
 * Настройки приложения.
 */
object Preferences {
    private const val NAME = "preferences"
    private const val KEY_START_PAGE = "start_page"

    private lateinit var preferences: SharedPreferences

    fun getInstance(context: Context) {
        preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE)
    }

    /** Стартовый экран; по умолчанию - лекарства */
    val startPage: StartPage
        get() = StartPage.entries.firstOrNull { it.name == preferences.getString(KEY_START_PAGE, null) }
            ?: StartPage.MEDICINES
}
