package com.bytedance.sdk.openadsdk.core.config;

import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.core.track.FrameTracker.FrameInfo;

public class RenderConfig implements base.Model {

    public final float scaleX;
    public final float scaleY;
    public final float offsetX;
    public final float offsetY;
    public final long startTime;
    public final long endTime;
    public final int width;
    public final int height;
    public final int count;
    public final int type;
    public final String tag;
    public final boolean clickable;
    public SparseArray<FrameInfo> frames;

    private RenderConfig(@NonNull Builder builder) {
        scaleX = Builder.getScaleX(builder);
        scaleY = Builder.getScaleY(builder);
        offsetX = Builder.getOffsetX(builder);
        offsetY = Builder.getOffsetY(builder);
        startTime = Builder.getStartTime(builder);
        endTime = Builder.getEndTime(builder);
        width = Builder.getWidth(builder);
        height = Builder.getHeight(builder);
        count = Builder.getCount(builder);
        type = Builder.getType(builder);
        tag = Builder.getTag(builder);
        frames = builder.frames;
        clickable = Builder.isClickable(builder);
    }

    public static class Builder {
        private float scaleX;
        private float scaleY;
        private float offsetX;
        private float offsetY;
        private long startTime;
        private long endTime;
        private int width;
        private int height;
        private int count;
        private int type;
        private String tag;
        private boolean clickable;
        public SparseArray<FrameInfo> frames;

        {
            frames = new SparseArray<>();
        }

        public static float getScaleX(Builder builder) {
            return builder.scaleX;
        }

        public static float getScaleY(Builder builder) {
            return builder.scaleY;
        }

        public static float getOffsetX(Builder builder) {
            return builder.offsetX;
        }

        public static float getOffsetY(Builder builder) {
            return builder.offsetY;
        }

        public static long getStartTime(Builder builder) {
            return builder.startTime;
        }

        public static long getEndTime(Builder builder) {
            return builder.endTime;
        }

        public static int getWidth(Builder builder) {
            return builder.width;
        }

        public static int getHeight(Builder builder) {
            return builder.height;
        }

        public static int getCount(Builder builder) {
            return builder.count;
        }

        public static int getType(Builder builder) {
            return builder.type;
        }

        public static String getTag(Builder builder) {
            return builder.tag;
        }

        public static boolean isClickable(Builder builder) {
            return builder.clickable;
        }

        public RenderConfig build() {
            return new RenderConfig(this);
        }

        public Builder setFrames(SparseArray<FrameInfo> frames) {
            this.frames = frames;
            return this;
        }

        public Builder setScaleX(float scaleX) {
            this.scaleX = scaleX;
            return this;
        }

        public Builder setScaleY(float scaleY) {
            this.scaleY = scaleY;
            return this;
        }

        public Builder setOffsetX(float offsetX) {
            this.offsetX = offsetX;
            return this;
        }

        public Builder setOffsetY(float offsetY) {
            this.offsetY = offsetY;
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

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setCount(int count) {
            this.count = count;
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setClickable(boolean clickable) {
            this.clickable = clickable;
            return this;
        }
    }
}
