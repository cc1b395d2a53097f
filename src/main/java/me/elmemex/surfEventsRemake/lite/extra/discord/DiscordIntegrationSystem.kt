/*
 * Declares Discord webhook operations: setting the URL, sending event notices and checking
 * upcoming events.
 */
package me.elmemex.surfEventsRemake.lite.extra.discord

interface DiscordIntegrationSystem {
    fun sendNextEventMessage(gameName: String);
    fun sendCurrentEventMessage(gameName: String);
    fun updateWebhook(webhookUrl: String)
    fun checkForNextEvents();
}
