package com.alletec.doris.plugin;

/**
 * A part handed to a player at its construction, in a list of plugins (beacons, progress
 * reports); the player's callers name only the type.
 */
public interface Plugin {
}
