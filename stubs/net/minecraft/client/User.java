// Stand-in for Minecraft, the host game.
package net.minecraft.client;

import java.util.UUID;

public class User {
    /**
     * Holds only the profile id, unlike Minecraft's User, which also carries the player's name and
     * access token.
     */
    private final UUID profileId;
    public User(UUID profileId) { this.profileId = profileId; }
    public UUID getProfileId() { return profileId; }
}
