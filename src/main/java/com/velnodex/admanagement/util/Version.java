package com.velnodex.admanagement.util;

/** Utility class for providing Velnodex SDK version management. */
public class Version implements Comparable<Version>
{
    private static final int[] mPrime = new int[]{ 2, 3, 5 };

    private final String mVersion;

    /**
     * Retrieve the current version
     *
     * @return Valid representation of the specified version in the form 'MAJOR.MINOR.PATCH' e.g. 1.1.1
     */
    public final String get()
    {
        return mVersion;
    }

    /**
     * Constructs a new Version instance by using the specified version string.
     *
     * @param version Valid representation of a specified version in the form 'MAJOR.MINOR.PATCH' e.g. 1.1.1
     */
    public Version(String version)
    {
        if (version == null) throw new IllegalArgumentException("Version can not be null");
        // Accepts one to three dot-separated fields of one to three digits each, e.g. "2", "2.5"
        // or "2.5.10". Each field then fits in an int, and there are never more than three fields,
        // which hashCode relies on when it indexes mPrime.
        if (!version.matches("^\\d{1,3}(\\.\\d{1,3}){0,2}$"))
            throw new IllegalArgumentException("Invalid version format");
        mVersion = version;
    }

    /**
     * Used to compare two version fields, if fields are left out, missing numbers are treated as zero.
     * i.e. 1.1 and 1.1.0 are treated as the same version,
     *
     * @param other Other version to compared against.
     * @return Returns an integer indicating whether the first version specified when this method is
     * used is less than, equal to, or more than the second version (which is specified by the other
     * parameter).
     */
    @Override
    public int compareTo(Version other)
    {
        // A null version sorts below every non-null version.
        if (other == null) return 1;

        String[] parts = get().split("\\.");
        String[] otherParts = other.get().split("\\.");
        // Missing trailing fields count as zero, so "1.1" and "1.1.0" compare as equal, and "1.2"
        // is greater than "1.1.9".
        int length = Math.max(parts.length, otherParts.length);
        for (int i = 0; i < length; i++) {
            int a = i < parts.length ? Integer.parseInt(parts[i]) : 0;
            int b = i < otherParts.length ? Integer.parseInt(otherParts[i]) : 0;
            if (a < b) return -1;
            if (a > b) return 1;
        }
        return 0;
    }

    /**
     * Used to compare two version fields, if fields are left out, missing numbers are treated as zero.
     * i.e. 1.1 and 1.1.0 are treated as the same version,
     *
     * @param other Other version to compared against.
     * @return <code>true</code> if this version is equal to the other version or false otherwise.
     */
    @Override
    public boolean equals(Object other)
    {
        if (this == other) return true;
        if (other == null) return false;
        // Only an exact Version class matches; subclasses are never equal to a Version.
        if (getClass() != other.getClass()) return false;
        return (compareTo((Version) other) == 0);
    }

    /**
     * @return a hashcode for this version calculated using the first three prime numbers, such that
     * versions 1.1.0 and 1.1 will receive the same hashcode.
     */
    @Override
    public final int hashCode()
    {
        int value = 0;
        String[] parts = get().split("\\.");
        for (int i = 0; i < parts.length; i++) {
            int intValue = Integer.parseInt(parts[i]);
            // Zero fields are skipped so that trailing zeros leave the hash unchanged, which keeps
            // hashCode consistent with equals.
            if (intValue > 0) {
                // This is XOR, not a power. For "1.1", (1^2)+(1^3) = 3+2 = 5, and "1.1.0" also
                // gives 5. The index stays within mPrime because the constructor allows at most
                // three fields.
                value += intValue ^ mPrime[i];
            }
        }
        return value;
    }
}
