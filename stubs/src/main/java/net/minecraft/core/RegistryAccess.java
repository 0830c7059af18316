// Stand-in for Minecraft's RegistryAccess (not served here).
package net.minecraft.core;

public class RegistryAccess {
}
