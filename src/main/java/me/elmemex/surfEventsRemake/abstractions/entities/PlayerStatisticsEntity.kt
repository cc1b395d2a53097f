package me.elmemex.surfEventsRemake.abstractions.entities

/**
 * With zero total plays the default win rate is NaN, since the division is done in Double.
 */
data class PlayerStatisticsEntity(
    var wins: Int,
    var totalPlays: Int,
    val gameWins: Map<String, Int>,
    val gamePlays: Map<String, Int>,
    val typeWins: Map<String, Int>,
    val typePlays: Map<String, Int>,
    val winRate: Double = wins.toDouble() / totalPlays,
)
