/*
 * Robolectric test of LayoutConfig and RenderConfig builders. The shadow replaces
 * StringDecoder.decode for every class in the "text." package and returns its input with a running
 * counter appended. Each JSON key is therefore distinct and opaque, so values reads toJson's
 * output back as nested lists of values in key order and the test compares those lists.
 * RenderConfig has no JSON check here; its builder is checked field by field.
 */
package com.welletro.booster.library;

import static org.junit.Assert.assertEquals;

import android.util.SparseArray;
import com.bytedance.sdk.openadsdk.core.config.LayoutConfig;
import com.bytedance.sdk.openadsdk.core.config.RenderConfig;
import com.bytedance.sdk.openadsdk.core.track.FrameTracker.FrameInfo;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import text.StringDecoder;

/**
 * Job 20. toJson's keys are hidden strings; the shadow below hands out a distinct opaque key per
 * call (decoding nothing), so the values are read back by their order.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AdConfigJsonTest.PositionKeys.class, instrumentedPackages = "text.")
public class AdConfigJsonTest {
  @Implements(StringDecoder.class)
  public static class PositionKeys {
    /**
     * Static counter shared by every decode call in the run, so keys never collide even across
     * tests.
     */
    private static int next;

    @Implementation
    protected static String decode(String text) {
      return text + "#" + next++;
    }
  }

  /**
   * Turns a JSON array into a list and a JSON object into the list of its values, recursing into
   * nested arrays and objects. Any other value returns null so the caller keeps the raw value.
   * Value order follows the order the keys iterate in.
   */
  private static List<Object> values(Object json) throws Exception {
    List<Object> out = new ArrayList<>();
    if (json instanceof JSONArray) {
      JSONArray array = (JSONArray) json;
      for (int i = 0; i < array.length(); i++) out.add(values(array.get(i)));
      return out;
    }
    if (!(json instanceof JSONObject)) return null;
    for (Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext(); ) {
      Object value = ((JSONObject) json).get(keys.next());
      List<Object> nested = values(value);
      out.add(nested != null ? nested : value);
    }
    return out;
  }

  @Test
  public void layoutConfigBuilderValuesComeBackInToJsonOrder() throws Exception {
    FrameInfo frame = new FrameInfo();
    frame.position = 3;
    frame.offset = 0.5f;
    frame.level = 4;
    frame.time = 300L;
    SparseArray<FrameInfo> frames = new SparseArray<>();
    frames.put(0, frame);
    LayoutConfig config = new LayoutConfig.Builder()
        .setMargin(new int[] {1, 2}).setPadding(new int[] {3, 4})
        .setRadius(new int[] {5, 6}).setBorder(new int[] {7, 8})
        .setStartX(1.5f).setStartY(2.5f).setEndX(3.5f).setEndY(4.5f)
        .setStartTime(100L).setEndTime(200L)
        .setClickType(9).setSourceType(10).setStyle(11).setExtraCount(12)
        .setFrames(frames).setScale(0.25f).setMode(13).setAlpha(0.75f).setTag("t")
        .build();
    // Expected form of the frames entry: the count 12, then a list holding the one frame's
    // position, offset, level and time.
    List<Object> frameValues = Arrays.asList(12, Arrays.asList(Arrays.asList(3, 0.5f, 4, 300L)));
    // The four start and end coordinates come back as strings such as "1.5", unlike the other
    // float values.
    assertEquals(Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, "1.5", "2.5", "3.5", "4.5", 100L, 200L,
        9, 10, 11, frameValues, 0.25f, 13, 0.75f, "t"), values(config.toJson()));
  }

  @Test
  public void layoutConfigLeavesOutPairsThatAreNotTwoLong() throws Exception {
    // A margin of length 1 is left out, so the border pair 7, 8 is first, followed by a "0.0"
    // string for a coordinate that was never set.
    LayoutConfig config = new LayoutConfig.Builder().setMargin(new int[] {1}).setBorder(new int[] {7, 8}).build();
    List<Object> json = values(config.toJson());
    assertEquals(Arrays.asList(7, 8, "0.0"), json.subList(0, 3));
  }

  @Test
  public void renderConfigBuilderFillsEachField() {
    SparseArray<FrameInfo> frames = new SparseArray<>();
    RenderConfig config = new RenderConfig.Builder()
        .setScaleX(1f).setScaleY(2f).setOffsetX(3f).setOffsetY(4f).setStartTime(5L).setEndTime(6L)
        .setWidth(7).setHeight(8).setCount(9).setType(10).setTag("r").setClickable(true)
        .setFrames(frames).build();
    assertEquals(Arrays.asList(1f, 2f, 3f, 4f, 5L, 6L, 7, 8, 9, 10, "r", true),
        Arrays.asList(config.scaleX, config.scaleY, config.offsetX, config.offsetY, config.startTime,
            config.endTime, config.width, config.height, config.count, config.type, config.tag,
            config.clickable));
    // The frames array given to the builder must be the one stored on the config.
    assertEquals(frames, config.frames);
  }
}
