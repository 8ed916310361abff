// Stand-in for the obfuscated log level com.f.b.d_2 of the com.f.b logger.
package com.f.b;

public enum d_2 {
    NONE, FULL
}
