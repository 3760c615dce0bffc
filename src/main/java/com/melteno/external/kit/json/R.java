package com.melteno.external.kit.json;

public final class R {
    private R() {
    }
}
