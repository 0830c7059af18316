// Stand-in for Minecraft's ListTag (not served here): tags of one type.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends Tag {
    private final List<Tag> tags = new ArrayList<>();

    public boolean add(Tag tag) {
        return tags.add(tag);
    }

    public int size() {
        return tags.size();
    }

    public String m_128778_(int index) {
        return tags.get(index) instanceof StringTag string ? string.value : "";
    }

    byte getElementType() {
        return tags.isEmpty() ? 0 : tags.get(0).getId();
    }

    @Override
    byte getId() {
        return 9;
    }

    @Override
    void write(DataOutput output) throws IOException {
        output.writeByte(getElementType());
        output.writeInt(tags.size());
        for (Tag tag : tags) {
            tag.write(output);
        }
    }

    static ListTag read(DataInput input) throws IOException {
        byte type = input.readByte();
        int size = input.readInt();
        ListTag list = new ListTag();
        for (int i = 0; i < size; i++) {
            list.add(Tag.read(type, input));
        }
        return list;
    }
}
