// Stand-in for the desugar runtime's ThrowableExtension
// (com.google.devtools.build.android.desugar.runtime.ThrowableExtension).
package com.google.devtools.build.android.desugar.runtime;

public class ThrowableExtension {

    public static void printStackTrace(Throwable t) {
        t.printStackTrace();
    }
}
