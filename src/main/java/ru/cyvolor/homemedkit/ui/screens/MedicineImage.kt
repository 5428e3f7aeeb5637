/*
 * Draws a medicine's picture from an image file path. When there is no picture, it draws a circle
 * filled with the theme's secondary container colour.
 */
package ru.cyvolor.homemedkit.ui.screens

import android.graphics.BitmapFactory
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap

/**
 * Изображение лекарства из файла image; без изображения - простая заглушка (круг цвета темы).
 */
@Composable
fun MedicineImage(image: String, modifier: Modifier) {
    // Decoding reruns only when image changes. An empty path skips decoding, and a file
    // BitmapFactory cannot decode also gives null, so both cases draw the circle.
    val bitmap = remember(image) { if (image.isEmpty()) null else BitmapFactory.decodeFile(image) }
    if (bitmap != null) Image(bitmap.asImageBitmap(), null, modifier)
    else Box(modifier.background(MaterialTheme.colorScheme.secondaryContainer, CircleShape))
}
