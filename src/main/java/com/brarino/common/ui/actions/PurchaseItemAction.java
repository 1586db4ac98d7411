/*
 * Button action that starts an in-app purchase for its stored SKU through the game's static
 * purchase handler.
 */
package com.brarino.common.ui.actions;

import com.me.soldierbird.SoldierBirdGame;

public class PurchaseItemAction implements ButtonAction {

    private String skuString;

    public PurchaseItemAction(String sku) {
        this.skuString = sku;
    }

    @Override
    public void performAction() {
        SoldierBirdGame.inAppPurchase.purchase(skuString);
    }
}
