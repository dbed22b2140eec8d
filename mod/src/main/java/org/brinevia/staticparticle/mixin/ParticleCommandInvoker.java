/*
 * Declares a Mixin invoker on class_3089 so other code can call its static method_13491 through
 * invokeExecute with the same arguments.
 */
package org.brinevia.staticparticle.mixin;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Collection;

import net.minecraft.class_2168;
import net.minecraft.class_2394;
import net.minecraft.class_243;
import net.minecraft.class_3089;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * Exposes the particle command's static execute method.
 */
@Mixin(class_3089.class)
public interface ParticleCommandInvoker {

    /**
     * The invoker binds by this name and signature, so the parameters must keep the target's types
     * and order.
     */
    @Invoker("method_13491")
    static int invokeExecute(class_2168 source, class_2394 parameters, class_243 pos,
                             class_243 delta, float speed, int count, boolean force,
                             Collection<class_3222> viewers) throws CommandSyntaxException {
        // Mixin replaces this body, so it runs only if the invoker was never applied.
        throw new AssertionError();
    }
}
