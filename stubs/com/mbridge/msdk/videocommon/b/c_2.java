// Stand-in for the Mintegral ad SDK (not served by any registry): only the members the
// first commit calls. Video settings of an ad unit.
package com.mbridge.msdk.videocommon.b;

public class c_2 {
}
