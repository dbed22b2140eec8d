/* Stand-in for Brigadier's Suggestions: the texts offered for an argument. */
package com.mojang.brigadier.suggestion;

import java.util.List;

/**
 * These are bare strings here, whereas Brigadier keeps each with its text range.
 */
public record Suggestions(List<String> texts) {
}
