// Stand-in for the Mintegral ad SDK (not served by any registry): only the members the
// first commit calls. Listener of video events.
package com.mbridge.msdk.video.module.a;

public interface a_2 {
    void a(int code, Object data);
}
