/*
 * Posts event notices to a Discord webhook. The two send methods fill a configured message
 * template with the game name and pass it to sendWebHook, which wraps it in a JSON body and posts
 * it asynchronously with a shared OkHttp client. checkForNextEvents asks the schedule repository
 * for the next minigame and sends the next-event notice when that event is five minutes away. The
 * target URL starts empty and is set only by updateWebhook.
 */
package me.elmemex.surfEventsRemake.lite.extra.discord

import com.google.gson.Gson

import java.io.IOException
import java.time.LocalTime

import me.elmemex.surfEventsRemake.abstractions.entities.minutesFromNow
import me.elmemex.surfEventsRemake.application.config.MainConfigDiscordIntegration
import me.elmemex.surfEventsRemake.application.utils.placeholders
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Repositories
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Services
import me.elmemex.surfEventsRemake.lite.bukkit.utils.DayOfWeekMapper

import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

class DiscordIntegrationSystemImpl: DiscordIntegrationSystem {

    private val minigameScheduleRepository = Repositories.minigameScheduleRepository;
    private val logger = Services.loggerService

    private var webhookUrl = ""

    /**
     * One client is reused for every post, so its connection pool and dispatcher threads are
     * shared across calls.
     */
    private val client = OkHttpClient();

    override fun sendNextEventMessage(gameName: String){
        sendWebHook(MainConfigDiscordIntegration.NEXTEVENTMESSAGE.placeholders("event" to gameName))
    }

    override fun sendCurrentEventMessage(gameName: String){
        sendWebHook(MainConfigDiscordIntegration.STARTINGMESSAGE.placeholders("event" to gameName))
    }

    override fun updateWebhook(webhookUrl: String) {
        this.webhookUrl = webhookUrl;
    }

    /**
     * Does nothing when no minigame is scheduled. The notice fires only when the event is exactly 5
     * whole minutes ahead, on its weekday; seconds are dropped, so a gap of 5 min 59 s counts as 5.
     */
    override fun checkForNextEvents() {
        val nextEvent = minigameScheduleRepository.getNextMinigameScheduled();
        if(nextEvent!=null){
            val nextTime = nextEvent.datetime;
            val currentTime = LocalTime.now();

            // The current weekday from DayOfWeekMapper and LocalTime.now() both come from the
            // system clock and default zone.
            val difference = nextTime.minutesFromNow(DayOfWeekMapper().todayAsDomainDay(), currentTime);

            if(difference.toInt()==5){
                sendNextEventMessage(Services.minigameInfoService.getMinigameName(nextEvent.gameId))
            }

        }

    }

    private fun sendWebHook(content: String) {

        // Gson quotes and escapes the content so it stays valid JSON
        val json = """{
            "content": ${Gson().toJson(content)}
        }""".trimMargin()
        val body = json.toRequestBody("application/json".toMediaType())

        val request = Request.Builder()
            .url(webhookUrl)
            .post(body)
            .build()
        // enqueue returns at once and runs the callbacks on an OkHttp worker thread, so callers
        // never block and never see the outcome.
        client.newCall(request).enqueue(object : Callback {
            // OkHttp calls onFailure only for transport errors such as a refused connection or a
            // timeout. An HTTP reply of any status goes to onResponse.
            override fun onFailure(call: Call, e: IOException) {
                logger.debug("Webhook update error: ${e.message}")
                e.printStackTrace()
            }

            override fun onResponse(call: Call, response: Response) {
                // The body is closed so its pooled connection is released.
                response.close()
                logger.debug("Webhook response successfully sent to $webhookUrl")
            }
        })
    }
}
