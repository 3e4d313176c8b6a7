// Stand-in for the Mintegral ad SDK (not served by any registry): only the members the
// first commit calls. A campaign download.
package com.mbridge.msdk.videocommon.download;

public class a_2 {
}
