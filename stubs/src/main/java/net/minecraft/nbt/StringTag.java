// Stand-in for Minecraft's StringTag (not served here).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class StringTag extends Tag {
    final String value;

    private StringTag(String value) {
        this.value = value;
    }

    public static StringTag m_129297_(String value) {
        return new StringTag(value);
    }

    @Override
    byte getId() {
        return 8;
    }

    @Override
    void write(DataOutput output) throws IOException {
        output.writeUTF(value);
    }
}
