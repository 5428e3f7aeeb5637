package ru.cyvolor.homemedkit.ui.screens

import androidx.compose.runtime.Composable

/**
 * Content of the medicines FAB: the cached add icon, the same lambda on every recomposition.
 */
internal fun MedicinesFabContent(): @Composable () -> Unit =
    ComposableSingletonsMedicinesScreen.addIcon
