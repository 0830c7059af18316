// Stand-in for Minecraft's PlayerTeam (not served here): a name and its members' names.
package net.minecraft.world.scores;

import java.util.Collection;
import java.util.LinkedHashSet;

public class PlayerTeam {
    private final String name;
    private final Collection<String> players = new LinkedHashSet<>();

    public PlayerTeam(String name) {
        this.name = name;
    }

    public String m_5758_() {
        return name;
    }

    public Collection<String> m_6809_() {
        return players;
    }
}
