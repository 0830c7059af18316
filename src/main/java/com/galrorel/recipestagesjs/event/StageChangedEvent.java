/*
 * Defines an immutable Forge event that carries a player, a stage name and an added flag, all set
 * once by the constructor and read back through plain getters; it holds no other state.
 */
package com.galrorel.recipestagesjs.event;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Event;

public class StageChangedEvent extends Event {
    private final Player player;
    private final String stage;
    private final boolean added;

    public StageChangedEvent(Player player, String stage, boolean added) {
        this.player = player;
        this.stage = stage;
        this.added = added;
    }

    public Player getPlayer() {
        return player;
    }

    public String getStage() {
        return stage;
    }

    public boolean isAdded() {
        return added;
    }
}
