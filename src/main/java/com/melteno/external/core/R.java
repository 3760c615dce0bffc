package com.melteno.external.core;

public final class R {
    private R() {
    }
}
