package me.elmemex.surfEventsRemake.abstractions

/**
 * Key of a game task; task ids are declared here and beside the games and tasks that use them.
 */
interface MinigameTasksId
