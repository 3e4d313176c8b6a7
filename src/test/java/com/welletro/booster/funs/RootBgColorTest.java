/*
 * Checks ScanCleanModel.changeRootBg: at 0 the gradient is peri then mint, at 1 coral then
 * apricot, and at 0.5 each channel of the top colour matches a gamma-2.2 blend. mid computes that
 * expected channel by raising both values to 2.2, averaging, taking the 2.2th root and rounding to
 * the nearest integer.
 */
package com.welletro.booster.funs;

import static org.junit.Assert.*;

import android.graphics.Color;
import com.welletro.booster.ui.funs.ScanCleanModel;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** BaseModel.changeRootBg: the background gradient blends its colours in gamma-2.2 space. */
@RunWith(RobolectricTestRunner.class)
public class RootBgColorTest {
  private static int[] colors(float t) {
    ScanCleanModel model = new ScanCleanModel();
    model.changeRootBg(t);
    // Each call builds a new model, so no earlier value of rootBg leaks into the result.
    return model.getRootBg().getValue().getColors();
  }

  private static int mid(int a, int b) {
    double la = Math.pow(a / 255.0, 2.2), lb = Math.pow(b / 255.0, 2.2);
    return (int) Math.round(255 * Math.pow((la + lb) / 2, 1 / 2.2));
  }

  @Test
  public void endsAreTheThemeColoursAndMidpointIsGammaBlended() {
    int peri = Color.parseColor("#747CFF"), coral = Color.parseColor("#FD7270");
    int mint = Color.parseColor("#43F4D9"), apricot = Color.parseColor("#FFBD80");
    assertArrayEquals(new int[] {peri, mint}, colors(0f));
    assertArrayEquals(new int[] {coral, apricot}, colors(1f));
    // Index 0 is the gradient's first colour, which blends peri at 0 toward coral at 1.
    int top = colors(0.5f)[0];
    // The blended colour stays fully opaque.
    assertEquals(255, Color.alpha(top));
    // Red 0x74 and 0xFD meet at 0xC7 in linear light, not at their plain average 0xB8.
    assertEquals(mid(0x74, 0xFD), Color.red(top));
    assertEquals(mid(0x7C, 0x72), Color.green(top));
    assertEquals(mid(0xFF, 0x70), Color.blue(top));
  }
}
