package ru.cyvolor.homemedkit.utils

import java.text.DecimalFormat
import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

val FORMAT_DD_MM_YYYY: DateTimeFormatter = DateTimeFormatter.ofPattern("dd.MM.yyyy")

val FORMAT_H_MM: DateTimeFormatter = DateTimeFormatter.ofPattern("H:mm")

/**
 * Дата и время по миллисекундам эпохи в часовом поясе устройства.
 */
fun getDateTime(millis: Long): ZonedDateTime = Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault())

/**
 * Количество без лишних нулей: 2.0 -> "2", 1.25 -> "1,25" (разделитель по локали).
 */
fun decimalFormat(amount: Double): String = DecimalFormat("0.###").format(amount)

fun String.decimalFormat(): String = toDoubleOrNull()?.let(::decimalFormat) ?: this
