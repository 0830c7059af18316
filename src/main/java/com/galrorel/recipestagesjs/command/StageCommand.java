/*
 * Registers the /stage command tree and runs each branch against PlayerStageManager. list reports
 * the caller's own stages with no requires check, while add, remove, clear and the team form of
 * add sit behind requires m_6761_(2). Every handler returns 1 on success and 0 on failure;
 * failures go out through m_81352_ as translated fail messages, successes through m_288197_.
 */
package com.galrorel.recipestagesjs.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.galrorel.recipestagesjs.PlayerStageManager;

import java.util.Collection;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Scoreboard;

public class StageCommand {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Stage arguments use StringArgumentType.string(), so a name with spaces must be quoted.
        dispatcher.register(Commands.m_82127_("stage")
                .then(Commands.m_82127_("list")
                        .executes(StageCommand::listStages))
                .then(Commands.m_82127_("add")
                        .requires(source -> source.m_6761_(2))
                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                .then(Commands.m_82129_("stage", StringArgumentType.string())
                                        .executes(StageCommand::addStage)))
                        .then(Commands.m_82127_("team")
                                .then(Commands.m_82129_("team", StringArgumentType.string())
                                        .then(Commands.m_82129_("stage", StringArgumentType.string())
                                                .executes(StageCommand::addTeamStage)))))
                .then(Commands.m_82127_("remove")
                        .requires(source -> source.m_6761_(2))
                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                .then(Commands.m_82129_("stage", StringArgumentType.string())
                                        .executes(StageCommand::removeStage))))
                .then(Commands.m_82127_("clear")
                        .requires(source -> source.m_6761_(2))
                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                .executes(StageCommand::clearStages)))
        );
    }

    private static int listStages(CommandContext<CommandSourceStack> context) {
        // When m_230896_ gives null, the command returns 0 with no message.
        ServerPlayer player = context.getSource().m_230896_();
        if (player != null) {
            // Example: stages {"a", "b"} give "a, b" in set order, not sorted; no stages give an
            // empty string.
            String stages = String.join(", ", PlayerStageManager.getPlayerStages(player));
            context.getSource().m_288197_(() -> 
                Component.m_237110_("command.recipestages.list", stages), false);
            return 1;
        }
        return 0;
    }

    private static int addStage(CommandContext<CommandSourceStack> context) {
        // Any exception, including one from argument lookup, becomes the fail message with its
        // text and result 0.
        try {
            ServerPlayer player = EntityArgument.m_91474_(context, "player");
            String stage = StringArgumentType.getString(context, "stage");
            
            // The target is a ServerPlayer, so this also resyncs that player and rewrites the save
            // file.
            PlayerStageManager.addStage(player, stage);
            context.getSource().m_288197_(() -> 
                Component.m_237110_("command.recipestages.add.success", 
                    player.m_7755_().getString(), stage), true);
            return 1;
        } catch (Exception e) {
            context.getSource().m_81352_(
                Component.m_237110_("command.recipestages.add.fail", e.getMessage()));
            return 0;
        }
    }

    private static int removeStage(CommandContext<CommandSourceStack> context) {
        try {
            ServerPlayer player = EntityArgument.m_91474_(context, "player");
            String stage = StringArgumentType.getString(context, "stage");
            
            // Succeeds without change when the player has no playerStages entry or lacks the
            // stage; the success message is sent either way.
            PlayerStageManager.removeStage(player, stage);
            context.getSource().m_288197_(() -> 
                Component.m_237110_("command.recipestages.remove.success", 
                    player.m_7755_().getString(), stage), true);
            return 1;
        } catch (Exception e) {
            context.getSource().m_81352_(
                Component.m_237110_("command.recipestages.remove.fail", e.getMessage()));
            return 0;
        }
    }

    private static int clearStages(CommandContext<CommandSourceStack> context) {
        try {
            ServerPlayer player = EntityArgument.m_91474_(context, "player");
            
            // Leaves an empty set for the player, which is saved and synced.
            PlayerStageManager.clearStages(player);
            context.getSource().m_288197_(() -> 
                Component.m_237110_("command.recipestages.clear.success", 
                    player.m_7755_().getString()), true);
            return 1;
        } catch (Exception e) {
            context.getSource().m_81352_(
                Component.m_237110_("command.recipestages.clear.fail", e.getMessage()));
            return 0;
        }
    }

    private static int addTeamStage(CommandContext<CommandSourceStack> context) {
        try {
            String teamName = StringArgumentType.getString(context, "team");
            String stage = StringArgumentType.getString(context, "stage");
            
            Scoreboard scoreboard = context.getSource().m_81377_().m_129896_();
            // A null team leads to the notfound message and result 0.
            PlayerTeam team = scoreboard.m_83489_(teamName);
            
            if (team != null) {
                Collection<String> members = team.m_6809_();
                for (String memberName : members) {
                    // Members are names; a name that m_11255_ cannot resolve to a player is
                    // skipped, so only the players it finds get the stage.
                    ServerPlayer player = context.getSource().m_81377_()
                            .m_6846_().m_11255_(memberName);
                    if (player != null) {
                        PlayerStageManager.addStage(player, stage);
                    }
                }
                // Reports success even when no member was found; each addStage rewrites the file,
                // so four members found means four writes.
                context.getSource().m_288197_(() -> 
                    Component.m_237110_("command.recipestages.team.add.success", 
                        team.m_5758_(), stage), true);
                return 1;
            } else {
                context.getSource().m_81352_(
                    Component.m_237110_("command.recipestages.team.notfound", teamName));
                return 0;
            }
        } catch (Exception e) {
            context.getSource().m_81352_(
                Component.m_237110_("command.recipestages.team.add.fail", e.getMessage()));
            return 0;
        }
    }
}
