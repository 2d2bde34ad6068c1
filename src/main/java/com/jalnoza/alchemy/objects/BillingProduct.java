/*
 * Holds one purchasable product's identifier, display price text, numeric price amount and
 * currency code. The constructor sets the values, and the getters only read them back.
 */
package com.jalnoza.alchemy.objects;

public class BillingProduct {
	private String sku, price, priceCurrencyCode;
	private long priceAmountMicros;

	public BillingProduct(String sku, String price, long priceAmountMicros, String priceCurrencyCode) {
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
