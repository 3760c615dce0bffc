/*
 * Delegate with one hook that takes a Runnable to run on the game's thread.
 */
package com.degoo.diguogameshow;

public interface FGHelperDelegate {
    void runOnGameThread(Runnable r);
}
