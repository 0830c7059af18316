// Stand-in for Forge's DistExecutor (not served here): the host is a client with an integrated server.
package net.minecraftforge.fml;

import net.minecraftforge.api.distmarker.Dist;

import java.util.function.Supplier;

public class DistExecutor {
    public static void unsafeRunWhenOn(Dist dist, Supplier<Runnable> toRun) {
        if (dist == Dist.CLIENT) toRun.get().run();
    }
}
