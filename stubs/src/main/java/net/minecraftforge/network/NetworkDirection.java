// Stand-in for Forge's NetworkDirection (not served here).
package net.minecraftforge.network;

public enum NetworkDirection {
    PLAY_TO_CLIENT
}
