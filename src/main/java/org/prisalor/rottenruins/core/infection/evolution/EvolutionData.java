package org.prisalor.rottenruins.core.infection.evolution;

import java.util.List;

/**
 * One infcore_evolution JSON file: {"entries":[...]}.
 */
public record EvolutionData(List<EvolutionEntry> entries) {
}
