package com.melteno.yua.shell.config;

public final class R {

    private R() {
    }

}
