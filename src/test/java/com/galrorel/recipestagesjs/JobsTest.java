/*
 * Drives the mod end to end through console text. A test may first write a KubeJS server script
 * into its temporary game folder. host() then starts the host jar in a child JVM, pipes it console
 * lines and returns everything the host printed. reply() cuts that output down to what one typed
 * line produced, so each assertion can target a single command. Host runs within one test share
 * the game folder, so stages saved by one run are loaded by the next. Only the last test calls the
 * stage managers directly, in this JVM, against items and recipes it registers itself.
 */
package com.galrorel.recipestagesjs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Pattern;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.ShapelessRecipe;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Each job through the stand-in host, in a JVM of its own (Mixin allows one transformer a JVM).
class JobsTest {
    /**
     * A console "recipe" line gives the recipe id, then the result item, then the ingredients.
     * This one adds a shapeless recipe that turns one iron ingot into an iron pickaxe, so "craft
     * Steve minecraft:iron_ingot" matches it.
     */
    private static final String PICKAXE = "recipe minecraft:iron_pickaxe minecraft:iron_pickaxe minecraft:iron_ingot";

    /**
     * JUnit injects a fresh directory for each test, and every host() call in that test points the
     * child at the same one.
     */
    @TempDir
    Path game;

    /**
     * The jar and class paths are relative, so this needs the project root as working directory.
     * Stderr is merged so that script errors and normal lines arrive in one text, in print order.
     */
    private String host(String... lines) throws Exception {
        Process process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
            "-jar", "stubs/target/host.jar", "target/classes", game.toString()).redirectErrorStream(true).start();
        // Closing stdin is what ends the host: its console loop stops at end of input. That is why
        // the last line needs no trailing newline and why readAllBytes below can reach the end of
        // the stream.
        try (OutputStream input = process.getOutputStream()) {
            input.write(String.join("\n", lines).getBytes());
        }
        String output = new String(process.getInputStream().readAllBytes());
        process.waitFor();
        return output;
    }

    /**
     * Each call overwrites the same test.js, so a test has at most one script. The host reads
     * scripts only at start, so this must run before host().
     */
    private void script(String text) throws Exception {
        Files.writeString(Files.createDirectories(game.resolve("kubejs/server_scripts")).resolve("test.js"), text);
    }

    // What the host printed for the last typing of that line.
    private static String reply(String output, String line) {
        // lastIndexOf finds the host's echo of the line, and the +3 skips the "> " before it and
        // the newline after it. The cut then stops at the next echo. For output "> a\nX\n> b\n"
        // and line "a", the echo sits at 0, rest begins at 4 as "X\n> b\n", and the reply is
        // "X\n". The reply of the final line runs to the end of the output.
        String rest = output.substring(output.lastIndexOf("> " + line + "\n") + line.length() + 3);
        return rest.contains("> ") ? rest.substring(0, rest.indexOf("> ")) : rest;
    }

    @Test
    void modLoadsWithItsListenersPacketsMixinsAndPlugin() throws Exception {
        script("RecipeStaging.stageItem('iron', 'minecraft:iron_sword')");
        String output = host("login Steve", "tooltip minecraft:iron_sword");
        // The mod loads before scripts run, and both happen before the server starts, so the
        // bindings exist when test.js runs.
        assertTrue(output.contains("Loaded mod recipestagesjs\nRan script test.js\nServer started"), output);
        // The client learns the script's item stage from the packet sent at login. The tooltip
        // then prints the item id followed by its stage line.
        assertTrue(output.endsWith("[client] received SyncScriptDataPacket\n> tooltip minecraft:iron_sword\nminecraft:iron_sword\nStage: iron\n"), output);
    }

    @Test
    void serverStartLoadsTheSavedStages() throws Exception {
        host("login Steve", "/stage add Steve iron");
        // The first run ends when its input closes, and by then the stage has been saved under the
        // world folder.
        assertTrue(Files.exists(game.resolve("world/data/recipestages.dat")));
        // A second host run on the same folder is a server restart, so this reply can only come
        // from the saved file.
        assertEquals("Your stages: iron\n", reply(host("login Steve", "Steve /stage list"), "Steve /stage list"));
        PlayerStageManager.init(new MinecraftServer(game.resolve("world")));
        // Initialising for a folder with no save must discard what the first init loaded. The
        // final assertion checks this with a player built in this JVM.
        PlayerStageManager.init(new MinecraftServer(game.resolve("new")));
        assertFalse(PlayerStageManager.hasStage(new Player(new Level(false, new RecipeManager()), "Steve"), "iron"));
    }

    @Test
    void addGrantsQuotedStagesAndSyncsTheClient() throws Exception {
        String output = host("login Steve", "/stage add Steve \"iron age\"", "Steve /stage list", "/stage add Bob iron", "/stage add Steve iron:age");
        // The quoted argument keeps its space. Adding a stage also sends the stages packet to the
        // client before the confirmation line is printed.
        assertEquals("[client] received SyncStagesPacket\nAdded stage iron age to Steve\n", reply(output, "/stage add Steve \"iron age\""));
        assertEquals("Your stages: iron age\n", reply(output, "Steve /stage list"));
        // Bob never logged in.
        assertEquals("error: Could not add the stage: No player was found\n", reply(output, "/stage add Bob iron"));
        // The colon is not among the characters an unquoted argument allows, so the command fails
        // while parsing.
        assertTrue(reply(output, "/stage add Steve iron:age").startsWith("error: Invalid unquoted string"), output);
    }

    @Test
    void removeTakesOneStage() throws Exception {
        String output = host("login Steve", "/stage add Steve iron", "/stage add Steve gold", "/stage remove Steve iron", "Steve /stage list");
        assertTrue(reply(output, "/stage remove Steve iron").endsWith("Removed stage iron from Steve\n"), output);
        assertEquals("Your stages: gold\n", reply(output, "Steve /stage list"));
    }

    @Test
    void clearTakesEveryStageAndTheClientLearnsIt() throws Exception {
        script("RecipeStaging.stageRecipe('iron', 'minecraft:iron_pickaxe')");
        // Steve crafts the iron-staged pickaxe while holding iron. He then clears his stages with
        // the crafting menu still open, closes it and crafts again.
        String output = host("login Steve", PICKAXE, "/stage add Steve iron", "/stage add Steve gold", "craft Steve minecraft:iron_ingot",
            "screen", "/stage clear Steve", "Steve /stage list", "close Steve", "craft Steve minecraft:iron_ingot", "screen");
        assertTrue(reply(output, "/stage clear Steve").endsWith("Cleared every stage of Steve\n"), output);
        assertEquals("Your stages: \n", reply(output, "Steve /stage list"));
        // Splitting on the text and subtracting one counts how often it appears, here once in the
        // whole output. The first screen drew nothing, and only the screen after the clear shows
        // the missing stage.
        assertEquals(1, output.split("Stage: iron").length - 1, output);
        assertTrue(reply(output, "screen").contains("Stage: iron"), output);
    }

    @Test
    void listShowsThePlayersOwnStagesAndNothingToTheConsole() throws Exception {
        String output = host("login Steve", "login Alex", "/stage add Steve iron", "/stage add Alex gold", "Steve /stage list", "/stage list");
        assertEquals("Your stages: iron\n", reply(output, "Steve /stage list"));
        // The console is not a player, so list prints nothing for it.
        assertEquals("", reply(output, "/stage list"));
    }

    @Test
    void teamStageGoesToEveryOnlineMember() throws Exception {
        // Bob is a team member but never logged in, so only Steve and Alex can receive the stage.
        String output = host("login Steve", "login Alex", "team miners Steve Alex Bob", "/stage add team miners iron",
            "Alex /stage list", "/stage add team nope iron");
        assertTrue(reply(output, "/stage add team miners iron").endsWith("Added stage iron to the online members of team miners\n"), output);
        assertEquals("Your stages: iron\n", reply(output, "Alex /stage list"));
        // A team name nobody created gives an error instead of silently adding nothing.
        assertEquals("error: Team nope not found\n", reply(output, "/stage add team nope iron"));
    }

    @Test
    void onlyOperatorsChangeStages() throws Exception {
        // Each line comes from Steve, a level-0 player, and the changing subcommands require more
        // than that. The dispatcher therefore skips them and reports each line as unknown rather
        // than denied.
        String[] changes = {"Steve /stage add Steve iron", "Steve /stage remove Steve iron", "Steve /stage clear Steve", "Steve /stage add team t iron"};
        String output = host("login Steve", "team t Steve", changes[0], changes[1], changes[2], changes[3], "Steve /stage list");
        for (String change : changes) {
            assertTrue(reply(output, change).startsWith("error: Unknown or incomplete command"), output);
        }
        // None of the attempts granted anything.
        assertEquals("Your stages: \n", reply(output, "Steve /stage list"));
    }

    @Test
    void stagesOutliveLogoutAnotherPlayersSaveAndRestart() throws Exception {
        // Steve's stage must survive both his logout and the save caused by a change to Alex while
        // he is away.
        String output = host("login Alex", "login Steve", "/stage add Steve iron", "logout Steve", "/stage add Alex gold", "login Steve", "Steve /stage list");
        assertEquals("Your stages: iron\n", reply(output, "Steve /stage list"));
        // A fresh host run on the same game folder is a restart of the server.
        assertEquals("Your stages: iron\n", reply(host("login Steve", "Steve /stage list"), "Steve /stage list"));
    }

    @Test
    void recipeStagingBindingStagesUntilAnInvalidId() throws Exception {
        script("""
            RecipeStaging.stageRecipe('iron', 'minecraft:iron_pickaxe')
            RecipeStaging.stageRecipes('gold', ['minecraft:golden_apple', 'minecraft:golden_carrot'])
            RecipeStaging.stageItems('diamond', ['minecraft:diamond_sword', 'Bad Id', 'minecraft:diamond_axe'])
            RecipeStaging.stageItem('never', 'minecraft:stick')
            """);
        String output = host("tooltip minecraft:iron_pickaxe", "tooltip minecraft:golden_carrot", "tooltip minecraft:diamond_sword",
            "tooltip minecraft:diamond_axe", "tooltip minecraft:stick");
        // 'Bad Id' is not a valid resource location, and the exception thrown for it reaches the
        // script as a wrapped error.
        assertTrue(output.contains("script error: Wrapped java.lang.IllegalArgumentException: Non [a-z0-9/._-] character in path"), output);
        // Staging runs in order and stops at the bad id. diamond_sword, before it in the list, has
        // its stage, while diamond_axe, after it, does not. The stick line never runs because the
        // script stops at the error.
        assertTrue(output.endsWith("minecraft:iron_pickaxe\nStage: iron\n> tooltip minecraft:golden_carrot\nminecraft:golden_carrot\nStage: gold\n"
            + "> tooltip minecraft:diamond_sword\nminecraft:diamond_sword\nStage: diamond\n> tooltip minecraft:diamond_axe\nminecraft:diamond_axe\n"
            + "> tooltip minecraft:stick\nminecraft:stick\n"), output);
    }

    @Test
    void recipeStagesJsStagesIdFirstWithOrWithoutDescription() throws Exception {
        script("""
            RecipeStagesJS.stageRecipe('minecraft:golden_apple', 'gold', 'Reach the gold age')
            RecipeStagesJS.stageRecipes(['minecraft:cake', 'minecraft:bread'], 'food', 'Learn to bake')
            RecipeStagesJS.stageRecipes(['minecraft:torch'], 'light')
            RecipeStagesJS.stageRecipe('minecraft:lantern', 'light')
            """);
        String output = host("tooltip minecraft:golden_apple", "tooltip minecraft:bread", "tooltip minecraft:torch", "tooltip minecraft:lantern");
        // A description, when given, is printed on its own line under the stage line. The two
        // light entries show both the list form and the single form without one.
        assertTrue(output.endsWith("minecraft:golden_apple\nStage: gold\nReach the gold age\n> tooltip minecraft:bread\nminecraft:bread\nStage: food\n"
            + "Learn to bake\n> tooltip minecraft:torch\nminecraft:torch\nStage: light\n> tooltip minecraft:lantern\nminecraft:lantern\nStage: light\n"), output);
    }

    @Test
    void craftingResultIsEmptiedWithoutTheRecipeStageElseTheItemStage() throws Exception {
        script("""
            RecipeStaging.stageRecipe('iron', 'minecraft:iron_pickaxe')
            RecipeStaging.stageItem('steel', 'minecraft:iron_pickaxe')
            RecipeStaging.stageItem('gold', 'minecraft:golden_apple')
            """);
        // Shapeless crafting accepts the apple's ingredients in the other order from the recipe
        // line.
        String apple = "craft Steve minecraft:gold_ingot minecraft:apple";
        String output = host("login Steve", PICKAXE, "recipe minecraft:golden_apple minecraft:golden_apple minecraft:apple minecraft:gold_ingot",
            "craft Steve minecraft:iron_ingot", apple, "/stage add Steve iron", "craft Steve minecraft:iron_ingot", "/stage add Steve gold",
            apple, "craft Steve minecraft:stick", apple, "/stage remove Steve gold", "close Steve");
        // Collects every "result:" line in order: one per craft line plus one from close.
        List<String> results = Pattern.compile("result: \\S+").matcher(output).results().map(match -> match.group()).toList();
        // Traced in order: with no stages, both crafts give empty. With iron, the pickaxe is
        // crafted even though its item stage, steel, is missing. With gold, the apple is crafted.
        // The stick has no recipe and gives empty. The apple crafts again. After gold is removed
        // with the menu still open, close reports the result as empty.
        assertEquals(List.of("result: empty", "result: empty", "result: minecraft:iron_pickaxe", "result: minecraft:golden_apple",
            "result: empty", "result: minecraft:golden_apple", "result: empty"), results, output);
    }

    @Test
    void loginSyncsStagesAndScriptDataToTheClient() throws Exception {
        script("RecipeStaging.stageRecipe('iron', 'minecraft:iron_pickaxe')");
        String output = host("login Steve", "/stage add Steve iron", "logout Steve", "login Steve", PICKAXE, "craft Steve minecraft:iron_ingot", "screen");
        // One login of the client's own player sends both packets, stages first.
        assertEquals("Steve joined the game\n[client] received SyncStagesPacket\n[client] received SyncScriptDataPacket\n", reply(output, "login Steve"));
        // Steve's iron from before the logout is synced at the new login, so the screen draws no
        // missing stage.
        assertFalse(reply(output, "screen").contains("Stage:"), output);
    }

    @Test
    void tooltipShowsTheItemStageAndTheStageOfTheRecipeWithTheSameId() throws Exception {
        script("""
            RecipeStaging.stageItem('iron', 'minecraft:iron_sword')
            RecipeStagesJS.stageRecipe('minecraft:iron_sword', 'steel', 'Forge steel')
            """);
        String output = host("tooltip minecraft:iron_sword", "tooltip minecraft:stick");
        // The item's own stage line comes first, then the stage and description of the recipe
        // sharing the item's id. An unstaged item prints only its id.
        assertEquals("minecraft:iron_sword\nStage: iron\nStage: steel\nForge steel\n", reply(output, "tooltip minecraft:iron_sword"));
        assertEquals("minecraft:stick\n", reply(output, "tooltip minecraft:stick"));
    }

    @Test
    void craftingScreenDrawsTheMissingStageUnderTheOutput() throws Exception {
        script("RecipeStagesJS.stageRecipe('minecraft:iron_pickaxe', 'iron', 'Mine iron')");
        String output = host("login Steve", PICKAXE, "craft Steve minecraft:iron_ingot", "screen", "/stage add Steve iron", "craft Steve minecraft:iron_ingot", "screen");
        // These draw lines can only come from the first screen, drawn before Steve had iron.
        assertTrue(output.contains("draw \"Stage: iron\" at 216,97\ndraw \"Mine iron\" at 222,109\n"), output);
        // reply picks the last screen, drawn after iron was added.
        assertFalse(reply(output, "screen").contains("Stage:"), output);
    }

    @Test
    void canUseRecipeNeedsTheRecipeStageAndTheResultStage() {
        Item pickaxe = BuiltInRegistries.f_257033_.register(new ResourceLocation("test:pickaxe"), new Item());
        ShapelessRecipe staged = new ShapelessRecipe(new ResourceLocation("test:staged"), new ItemStack(pickaxe), List.of());
        ShapelessRecipe free = new ShapelessRecipe(new ResourceLocation("test:free"), new ItemStack(new Item()), List.of());
        RecipeStageManager.stageRecipe("iron", new ResourceLocation("test:staged"), null);
        RecipeStageManager.stageItem("steel", new ResourceLocation("test:pickaxe"));
        Player player = new Player(new Level(false, new RecipeManager()), "Steve");
        PlayerStageManager.addStage(player, "iron");
        // Holding only the recipe stage is not enough here, because the result item needs steel.
        assertFalse(RecipeStageManager.canUseRecipe(player, staged));
        PlayerStageManager.addStage(player, "steel");
        assertTrue(RecipeStageManager.canUseRecipe(player, staged));
        // A recipe whose id and result carry no stage is usable by a player with no stages.
        assertTrue(RecipeStageManager.canUseRecipe(new Player(new Level(false, new RecipeManager()), "Alex"), free));
    }
}
