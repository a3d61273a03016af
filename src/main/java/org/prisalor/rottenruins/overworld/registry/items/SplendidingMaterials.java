/*
 * Declares an empty public class with no fields, methods or behaviour.
 */
package org.prisalor.rottenruins.overworld.registry.items;

public class SplendidingMaterials {}
