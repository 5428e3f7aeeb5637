package ru.cyvolor.homemedkit.data.dao

import ru.cyvolor.homemedkit.data.dto.IntakeDay

/**
 * Дни недели схем приема; реализация - IntakeDayDAO_Impl.
 */
interface IntakeDayDAO : BaseDAO<IntakeDay> {

    fun deleteByIntakeId(intakeId: Long)
}
