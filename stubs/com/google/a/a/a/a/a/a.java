// Stand-in for the desugar runtime's ThrowableExtension under a second obfuscated name (see a_2).
package com.google.a.a.a.a.a;

public class a extends a_2 {
}
