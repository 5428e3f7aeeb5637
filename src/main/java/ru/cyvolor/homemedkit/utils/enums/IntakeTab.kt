package ru.cyvolor.homemedkit.utils.enums

import androidx.annotation.StringRes
import ru.cyvolor.homemedkit.R

/**
 * Вкладки экрана приемов в порядке страниц: схемы, расписание, история.
 */
enum class IntakeTab(@StringRes val title: Int) {
    LIST(R.string.intake_tab_list),
    CURRENT(R.string.intake_tab_current),
    PAST(R.string.intake_tab_past)
}
