// Stand-in for Minecraft 1.21.1's net.minecraft.client.DeltaTracker, written from Astral's callers for the test host.
package net.minecraft.client;

public interface DeltaTracker {
	DeltaTracker ZERO = new Fixed(0.0F);
	DeltaTracker ONE = new Fixed(1.0F);

	float getGameTimeDeltaTicks();

	float getGameTimeDeltaPartialTick(boolean runsNormally);

	float getRealtimeDeltaTicks();

	record Fixed(float value) implements DeltaTracker {
		@Override
		public float getGameTimeDeltaTicks() {
			return value;
		}

		@Override
		public float getGameTimeDeltaPartialTick(boolean runsNormally) {
			return value;
		}

		@Override
		public float getRealtimeDeltaTicks() {
			return value;
		}
	}
}
