package org.prisalor.rottenruins.core.infection.blockspread;

import java.util.List;

/**
 * One infcore_blockspread JSON file: {"entries":[...]}.
 */
public record BlockSpreadData(List<BlockSpreadEntry> entries) {
}
