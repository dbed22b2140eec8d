/*
 * Registers the staticparticle:log id and a codec that writes loggerName, then message, each with
 * the field_48554 string codec, and rebuilds the record through its constructor; method_56479
 * returns that id.
 */
package org.brinevia.staticparticle.network;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * Carries a log message together with the name of its logger
 */
public record LogPayload(String loggerName, String message) implements class_8710 {
    public static final class_8710.class_9154<LogPayload> ID =
            new class_8710.class_9154(class_2960.method_60655("staticparticle", "log"));
    public static final class_9139<class_2540, LogPayload> CODEC = class_9139.method_56435(
            class_9135.field_48554, LogPayload::loggerName,
            class_9135.field_48554, LogPayload::message,
            LogPayload::new
    );

    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
