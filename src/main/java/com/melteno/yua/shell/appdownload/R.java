package com.melteno.yua.shell.appdownload;

public final class R {
    private R() {
        // Hide constructor for utility class
    }

    public static final class xml {
        private xml() {
        }

        public static int provider_paths = 2132017156;
    }

    public static final class string {
        private string() {
        }

        public static int download_cancel = 2131820638;
        public static int download_complete = 2131820639;
        public static int download_failed = 2131820640;
        public static int download_retry = 2131820642;
        public static int download_running = 2131820643;
    }
}
