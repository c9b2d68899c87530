/*
 * Declares the effect-sending operation that a server-version class, such as v1_12_R1, implements.
 */
package com.briratra.VersionDependent;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public interface Independent {
	public void sendSoundAndParticlesPacket(Player player, Location fst, Location snd, Location spawnPoint);

}
