/*
 * Computes player and faction power and the claim limit it allows, using live Config values or an
 * explicit Settings record such as the tests pass.
 */
package net.elleria.astral.faction;

import net.elleria.astral.Config;

public final class FactionPower {
	private FactionPower() {}

	public record Settings(int base, int minutesPerPoint, int accrueCap, int graceDays, int powerPerChunk) {
		/**
		 * Rejects negative amounts and zero divisors, since minutesPerPoint and powerPerChunk are
		 * divided by later.
		 */
		public Settings {
			if (base < 0 || minutesPerPoint <= 0 || accrueCap < 0 || graceDays < 0 || powerPerChunk <= 0) {
				throw new IllegalArgumentException("Invalid power settings");
			}
		}
	}

	public static Settings settings() {
		return new Settings(
			Config.BASE.get(),
			Config.MINUTES_PER_POINT.get(),
			Config.ACCRUE_CAP.get(),
			Config.GRACE_DAYS.get(),
			Config.POWER_PER_CHUNK.get()
		);
	}

	/**
	 * Base plus capped online points, minus deaths (capped at base) and one point per idle day
	 * past grace, clamped to between 0 and base plus cap.
	 */
	public static double playerPower(final PlayerFactionState state, final long now, final Settings settings) {
		final double accrued = Math.min(state.onlineMinutes() / settings.minutesPerPoint(), settings.accrueCap());
		final double days = Math.max(0, now - state.lastLoginEpochSecond()) / 86_400.0D;
		final double decay = Math.max(0.0D, days - settings.graceDays());
		return Math.clamp(
			settings.base() + accrued - Math.min(state.deaths(), settings.base()) - decay,
			0.0D,
			(double) settings.base() + settings.accrueCap()
		);
	}

	public static double factionPower(
		final Faction faction,
		final FactionSavedData data,
		final long now,
		final Settings settings
	) {
		// Sums the power of every member, each state looked up by UUID in the saved data.
		final double memberPower = faction.members().keySet().stream()
			.map(data::state)
			.mapToDouble(state -> playerPower(state, now, settings))
			.sum();
		return memberPower + bankPower(faction.bank());
	}

	public static double bankPower(final long bankCentiCredits) {
		// Integer division drops fractions first: 25,000 gives 2, so 4.0 power.
		return bankCentiCredits / 10_000L * 2.0D;
	}

	public static int claimLimit(final double power, final Settings settings) {
		return (int) Math.floor(power / settings.powerPerChunk());
	}
}
