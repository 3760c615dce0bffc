/*
 * Process-wide holder for the game activity's handler: the activity sets it and bridge delegates
 * read it, and getGameHandler returns null until it is set.
 */
package com.cocos2d.melteno.template;

/**
 * Hands the game activity's handler to the bridge delegates.
 */
public class PubShareService {
    /**
     * Created eagerly when the class loads, so getInstance needs no lock or null check.
     */
    private static final PubShareService sInstance = new PubShareService();
    private GameBaseHandlerInterface mGameHandler;

    public static PubShareService getInstance() {
        return sInstance;
    }

    public void setGameHandler(GameBaseHandlerInterface handler) {
        mGameHandler = handler;
    }

    public GameBaseHandlerInterface getGameHandler() {
        return mGameHandler;
    }
}
