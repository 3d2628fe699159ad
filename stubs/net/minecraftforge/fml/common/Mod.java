// Stand-in for Forge, the host's loader.
package net.minecraftforge.fml.common;

/** Marks the class that the loader constructs; its value is the mod id. */
public @interface Mod { String value(); }
