package com.jalnoza.alchemy.data;

/**
 * The in-app products of the store. The hint packs and the special offer are consumed on purchase
 * so they can be bought again; remove-ads is kept.
 */
public class BillingData {
    public static final String[] INAPP_SKUS = {
            "jalnoza.alchemy.pack1",
            "jalnoza.alchemy.pack2",
            "jalnoza.alchemy.pack3",
            "jalnoza.alchemy.specialoffer",
            "jalnoza.alchemy.removeads",
            "jalnoza.alchemy.specialremoveads"
    };

    public static final String[] AUTO_CONSUME_SKUS = {
            "jalnoza.alchemy.pack1",
            "jalnoza.alchemy.pack2",
            "jalnoza.alchemy.pack3",
            "jalnoza.alchemy.specialoffer"
    };
}
