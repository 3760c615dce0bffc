package com.melteno.nap.library;

public final class R {
    private R() {
    }
}
