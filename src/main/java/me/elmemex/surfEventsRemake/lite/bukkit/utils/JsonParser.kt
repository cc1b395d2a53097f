/*
 * Reads JSON from files or strings into typed values with Gson and writes values as pretty-printed
 * JSON. The reified type parameters build a TypeToken, so generic targets such as lists and maps
 * keep their element types. File parsing logs syntax and I/O errors through the shared logger and
 * returns null, while string parsing lets Gson's exceptions propagate.
 */
package me.elmemex.surfEventsRemake.lite.bukkit.utils

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonIOException
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken

import java.io.File

import me.elmemex.surfEventsRemake.abstractions.services.LoggerService
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Services

class JsonParser {
    /**
     * Stays public because the public inline functions refer to it.
     */
    val logger: LoggerService = Services.loggerService
    inline fun <reified T> parseFromJsonToContent(file: File): T? {
        val gson = Gson()
        val type = object: TypeToken<T>(){}.type

        // Errors from opening the file itself are not caught here.
        file.reader().use { reader ->
            try {
                return gson.fromJson<T?>(reader, type)
            }
            catch (e: JsonSyntaxException) {
                logger.error("Error trying to read ${file.name}: ${e.message}")
                e.printStackTrace()
            }
            catch (e: JsonIOException) {
                logger.error("Error trying to read ${file.name}: ${e.message}")
                e.printStackTrace()
            }
        }

        return null
    }

    fun <T> parseToJsonFromContent(content: T): String {
        val gson = GsonBuilder().setPrettyPrinting().create()

        return gson.toJson(content)
    }

    inline fun <reified T> parseToContentFromJson(content: String): T? {
        val gson = Gson()
        val type = object: TypeToken<T>(){}.type

        return gson.fromJson<T?>(content, type)
    }
}
