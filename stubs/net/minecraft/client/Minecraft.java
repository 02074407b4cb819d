package net.minecraft.client;

/** Stand-in for the game client; the mod only passes it along. */
public class Minecraft {
}
