/*
 * Stand-in for the app's native library libfungame (the maker's native part, not rebuilt): the
 * program loads it at start (System.loadLibrary("fungame")) and calls no native method, so it is
 * empty. The build compiles it into target/native, which the tests' JVM has on java.library.path.
 */
