// Stand-in for the umeng SDK's platform type under its obfuscated name com.umeng.socialize.c.d, which the code
// names and which can't be had here.
package com.umeng.socialize.c;

public enum d {
    WEIXIN
}
