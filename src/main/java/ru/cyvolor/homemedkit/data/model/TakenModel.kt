package ru.cyvolor.homemedkit.data.model

/**
 * A taken or not taken record of the history is drawn as an intake card.
 */
typealias TakenModel = IntakeModel
