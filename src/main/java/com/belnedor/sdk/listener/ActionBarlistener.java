/*
 * A one-method callback that carries only the int type, with no reference to the pressed item.
 */
package com.belnedor.sdk.listener;

/**
 * Told by the floating menu's toolbar when one of its items is pressed: 1 when the account centre
 * opens for a logged-in user, 0 for the other items.
 */
public interface ActionBarlistener {
    void changeBar(int type);
}
