// Stand-in for Minecraft's NbtIo (not served here): an uncompressed NBT file with an unnamed root compound.
package net.minecraft.nbt;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class NbtIo {
    public static void m_128955_(CompoundTag tag, File file) throws IOException {
        try (DataOutputStream output = new DataOutputStream(new FileOutputStream(file))) {
            output.writeByte(tag.getId());
            output.writeUTF("");
            tag.write(output);
        }
    }

    public static CompoundTag m_128953_(File file) throws IOException {
        if (!file.exists()) return null;
        try (DataInputStream input = new DataInputStream(new FileInputStream(file))) {
            if (input.readByte() != 10) throw new IOException("Root tag must be a named compound tag");
            input.readUTF();
            return CompoundTag.read(input);
        }
    }
}
