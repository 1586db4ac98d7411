/*
 * Platform hooks to query, buy and consume products by SKU, and to list purchased SKUs.
 */
package com.brarino.common.externalinterfaces;

public interface InAppPurchase {

    public int isPurchased(String productKey);
    public void purchase(String sku);
    public void consume(String sku, int responseCode);
    public String[] getPurchasedSkus();

}
