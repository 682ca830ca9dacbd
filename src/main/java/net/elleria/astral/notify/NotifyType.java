package net.elleria.astral.notify;

/**
 * The kind of notification, each with its own accent color.
 */
public enum NotifyType {
    /**
     * Accents are ARGB with the alpha byte fully opaque (0xFF).
     */
    INFO(0xFF8AB4E8),
    SUCCESS(0xFF86CBA6),
    WARNING(0xFFE4BD7C),
    ERROR(0xFFEF9099),
    TERRITORY(0xFF9AA6B5);

    private final int accent;

    NotifyType(int accent) {
        this.accent = accent;
    }

    public int accent() {
        return accent;
    }
}
