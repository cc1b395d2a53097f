/*
 * Marks a sender entity as the console without adding members to SenderEntity.
 */
package me.elmemex.surfEventsRemake.abstractions.entities

interface ConsoleEntity: SenderEntity
