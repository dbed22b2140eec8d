/* Stand-in for Minecraft's EntitySelector (class_2300): @a, @p, @s or a player name. */
package net.minecraft;

import java.util.Collection;
import java.util.List;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public record class_2300(String selector) {
    public Collection<class_3222> getPlayers(class_2168 source) throws CommandSyntaxException {
        List<class_3222> online = source.getServer().getPlayers();
        List<class_3222> found = switch (selector) {
            case "@a" -> online;
            // The first online player, not the one nearest the source as in Minecraft.
            case "@p" -> online.isEmpty() ? List.of() : List.of(online.getFirst());
            case "@s" -> online.contains(source.getPlayer()) ? List.of(source.getPlayer()) : List.of();
            default -> online.stream().filter(player -> player.getName().equals(selector)).toList();
        };
        if (found.isEmpty()) throw new CommandSyntaxException("No player was found");
        return found;
    }
}
