/*
 * Callback that reports a tapped item by its list position.
 */
package com.bralavex.eWorld.view.listener;

public interface OnItemClickListener {

    void onItemClick(int position);

}
