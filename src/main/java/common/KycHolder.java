package common;

/**
 * Holds the KYC flow in progress, which KYCActivity reads; null when there is none.
 */
public final class KycHolder {
    public static Object kycFlow;
}
