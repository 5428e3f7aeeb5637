package ru.cyvolor.homemedkit.models.states

/**
 * State of the medicines screen.
 *
 * @param showAdding the add options above the FAB are open.
 * @param search text that the product name or alias must hold.
 * @param ascending product names sort from A to Z, else from Z to A.
 * @param kitId the one kit shown (the filter); null: every kit.
 * @param showKits the kits dialog is open.
 * @param showExit the confirmation before leaving the app is open.
 */
data class MedicinesState(
    val showAdding: Boolean = false,
    val search: String = "",
    val ascending: Boolean = true,
    val kitId: Long? = null,
    val showKits: Boolean = false,
    val showExit: Boolean = false
)
