/*
 * Writes log lines into one text file per day, named dd-MM-yyyy.txt, through Services.fileFactory
 * using paths under "log/", and deletes daily files older than a configured number of days. Each
 * of debug, error, warn and info finds today's file in the directory listing, creates it if
 * absent, and passes the file factory a line prefixed with the level and an HH:mm:ss time. testing
 * bypasses the files and prints to standard output. Listings use the directory given to the
 * constructor, while creation, writing and deletion go through "log/" relative paths.
 */
package me.elmemex.surfEventsRemake.lite.bukkit.adapters.services

import me.elmemex.surfEventsRemake.abstractions.services.LoggerService
import me.elmemex.surfEventsRemake.application.config.MainConfigLogSystem
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Services
import java.io.File
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import java.time.temporal.ChronoUnit

class FileLoggerServiceAdapter(private val directory: File) : LoggerService {
    init {
        if (!directory.exists()) {
            directory.mkdirs()
        }
        testing("logging Directories: ${directory.path}")
    }

    /**
     * Each call lists the directory to find today's file, so a day change between calls switches
     * to a new file automatically.
     */
    override fun debug(msg: String) {
        val filePath = "log/${getDayLogFilePath()}"

        Services.fileFactory.writeOnFile(filePath, "[debug] ${time()}: $msg")
    }

    override fun error(msg: String) {
        val filePath = "log/${getDayLogFilePath()}"

        Services.fileFactory.writeOnFile(filePath, "[error] ${time()}: $msg")
    }

    override fun warn(msg: String) {
        val filePath = "log/${getDayLogFilePath()}"

        Services.fileFactory.writeOnFile(filePath, "[warn] ${time()}: $msg")
    }

    override fun info(msg: String) {
        val filePath = "log/${getDayLogFilePath()}"

        Services.fileFactory.writeOnFile(filePath, "[info] ${time()}: $msg")
    }

    override fun testing(msg: String) {
        // Console output only at the special testing log level
        if (MainConfigLogSystem.LOG_LEVEL == 666) println("[LOGGING] $msg")
    }

    /**
     * Deletes a file only when its age in days is strictly greater than DELETEAFTERDAYS: with a
     * limit of 7, a file 8 days old gives difference 8 and is deleted, one exactly 7 days old is
     * kept.
     */
    override fun checkToDeleteFiles() {
        val todayDate = LocalDate.now()

        Services.loggerService.testing("[LogCleanup] === checkToDeleteFiles START ===")
        Services.loggerService.testing(
            "[LogCleanup] Today date=$todayDate deleteAfter=${MainConfigLogSystem.DELETEAFTERDAYS} days"
        )

        val files = Services.fileFactory.getDirectoryFileNames(directory)
        Services.loggerService.testing("[LogCleanup] Found files count=${files.size}")

        files.forEach { fileName ->
            Services.loggerService.testing("[LogCleanup] Processing file='$fileName'")

            try {
                // Takes the text before the first dot, which for "dd-MM-yyyy.txt" is the date.
                // Names that do not parse are logged and skipped, never deleted; only
                // DateTimeParseException is caught.
                val dateString = fileName.split(".")[0]
                Services.loggerService.testing("[LogCleanup] Extracted datePart='$dateString'")

                val fileDate = LocalDate.parse(
                    dateString,
                    DateTimeFormatter.ofPattern("dd-MM-yyyy")
                )
                Services.loggerService.testing("[LogCleanup] Parsed fileDate=$fileDate")

                // Positive for past dates; a file dated in the future gives a negative difference
                // and is kept.
                val difference = ChronoUnit.DAYS.between(fileDate, todayDate)
                Services.loggerService.testing("[LogCleanup] Difference (today - file)=$difference")

                if (difference > MainConfigLogSystem.DELETEAFTERDAYS) {
                    Services.loggerService.testing("[LogCleanup] Deleting file='$fileName'")

                    val filePath = "log/$fileName"
                    Services.fileFactory.deleteFile(filePath)
                } else {
                    Services.loggerService.testing("[LogCleanup] Keeping file='$fileName'")
                }
            } catch (ex: DateTimeParseException) {
                Services.loggerService.testing("[LogCleanup][WARN] Failed to parse date from file='$fileName'")
                Services.loggerService.testing("[LogCleanup][WARN] Reason=${ex.message}")
                ex.printStackTrace()
            }
        }

        Services.loggerService.testing("[LogCleanup] === checkToDeleteFiles END ===")
    }

    /**
     * Returns a bare file name, not a path; callers prefix "log/". Both branches yield the same
     * "dd-MM-yyyy.txt" name.
     */
    private fun getDayLogFilePath(): String {
        val today = LocalDate.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy"))

        val fileName = Services.fileFactory.getDirectoryFileNames(directory)
            .firstOrNull { file -> file == "$today.txt" } ?: return createDailyLogFile()

        return fileName
    }

    private fun createDailyLogFile(): String {
        val today = LocalDate.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy"))
        val fileName = "$today.txt"

        // The file is created through the file factory before its name is returned, so the first
        // write of the day has a file to go to.
        Services.fileFactory.createFile("log/$fileName")

        return fileName
    }


    /**
     * Time of day only, because the date is already carried by the file name.
     */
    private fun time(): String {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("HH:mm:ss"))
    }
}
