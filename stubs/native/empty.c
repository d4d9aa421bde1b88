/* A stand-in for the device's native libraries IAL, SDL and barcodereader44, which SDLservice loads with
 * System.loadLibrary: the build compiles this empty file into libIAL.so, libSDL.so and libbarcodereader44.so
 * under target/native, on the test JVM's java.library.path. Nothing calls into them. */
