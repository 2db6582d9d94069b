/*
 * Defines the contract for row view holders: init inflates the row under a parent, and getView
 * returns its root.
 */
package cn.net.dalnemex.cpzshandset.ui.vus;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface Vu {

    public void init(LayoutInflater inflater, ViewGroup parent);
    public View getView();
}
