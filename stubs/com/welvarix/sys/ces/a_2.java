// Stand-in for the SDK's native entry point. No native library ships here: code 601 (payload
// sealing) hands the payload back as it is; other codes give null.
package com.welvarix.sys.ces;

public class a_2 {
    public static Object meta(int code, Object context, Object data) {
        if (code == 601 && data instanceof byte[]) {
            return ((byte[]) data).clone();
        }
        return null;
    }
}
