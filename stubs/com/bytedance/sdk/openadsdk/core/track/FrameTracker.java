/*
 * Stand-in for the Pangle ad SDK's frame tracker (ad SDKs are not rebuilt here): only the frame
 * record that LayoutConfig and RenderConfig carry.
 */
package com.bytedance.sdk.openadsdk.core.track;

public class FrameTracker {
    /** One tracked frame: where it is, how far it moved, its level and when. */
    public static class FrameInfo {
        public int position;
        public float offset;
        public int level;
        public long time;
    }
}
