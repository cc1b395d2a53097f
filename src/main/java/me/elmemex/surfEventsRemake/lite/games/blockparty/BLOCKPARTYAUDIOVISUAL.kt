/*
 * Stateless singleton MinigameTasksId; BlockPartyAudioVisualTask registers its countdown task
 * under it.
 */
package me.elmemex.surfEventsRemake.lite.games.blockparty

import me.elmemex.surfEventsRemake.abstractions.MinigameTasksId

object BLOCKPARTYAUDIOVISUAL : MinigameTasksId
