// Stand-in for Minecraft 1.21.1's net.minecraft.gametest.framework.GameTestHelper, written from Astral's callers for the test host.
package net.minecraft.gametest.framework;

import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class GameTestHelper {
	private final ServerLevel level;
	private final BlockPos origin;
	private final String testName;
	private boolean succeeded;

	public GameTestHelper(ServerLevel level, BlockPos origin, String testName) {
		this.level = level;
		this.origin = origin.immutable();
		this.testName = testName;
	}

	public ServerLevel getLevel() {
		return level;
	}

	public BlockPos absolutePos(BlockPos relative) {
		// A plain offset from the origin; Minecraft's also applies the test's rotation around the
		// structure block, so rotated tests place blocks differently there.
		return origin.offset(relative.getX(), relative.getY(), relative.getZ());
	}

	public void setBlock(BlockPos relative, Block block) {
		setBlock(relative, block.defaultBlockState());
	}

	public void setBlock(BlockPos relative, BlockState state) {
		level.setBlock(absolutePos(relative), state, 3);
	}

	public void setBlock(int x, int y, int z, Block block) {
		setBlock(new BlockPos(x, y, z), block);
	}

	public BlockState getBlockState(BlockPos relative) {
		return level.getBlockState(absolutePos(relative));
	}

	public <T extends BlockEntity> T getBlockEntity(BlockPos relative) {
		@SuppressWarnings("unchecked")
		T blockEntity = (T) level.getBlockEntity(absolutePos(relative));
		if (blockEntity == null) throw new GameTestAssertException("Missing block entity at " + relative);
		return blockEntity;
	}

	public ServerPlayer makeMockPlayer(GameType gameType) {
		ServerPlayer player = new ServerPlayer(level.getServer(), level, new GameProfile(UUID.randomUUID(), "test-mock-player"));
		player.setGameMode(gameType);
		player.moveTo(origin.getX() + 0.5, origin.getY() + 1, origin.getZ() + 0.5, 0.0F, 0.0F);
		return player;
	}

	public void assertTrue(boolean condition, String message) {
		if (!condition) throw new GameTestAssertException(message);
	}

	public void assertFalse(boolean condition, String message) {
		if (condition) throw new GameTestAssertException(message);
	}

	public void fail(String message) {
		throw new GameTestAssertException(message);
	}

	/**
	 * Only records a flag; Minecraft's succeed marks the running test done.
	 */
	public void succeed() {
		succeeded = true;
	}

	public boolean hasSucceeded() {
		return succeeded;
	}
}
