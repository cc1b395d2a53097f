/*
 * Gives song names their own type, which as an inline class is usually unboxed at runtime.
 */
package me.elmemex.surfEventsRemake.abstractions.features

@JvmInline
value class MusicId(val songName: String)
