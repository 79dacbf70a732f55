/*
 * Immutable value that names which part of playback is active: main content, a pre-roll, a
 * numbered mid-roll or a post-roll. It is built through the static factories and compared by kind
 * and number, so two mid-rolls are equal only when their positions match.
 */
package com.drabelix.smartexoplayer.ads;

public class CurrentAdType {

    /**
     * Kind codes; all factories except midRoll set number to 0.
     */
    public static final int KIND_CONTENT = 0;
    public static final int KIND_PREROLL = 1;
    public static final int KIND_MIDROLL = 2;
    public static final int KIND_POSTROLL = 3;

    public static CurrentAdType content() {
        return new CurrentAdType(KIND_CONTENT, 0);
    }

    public static CurrentAdType preRoll() {
        return new CurrentAdType(KIND_PREROLL, 0);
    }

    public static CurrentAdType midRoll(int position) {
        return new CurrentAdType(KIND_MIDROLL, position);
    }

    public static CurrentAdType postRoll() {
        return new CurrentAdType(KIND_POSTROLL, 0);
    }

    private final int kind;
    private final int number;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Compares exact classes, so a subclass instance never equals a CurrentAdType.
        if (obj == null || !obj.getClass().equals(CurrentAdType.class)) {
            return false;
        }

        CurrentAdType that = (CurrentAdType) obj;
        return this.kind == that.kind && this.number == that.number;
    }

    public int getNumber() {
        return number;
    }

    @Override
    public int hashCode() {
        // Puts the kind above bit 16 and the number below it; for midRoll(3) the result is 2 << 16
        // | 3 = 131075.
        return kind << 16 | number;
    }

    public boolean isContent() {
        return kind == KIND_CONTENT;
    }

    public boolean isMidRoll() {
        return kind == KIND_MIDROLL;
    }

    public boolean isPostRoll() {
        return kind == KIND_POSTROLL;
    }

    public boolean isPreRoll() {
        return kind == KIND_PREROLL;
    }

    public CurrentAdType(int kind, int number) {
        this.kind = kind;
        this.number = number;
    }

    @Override
    public String toString() {
        switch (kind) {
            case CurrentAdType.KIND_PREROLL:
                return "pre-roll";

            case CurrentAdType.KIND_MIDROLL:
                return "mid-roll-" + number;

            case CurrentAdType.KIND_POSTROLL:
                return "post-roll";

            case CurrentAdType.KIND_CONTENT:
                return "content";

            // An unknown kind is printed as a mid-roll with its number.
            default:
                return "mid-roll-" + number;
        }
    }
}
