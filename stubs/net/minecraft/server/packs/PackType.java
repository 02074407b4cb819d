package net.minecraft.server.packs;

/** Stand-in for the game's pack types: client assets or server data. */
public enum PackType {
    CLIENT_RESOURCES, SERVER_DATA
}
