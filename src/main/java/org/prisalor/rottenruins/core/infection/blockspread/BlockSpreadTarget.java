package org.prisalor.rottenruins.core.infection.blockspread;

/**
 * A block id with its selection weight.
 */
public record BlockSpreadTarget(String target, int weight) {
}
