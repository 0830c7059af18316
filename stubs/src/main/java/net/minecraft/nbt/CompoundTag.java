// Stand-in for Minecraft's CompoundTag (not served here): named tags.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class CompoundTag extends Tag {
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    public Tag m_128365_(String key, Tag tag) {
        return tags.put(key, tag);
    }

    public CompoundTag m_128469_(String key) {
        return tags.get(key) instanceof CompoundTag compound ? compound : new CompoundTag();
    }

    public Set<String> m_128431_() {
        return tags.keySet();
    }

    public ListTag m_128437_(String key, int type) {
        if (tags.get(key) instanceof ListTag list && (list.size() == 0 || list.getElementType() == type)) return list;
        return new ListTag();
    }

    @Override
    byte getId() {
        return 10;
    }

    @Override
    void write(DataOutput output) throws IOException {
        for (Map.Entry<String, Tag> entry : tags.entrySet()) {
            output.writeByte(entry.getValue().getId());
            output.writeUTF(entry.getKey());
            entry.getValue().write(output);
        }
        output.writeByte(0);
    }

    static CompoundTag read(DataInput input) throws IOException {
        CompoundTag compound = new CompoundTag();
        for (byte type = input.readByte(); type != 0; type = input.readByte()) {
            String key = input.readUTF();
            compound.tags.put(key, Tag.read(type, input));
        }
        return compound;
    }
}
