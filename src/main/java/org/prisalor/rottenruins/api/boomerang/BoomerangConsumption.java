/*
 * Names the three ways a boomerang throw can be paid for.
 */
package org.prisalor.rottenruins.api.boomerang;

public enum BoomerangConsumption {
    NONE,
    DURABILITY,
    ITEM_COUNT
}
