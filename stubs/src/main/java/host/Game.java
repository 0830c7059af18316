// Stand-in for the game: loads the mod as Forge and KubeJS do, starts an integrated server with one client, and reads console lines.
package host;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import dev.latvian.mods.kubejs.KubeJSPlugin;
import dev.latvian.mods.kubejs.script.BindingsEvent;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.CraftingScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.ShapelessRecipe;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerContainerEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStartingEvent;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.ContextFactory;
import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.Scriptable;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

public class Game {
    private final RecipeManager recipes = new RecipeManager();
    private final Minecraft client = new Minecraft();
    private final ClientLevel clientLevel = new ClientLevel(recipes);
    private final Level level = new Level(false, recipes);
    private final CommandDispatcher<CommandSourceStack> commands = new CommandDispatcher<>();
    private MinecraftServer server;
    private CraftingScreen screen;

    public static void main(Path modRoot, Path gameFolder) throws Exception {
        Game game = new Game();
        game.loadMod(modRoot);
        game.runServerScripts(modRoot, gameFolder.resolve("kubejs/server_scripts"));
        game.startServer(gameFolder.resolve("world"));
        game.console(new BufferedReader(new InputStreamReader(System.in)));
    }

    // Builds the @Mod class of the id in mods.toml and registers every @Mod.EventBusSubscriber class; loads the lang files.
    private void loadMod(Path root) throws Exception {
        Matcher modId = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"").matcher(Files.readString(root.resolve("META-INF/mods.toml")));
        if (!modId.find()) throw new IllegalStateException("mods.toml names no modId");
        String modClass = null;
        List<String> subscribers = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.toList()) {
                if (file.toString().endsWith("/lang/en_us.json")) {
                    for (Map.Entry<String, JsonElement> entry : JsonParser.parseString(Files.readString(file)).getAsJsonObject().entrySet()) {
                        Component.LANGUAGE.put(entry.getKey(), entry.getValue().getAsString());
                    }
                }
                if (!file.toString().endsWith(".class")) continue;
                ClassNode node = new ClassNode();
                new ClassReader(Files.readAllBytes(file)).accept(node, ClassReader.SKIP_CODE);
                for (AnnotationNode annotation : node.visibleAnnotations == null ? List.<AnnotationNode>of() : node.visibleAnnotations) {
                    String name = node.name.replace('/', '.');
                    if (annotation.desc.equals("Lnet/minecraftforge/fml/common/Mod;") && modId.group(1).equals(annotation.values.get(1))) modClass = name;
                    if (annotation.desc.equals("Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;")) subscribers.add(name);
                }
            }
        }
        if (modClass == null) throw new IllegalStateException("No @Mod class for " + modId.group(1));
        ClassLoader loader = Game.class.getClassLoader();
        Class.forName(modClass, true, loader).getConstructor().newInstance();
        for (String subscriber : subscribers) {
            MinecraftForge.EVENT_BUS.register(Class.forName(subscriber, true, loader));
        }
        System.out.println("Loaded mod " + modId.group(1));
    }

    // Builds the KubeJS plugins named in kubejs.plugins.txt, binds what they add, and runs each server script.
    private void runServerScripts(Path root, Path scripts) throws Exception {
        Context context = new ContextFactory() {
            @Override
            protected boolean hasFeature(Context cx, int feature) {
                return feature == Context.FEATURE_ENHANCED_JAVA_ACCESS || super.hasFeature(cx, feature);
            }
        }.enterContext();
        context.setLanguageVersion(Context.VERSION_ES6);
        Scriptable scope = context.initStandardObjects();
        Path plugins = root.resolve("kubejs.plugins.txt");
        for (String plugin : Files.exists(plugins) ? Files.readAllLines(plugins) : List.<String>of()) {
            if (plugin.isBlank()) continue;
            KubeJSPlugin instance = (KubeJSPlugin) Class.forName(plugin.trim(), true, Game.class.getClassLoader()).getConstructor().newInstance();
            instance.registerBindings(new BindingsEvent(scope));
        }
        if (!Files.isDirectory(scripts)) return;
        try (Stream<Path> files = Files.list(scripts)) {
            for (Path script : files.filter(file -> file.toString().endsWith(".js")).sorted().toList()) {
                try {
                    context.evaluateString(scope, Files.readString(script), script.getFileName().toString(), 1, null);
                    System.out.println("Ran script " + script.getFileName());
                } catch (RhinoException e) {
                    System.out.println("script error: " + e.getMessage());
                }
            }
        }
    }

    private void startServer(Path world) {
        server = new MinecraftServer(world);
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(commands));
        MinecraftForge.EVENT_BUS.post(new ServerStartingEvent(server));
        System.out.println("Server started");
    }

    private void console(BufferedReader input) throws IOException {
        // Typing stop or reaching end of input only leaves this loop. No stopping event is posted
        // and nothing is saved, unlike a Minecraft server shutting down.
        for (String line = input.readLine(); line != null && !line.trim().equals("stop"); line = input.readLine()) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            if (System.console() == null) System.out.println("> " + line);
            try {
                run(line, line.split("\\s+"));
            } catch (RuntimeException e) {
                System.out.println("error: " + e.getMessage());
            }
        }
    }

    private void run(String line, String[] words) {
        if (line.startsWith("/")) {
            command(line.substring(1), null);
            return;
        }
        switch (words[0]) {
            case "login" -> login(words[1]);
            case "logout" -> logout(player(words[1]));
            case "team" -> server.m_129896_().m_83492_(words[1]).m_6809_().addAll(Arrays.asList(words).subList(2, words.length));
            // Recipes come from console lines, one shapeless recipe each, whereas Minecraft loads
            // them from data packs.
            case "recipe" -> recipes.add(RecipeType.f_44107_, new ShapelessRecipe(new ResourceLocation(words[1]),
                new ItemStack(item(words[2])), Arrays.stream(words, 3, words.length).map(this::item).toList()));
            case "craft" -> craft(player(words[1]), Arrays.copyOfRange(words, 2, words.length));
            case "close" -> close(player(words[1]));
            case "tooltip" -> new ItemStack(item(words[1])).getTooltipLines(client.f_91074_, TooltipFlag.NORMAL)
                .forEach(tooltipLine -> System.out.println(tooltipLine.getString()));
            case "screen" -> {
                if (screen == null) throw new IllegalStateException("no crafting screen is open");
                screen.render(new GuiGraphics(), 0, 0, 0);
            }
            default -> {
                if (words.length < 2 || !words[1].startsWith("/")) throw new IllegalArgumentException("unknown line: " + line);
                command(line.substring(line.indexOf('/') + 1), player(words[0]));
            }
        }
    }

    // The console runs commands at permission level 4, players at level 0.
    private void command(String command, ServerPlayer player) {
        try {
            commands.execute(command, new CommandSourceStack(server, player, player == null ? 4 : 0, System.out::println));
        } catch (CommandSyntaxException e) {
            System.out.println("error: " + e.getMessage());
        }
    }

    // The first player to log in while the client has none is the client's own player.
    private void login(String name) {
        // A second login under a name already online fails here, whereas Minecraft disconnects the
        // older session instead.
        if (server.m_6846_().m_11255_(name) != null) throw new IllegalArgumentException(name + " is already online");
        ServerPlayer player = new ServerPlayer(server, level, name);
        System.out.println(name + " joined the game");
        if (client.f_91074_ == null) {
            client.f_91073_ = clientLevel;
            client.f_91074_ = new Player(clientLevel, name);
            MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn());
        }
        server.m_6846_().m_11314_().add(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    private void logout(ServerPlayer player) {
        if (isClientPlayer(player)) {
            MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
            client.f_91074_ = null;
            client.f_91073_ = null;
            screen = null;
        }
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        server.m_6846_().m_11314_().remove(player);
        System.out.println(player.m_7755_().getString() + " left the game");
    }

    // Opens a crafting table, fills the grid, sets the result from the matching recipe and runs one server tick.
    private void craft(ServerPlayer player, String[] items) {
        CraftingMenu menu = new CraftingMenu();
        player.f_36096_ = menu;
        MinecraftForge.EVENT_BUS.post(new PlayerContainerEvent.Open(player, menu));
        if (isClientPlayer(player)) screen = new CraftingScreen(menu, client, 427, 240);
        for (int slot = 0; slot < items.length; slot++) {
            menu.m_38853_(slot + 1).m_5852_(new ItemStack(item(items[slot])));
        }
        CraftingContainer grid = (CraftingContainer) menu.m_38853_(1).f_40218_;
        // The result is set once, after the whole grid is filled, whereas Minecraft's crafting
        // menu recomputes it on each slot change.
        menu.m_38853_(0).m_5852_(recipes.m_44015_(RecipeType.f_44107_, grid, level)
            .map(recipe -> recipe.m_8043_(level.m_9598_())).orElse(ItemStack.f_41583_));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, server));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, server));
        printResult(menu);
    }

    private void close(ServerPlayer player) {
        AbstractContainerMenu menu = player.f_36096_;
        if (menu == null) throw new IllegalStateException(player.m_7755_().getString() + " has no menu open");
        MinecraftForge.EVENT_BUS.post(new PlayerContainerEvent.Close(player, menu));
        printResult(menu);
        player.f_36096_ = null;
        if (isClientPlayer(player)) screen = null;
    }

    private void printResult(AbstractContainerMenu menu) {
        ItemStack result = menu.m_38853_(0).m_7993_();
        System.out.println("result: " + (result.m_41619_() ? "empty" : BuiltInRegistries.f_257033_.m_7981_(result.m_41720_())));
    }

    private boolean isClientPlayer(Player player) {
        return client.f_91074_ != null && client.f_91074_.m_20148_().equals(player.m_20148_());
    }

    private ServerPlayer player(String name) {
        ServerPlayer player = server.m_6846_().m_11255_(name);
        if (player == null) throw new IllegalArgumentException(name + " is not online");
        return player;
    }

    private Item item(String id) {
        ResourceLocation location = new ResourceLocation(id);
        Item item = BuiltInRegistries.f_257033_.get(location);
        // An unknown id gets a new Item registered on the spot, whereas Minecraft's frozen item
        // registry gives air for an unknown id.
        return item != null ? item : BuiltInRegistries.f_257033_.register(location, new Item());
    }
}
