// Stand-in for the desugar runtime's ThrowableExtension under an obfuscated name: b = printStackTrace.
package com.google.a.a.a.a.a;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class a_2 extends ThrowableExtension {

    public static void b(Throwable t) {
        printStackTrace(t);
    }
}
