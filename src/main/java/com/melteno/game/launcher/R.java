package com.melteno.game.launcher;

public final class R {
    private R() {
    }
}
