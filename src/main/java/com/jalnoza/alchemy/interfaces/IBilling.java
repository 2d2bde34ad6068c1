/*
 * Declares the billing requests the game can make, for purchases and price lookups.
 */
package com.jalnoza.alchemy.interfaces;

public interface IBilling {
    void restorePurchases();
    void buy(String key);
    void getConsumablePrice();
    void getPremiumPrice();
}
