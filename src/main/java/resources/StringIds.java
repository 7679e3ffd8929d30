package resources;

public final class StringIds {
    /**
     * Puts the two year digits of a card expiry into a full year.
     */
    public static final int yearFormat = sdk.R.string.year_format;
}
