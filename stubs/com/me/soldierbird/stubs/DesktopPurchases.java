package com.me.soldierbird.stubs;

import com.brarino.common.externalinterfaces.InAppPurchase;

/**
 * Stand-in for the store's billing: nothing can be bought on the desktop, so every item stays
 * unpaid.
 */
public class DesktopPurchases implements InAppPurchase {

    @Override
    public int isPurchased(String productKey) {
        return 0;
    }

    @Override
    public void purchase(String sku) {
        System.out.println("[store] purchase of " + sku + " can't be made here");
    }

    @Override
    public void consume(String sku, int responseCode) {
    }

    @Override
    public String[] getPurchasedSkus() {
        return new String[0];
    }
}
