// Stand-in for the Mintegral ad SDK (not served by any registry): only the members the
// first commit calls. SDK constants: h is the notice URL's click-type parameter.
package com.mbridge.msdk.foundation.same;

public class a_2 {
    public static final String h = "click_type";
}
