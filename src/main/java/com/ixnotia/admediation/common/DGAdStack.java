package com.ixnotia.admediation.common;

import java.util.ArrayList;

/**
 * The tokens of a placement; the top one is current. set replaces it, and null is allowed.
 */
public class DGAdStack<T> {
    private final ArrayList<T> mItems = new ArrayList<>();

    public synchronized T top() {
        return mItems.isEmpty() ? null : mItems.get(mItems.size() - 1);
    }

    public synchronized void set(T item) {
        if (mItems.isEmpty()) {
            mItems.add(item);
        } else {
            mItems.set(mItems.size() - 1, item);
        }
    }

    public synchronized void clear() {
        mItems.clear();
    }
}
