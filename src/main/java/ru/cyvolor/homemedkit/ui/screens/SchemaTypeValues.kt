package ru.cyvolor.homemedkit.ui.screens

/**
 * Тип схемы приема: раз в несколько дней или по дням недели.
 */
enum class SchemaTypeValues {
    INTERVAL,
    WEEKDAYS
}
