/*
 * Button action that asks the libGDX network module to open its stored URI.
 */
package com.brarino.common.ui.actions;

import com.badlogic.gdx.Gdx;

public class OpenUriAction implements ButtonAction {

    private final String uri;

    public OpenUriAction(String uri) {
        this.uri = uri;
    }

    public void performAction() {
        Gdx.net.openURI(uri);
    }
}
