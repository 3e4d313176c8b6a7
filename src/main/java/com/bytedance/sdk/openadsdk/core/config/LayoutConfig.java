package com.bytedance.sdk.openadsdk.core.config;

import android.util.SparseArray;

import androidx.annotation.NonNull;

import org.json.JSONArray;
import org.json.JSONObject;

import com.bytedance.sdk.openadsdk.core.track.FrameTracker.FrameInfo;

import text.StringDecoder;

public class LayoutConfig {

    private final int[] margin;
    private final int[] padding;
    private final int[] border;
    private final int[] radius;
    private final float startX;
    private final float startY;
    private final float endX;
    private final float endY;
    private final float scale;
    private final float alpha;
    private final long startTime;
    private final long endTime;
    private final int clickType;
    private final int sourceType;
    private final int style;
    private final int mode;
    private final int extraCount;
    private final String tag;
    private SparseArray<FrameInfo> frames;

    private LayoutConfig(@NonNull Builder builder) {
        margin = Builder.getMargin(builder);
        padding = Builder.getPadding(builder);
        border = Builder.getBorder(builder);
        radius = Builder.getRadius(builder);
        startX = Builder.getStartX(builder);
        startY = Builder.getStartY(builder);
        endX = Builder.getEndX(builder);
        endY = Builder.getEndY(builder);
        startTime = Builder.getStartTime(builder);
        endTime = Builder.getEndTime(builder);
        clickType = Builder.getClickType(builder);
        sourceType = Builder.getSourceType(builder);
        style = Builder.getStyle(builder);
        extraCount = Builder.getExtraCount(builder);
        frames = Builder.getFrames(builder);
        scale = builder.scale;
        mode = builder.mode;
        alpha = builder.alpha;
        tag = Builder.getTag(builder);
    }

    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            if (margin != null && margin.length == 2) {
                jsonObject.putOpt(StringDecoder.decode(""), margin[0]).putOpt(StringDecoder.decode(""), margin[1]);
            }
            if (padding != null && padding.length == 2) {
                jsonObject.putOpt(StringDecoder.decode(""), padding[0]).putOpt(StringDecoder.decode(""), padding[1]);
            }
            if (radius != null && radius.length == 2) {
                jsonObject.putOpt(StringDecoder.decode(""), radius[0]).putOpt(StringDecoder.decode(""), radius[1]);
            }
            if (border != null && border.length == 2) {
                jsonObject.putOpt(StringDecoder.decode(""), border[0]).putOpt(StringDecoder.decode(""), border[1]);
            }

            JSONObject frameObject = new JSONObject();
            JSONArray frameArray = new JSONArray();
            if (frames != null) {
                for (int i = 0; i < frames.size(); i++) {
                    FrameInfo frameInfo = frames.valueAt(i);
                    if (frameInfo != null) {
                        JSONObject frameItem = new JSONObject();
                        frameItem.putOpt(StringDecoder.decode(""), frameInfo.position).putOpt(StringDecoder.decode(""), frameInfo.offset).putOpt(StringDecoder.decode(""), frameInfo.level).putOpt(StringDecoder.decode(""), frameInfo.time);
                        frameArray.put(frameItem);
                    }
                }
            }
            frameObject.putOpt(StringDecoder.decode(""), extraCount).putOpt(StringDecoder.decode(""), frameArray);

            jsonObject.putOpt(StringDecoder.decode(""), Float.toString(startX)).putOpt(StringDecoder.decode(""), Float.toString(startY)).putOpt(StringDecoder.decode(""), Float.toString(endX)).putOpt(StringDecoder.decode(""), Float.toString(endY)).putOpt(StringDecoder.decode(""), startTime).putOpt(StringDecoder.decode(""), endTime).putOpt(StringDecoder.decode(""), clickType).putOpt(StringDecoder.decode(""), sourceType).putOpt(StringDecoder.decode(""), style).putOpt(StringDecoder.decode(""), frameObject).putOpt(StringDecoder.decode(""), scale).putOpt(StringDecoder.decode(""), mode).putOpt(StringDecoder.decode(""), alpha).putOpt(StringDecoder.decode(""), tag);
        } catch (Exception ignored) {
        }
        return jsonObject;
    }

    public static class Builder {
        private int[] margin;
        private int[] padding;
        private int[] radius;
        private int[] border;
        private float startX;
        private float startY;
        private float endX;
        private float endY;
        public float scale;
        public float alpha;
        private long startTime;
        private long endTime;
        private int clickType;
        private int sourceType;
        private int style;
        public int mode;
        private int extraCount;
        private String tag;
        private SparseArray<FrameInfo> frames;

        public static int[] getMargin(Builder builder) {
            return builder.margin;
        }

        public static int[] getPadding(Builder builder) {
            return builder.padding;
        }

        public static int[] getRadius(Builder builder) {
            return builder.radius;
        }

        public static int[] getBorder(Builder builder) {
            return builder.border;
        }

        public static float getStartX(Builder builder) {
            return builder.startX;
        }

        public static float getStartY(Builder builder) {
            return builder.startY;
        }

        public static float getEndX(Builder builder) {
            return builder.endX;
        }

        public static float getEndY(Builder builder) {
            return builder.endY;
        }

        public static long getStartTime(Builder builder) {
            return builder.startTime;
        }

        public static long getEndTime(Builder builder) {
            return builder.endTime;
        }

        public static int getExtraCount(Builder builder) {
            return builder.extraCount;
        }

        public static int getClickType(Builder builder) {
            return builder.clickType;
        }

        public static int getSourceType(Builder builder) {
            return builder.sourceType;
        }

        public static int getStyle(Builder builder) {
            return builder.style;
        }

        public static SparseArray getFrames(Builder builder) {
            return builder.frames;
        }

        public static String getTag(Builder builder) {
            return builder.tag;
        }

        public LayoutConfig build() {
            return new LayoutConfig(this);
        }

        public Builder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        public Builder setScale(float scale) {
            this.scale = scale;
            return this;
        }

        public Builder setAlpha(float alpha) {
            this.alpha = alpha;
            return this;
        }

        public Builder setFrames(SparseArray<FrameInfo> frames) {
            this.frames = frames;
            return this;
        }

        public Builder setMargin(int[] margin) {
            this.margin = margin;
            return this;
        }

        public Builder setPadding(int[] padding) {
            this.padding = padding;
            return this;
        }

        public Builder setRadius(int[] radius) {
            this.radius = radius;
            return this;
        }

        public Builder setBorder(int[] border) {
            this.border = border;
            return this;
        }

        public Builder setStartX(float startX) {
            this.startX = startX;
            return this;
        }

        public Builder setStartY(float startY) {
            this.startY = startY;
            return this;
        }

        public Builder setEndX(float endX) {
            this.endX = endX;
            return this;
        }

        public Builder setEndY(float endY) {
            this.endY = endY;
            return this;
        }

        public Builder setStartTime(long startTime) {
            this.startTime = startTime;
            return this;
        }

        public Builder setEndTime(long endTime) {
            this.endTime = endTime;
            return this;
        }

        public Builder setExtraCount(int count) {
            this.extraCount = count;
            return this;
        }

        public Builder setClickType(int clickType) {
            this.clickType = clickType;
            return this;
        }

        public Builder setSourceType(int sourceType) {
            this.sourceType = sourceType;
            return this;
        }

        public Builder setStyle(int style) {
            this.style = style;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }
    }
}
