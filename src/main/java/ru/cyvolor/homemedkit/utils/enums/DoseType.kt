/*
 * Units a dose can be counted in, each with the string resource that titles it on screen.
 */
package ru.cyvolor.homemedkit.utils.enums

import androidx.annotation.StringRes
import ru.cyvolor.homemedkit.R

enum class DoseType(@StringRes val title: Int) {
    PIECES(R.string.dose_type_pieces),
    MILLILITERS(R.string.dose_type_ml),
    MILLIGRAMS(R.string.dose_type_mg),
    DROPS(R.string.dose_type_drops)
}
