package org.prisalor.rottenruins.core.infection.evolution;

/**
 * An entity type id with its selection weight.
 */
public record EvolutionTarget(String target, int weight) {
}
