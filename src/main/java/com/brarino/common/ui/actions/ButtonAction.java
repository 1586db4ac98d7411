/*
 * Single no-argument callback that a button-like element can run as its action.
 */
package com.brarino.common.ui.actions;

public interface ButtonAction {
    public void performAction();
}
