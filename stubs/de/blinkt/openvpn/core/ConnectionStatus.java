// Stand-in for the OpenVPN engine's connection levels.
package de.blinkt.openvpn.core;

/**
 * Has fewer levels than the real enum.
 */
public enum ConnectionStatus {
    LEVEL_CONNECTING,
    LEVEL_CONNECTED,
    LEVEL_NOTCONNECTED
}
