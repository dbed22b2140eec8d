/* Stand-in for Minecraft's LootConditionType (class_5342): the codec a condition is read with. */
package net.minecraft;

import com.mojang.serialization.MapCodec;

public record class_5342(MapCodec<? extends class_5341> codec) {
}
