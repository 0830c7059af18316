// Stand-in for Forge's PacketDistributor (not served here): which connected players a packet reaches.
package net.minecraftforge.network;

import net.minecraft.server.level.ServerPlayer;

import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

public class PacketDistributor<T> {
    public static final PacketDistributor<Supplier<ServerPlayer>> PLAYER =
        new PacketDistributor<>(player -> id -> player.get().m_20148_().equals(id));
    public static final PacketDistributor<Void> ALL = new PacketDistributor<>(nothing -> id -> true);

    private final Function<T, Predicate<UUID>> targets;

    private PacketDistributor(Function<T, Predicate<UUID>> targets) {
        this.targets = targets;
    }

    public PacketTarget with(T argument) {
        return new PacketTarget(targets.apply(argument));
    }

    public PacketTarget noArg() {
        return with(null);
    }

    /**
     * Only a UUID test here; Forge's target sends packets over network connections.
     */
    public record PacketTarget(Predicate<UUID> reaches) {
    }
}
