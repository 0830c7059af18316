// Stand-in for Forge's NetworkEvent (not served here).
package net.minecraftforge.network;

public class NetworkEvent {
    public static class Context {
        // The host runs everything on one thread, which is the client's main thread.
        public void enqueueWork(Runnable work) {
            work.run();
        }

        public void setPacketHandled(boolean handled) {
        }
    }
}
