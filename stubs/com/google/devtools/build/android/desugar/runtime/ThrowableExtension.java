// Stand-in for the desugar runtime's ThrowableExtension
// (com.google.devtools.build.android.desugar.runtime.ThrowableExtension). The code also calls it under
// the obfuscated names com.google.a.a.a.a.a.a_2 and com.google.a.a.a.a.a.a, which extend this class.
package com.google.devtools.build.android.desugar.runtime;

public class ThrowableExtension {

    public static void printStackTrace(Throwable t) {
        t.printStackTrace();
    }
}
