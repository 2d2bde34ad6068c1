package com.jalnoza.pl_billing_v2;

/**
 * One in-app product as the store prices it. priceAmountMicros is in millionths of the currency
 * unit.
 */
public class Product {
    private String sku, price, priceCurrencyCode;
    private long priceAmountMicros;

    public Product(String sku, String price, long priceAmountMicros, String priceCurrencyCode) {
        this.sku = sku;
        this.price = price;
        this.priceAmountMicros = priceAmountMicros;
        this.priceCurrencyCode = priceCurrencyCode;
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return price;
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }
}
