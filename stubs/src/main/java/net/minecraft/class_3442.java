// Stand-in for Minecraft's ServerStatHandler (yarn stat.ServerStatHandler): the statistics the server keeps for a player.
package net.minecraft;

/**
 * Keeps values only in memory; Minecraft's also saves them and sends changes to the player.
 */
public class class_3442 extends class_3469 {
}
