// Stand-in for Minecraft's chat Component (not served here): literal or translated text with appended parts.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Component {
    // Translations of the loaded lang files, filled by the host.
    public static final Map<String, String> LANGUAGE = new HashMap<>();
    private final String text;
    private final boolean translated;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();

    private Component(String text, boolean translated, Object[] args) {
        this.text = text;
        this.translated = translated;
        this.args = args;
    }

    public static Component m_237113_(String text) {
        return new Component(text, false, new Object[0]);
    }

    public static Component m_237115_(String key) {
        return new Component(key, true, new Object[0]);
    }

    public static Component m_237110_(String key, Object... args) {
        return new Component(key, true, args);
    }

    // The plain renderer draws no colours.
    public Component m_130940_(ChatFormatting format) {
        return this;
    }

    public Component m_7220_(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public String getString() {
        String result = translated ? LANGUAGE.getOrDefault(text, text) : text;
        if (args.length > 0) {
            result = String.format(result, Arrays.stream(args)
                .map(arg -> arg instanceof Component component ? component.getString() : String.valueOf(arg)).toArray());
        }
        StringBuilder builder = new StringBuilder(result);
        siblings.forEach(sibling -> builder.append(sibling.getString()));
        return builder.toString();
    }
}
