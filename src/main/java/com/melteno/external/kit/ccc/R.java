package com.melteno.external.kit.ccc;

public final class R {
    private R() {
    }
}
