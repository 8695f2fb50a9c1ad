/*
 * Stand-in for Google Play in-app billing, a billing service that cannot be had here. It is not
 * Google's client: it answers only the two questions the app asks, whether premium is owned and a
 * purchase of it, and it answers unpaid. Only a test's own call to setPaid makes it answer paid.
 */
package com.android.vending.billing;

public class InAppBilling {

    private static boolean paid;

    /**
     * The real service checks each answer against the app's public key, so one is required.
     */
    public InAppBilling(String publicKey) {
        if (publicKey == null || publicKey.length() == 0) {
            throw new IllegalArgumentException("A public key is required");
        }
    }

    public boolean isPurchased(String sku) {
        return paid;
    }

    /**
     * Returns whether the item was bought.
     */
    public boolean purchase(String sku) {
        return paid;
    }

    /**
     * For tests only: makes the stand-in answer paid or unpaid.
     */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }
}
