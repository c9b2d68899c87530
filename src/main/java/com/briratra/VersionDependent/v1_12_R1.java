/*
 * Plays one sound and a large burst of firework-spark particles at three locations for a single
 * player, using v1_12_R1 server internals to build raw packets and write them straight to that
 * player's connection. The three locations are handled alike: all three sound packets are sent
 * first, then all three particle packets. Since nothing is spawned in the world, only the given
 * player hears and sees the effect.
 */
package com.briratra.VersionDependent;

import net.minecraft.server.v1_12_R1.EnumParticle;
import net.minecraft.server.v1_12_R1.PacketPlayOutNamedSoundEffect;
import net.minecraft.server.v1_12_R1.PacketPlayOutWorldParticles;
import net.minecraft.server.v1_12_R1.SoundCategory;
import net.minecraft.server.v1_12_R1.SoundEffects;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class v1_12_R1 implements Independent {
	public void sendSoundAndParticlesPacket(Player player, Location fst, Location snd, Location sp) {
		// The cast only works when the player object comes from the matching CraftBukkit build;
		// any other Player implementation throws ClassCastException here.
		CraftPlayer packetReceiver = (CraftPlayer) player;
		// getBlockX/Y/Z floor each coordinate to its block, so x = 10.7 plays at 10; volume and
		// pitch are both 1.
		PacketPlayOutNamedSoundEffect sound1 = new PacketPlayOutNamedSoundEffect(SoundEffects.bG,
				SoundCategory.MASTER, fst.getBlockX(), fst.getBlockY(), fst.getBlockZ(), 1,1);
		PacketPlayOutNamedSoundEffect sound2 = new PacketPlayOutNamedSoundEffect(SoundEffects.bG,
				SoundCategory.MASTER, snd.getBlockX(), snd.getBlockY(), snd.getBlockZ(), 1,1);
		PacketPlayOutNamedSoundEffect soundPS = new PacketPlayOutNamedSoundEffect(SoundEffects.bG,
				SoundCategory.MASTER, sp.getBlockX(), sp.getBlockY(), sp.getBlockZ(), 1,1);
		packetReceiver.getHandle().playerConnection.sendPacket(sound1);
		packetReceiver.getHandle().playerConnection.sendPacket(sound2);
		packetReceiver.getHandle().playerConnection.sendPacket(soundPS);

		EnumParticle particleType = EnumParticle.FIREWORKS_SPARK;
		int numberOfParticles = 1000;
		// After the coordinates come a spread of 5 on each axis, a speed of 5 and 1000 particles;
		// false leaves long-distance display off.
		PacketPlayOutWorldParticles particles = new PacketPlayOutWorldParticles(particleType, false, fst.getBlockX(),
				fst.getBlockY(), fst.getBlockZ(), 5, 5, 5, 5, numberOfParticles);
		PacketPlayOutWorldParticles particles1 = new PacketPlayOutWorldParticles(particleType, false, snd.getBlockX(),
				snd.getBlockY(), snd.getBlockZ(), 5, 5, 5, 5, numberOfParticles);
		PacketPlayOutWorldParticles particles2 = new PacketPlayOutWorldParticles(particleType, false, sp.getBlockX(),
				sp.getBlockY(), sp.getBlockZ(), 5, 5, 5, 5, numberOfParticles);
		packetReceiver.getHandle().playerConnection.sendPacket(particles);
		packetReceiver.getHandle().playerConnection.sendPacket(particles1);
		packetReceiver.getHandle().playerConnection.sendPacket(particles2);

	}
}
