/*
 * Counts wins and plays, overall and per game or type.
 */
package me.elmemex.surfEventsRemake.abstractions.entities

/**
 * winRate is fixed at construction; zero plays gives NaN or Infinity.
 */
data class PlayerStatisticsEntity(
    var wins: Int,
    var totalPlays: Int,
    val gameWins: MutableMap<String, Int>,
    val gamePlays: MutableMap<String, Int>,
    val typeWins: MutableMap<String, Int>,
    val typePlays: MutableMap<String, Int>,
    val winRate: Double = wins.toDouble() / totalPlays,
)
