/* Stand-in for Minecraft's integrated server: its players, its commands and its ticks. */
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import host.game.ExecuteCommand;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_3089;
import net.minecraft.class_3222;
import net.minecraft.class_7157;

public class MinecraftServer {
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
    private final List<class_3222> players = new ArrayList<>();

    public MinecraftServer() {
        class_3089.register(dispatcher);
        ExecuteCommand.register(dispatcher);
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, new class_7157() {
        }, class_2170.class_5364.field_25421);
    }

    public List<class_3222> getPlayers() {
        return players;
    }

    public CommandDispatcher<class_2168> getDispatcher() {
        return dispatcher;
    }

    public void tick() {
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }

    /** Runs a command typed by {@code player} (operator, level 4). */
    public void executeCommand(class_3222 player, String command) {
        try {
            dispatcher.execute(command, new class_2168(this, player, 4));
        } catch (CommandSyntaxException e) {
            System.out.println("[error] " + e.getMessage());
        } catch (RuntimeException e) {
            System.out.println("[error] An unexpected error occurred trying to execute that command: " + e);
            e.printStackTrace();
        }
    }
}
