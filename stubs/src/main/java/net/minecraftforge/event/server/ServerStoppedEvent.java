// Stand-in for Forge's ServerStoppedEvent (not the real class): the server has stopped, after its levels unloaded.
package net.minecraftforge.event.server;

import net.minecraftforge.eventbus.api.Event;

public class ServerStoppedEvent extends Event {
}
