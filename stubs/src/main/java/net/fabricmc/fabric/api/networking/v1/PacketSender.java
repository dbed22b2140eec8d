/* Stand-in for Fabric API's PacketSender: handed to the client's join listeners (none of them sends). */
package net.fabricmc.fabric.api.networking.v1;

public interface PacketSender {
}
