// Stand-in for Minecraft's NBT Tag (not served here): the binary NBT layout of the tag types the mod writes.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public abstract class Tag {
    abstract byte getId();

    abstract void write(DataOutput output) throws IOException;

    static Tag read(byte id, DataInput input) throws IOException {
        return switch (id) {
            case 8 -> StringTag.m_129297_(input.readUTF());
            case 9 -> ListTag.read(input);
            case 10 -> CompoundTag.read(input);
            default -> throw new IOException("Unsupported tag type " + id);
        };
    }
}
