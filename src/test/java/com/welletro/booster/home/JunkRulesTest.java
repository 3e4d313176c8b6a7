/*
 * Unit-level rules behind the home scan and the clean screen. The tests cover how JunkScanner
 * lists and matches junk paths and how CleanModel empties checked items. They also cover how
 * CacheAdapter reports selection sums back through its callback and how it handles rows after
 * updates, and how AppContext.formatSize picks units. Files are made in fresh temp directories
 * with touch. Adapter tests host a RecyclerView in a MainActivity and force a measure and layout
 * so rows are bound without a window.
 */
package com.welletro.booster.home;

import static com.welletro.booster.home.HomeJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.welletro.booster.R;
import com.welletro.booster.ui.main.MainActivity;
import com.welletro.booster.ui.main.home.clean.CleanModel;
import com.welletro.booster.ui.main.home.clean.data.CacheAdapter;
import core.AppContext;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import junk.JunkScanner;
import kotlin.Unit;
import model.CacheGroup;
import model.CacheItem;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Rules under jobs 3 and 5: junk listing, deletion, selection sums and size units. */
@RunWith(RobolectricTestRunner.class)
public class JunkRulesTest {

  /**
   * Creates any missing parent directories and writes 10 bytes, so nested paths such as
   * "my_backup/c.txt" can be made in one call.
   */
  private static File touch(File dir, String name) throws Exception {
    File f = new File(dir, name);
    f.getParentFile().mkdirs();
    Files.write(f.toPath(), new byte[10]);
    return f;
  }

  @Test
  public void listingRecursesAndSkipsKeywordsAndOwnPackage() throws Exception {
    File root = Files.createTempDirectory("list").toFile();
    File a = touch(root, "a.log");
    File dir = new File(root, "logs");
    File b = touch(dir, "b.txt");
    touch(root, "my_backup/c.txt");
    touch(root, "Important.txt");
    touch(root, RuntimeEnvironment.getApplication().getPackageName() + "/d.txt");
    // The listing holds the junk directory itself as well as files: a.log by name, plus the logs
    // directory and b.txt inside it. my_backup, Important.txt and the app's own package folder are
    // left out.
    Set<File> listed = new HashSet<>(JunkScanner.INSTANCE.listJunkFiles(root));
    assertEquals(new HashSet<>(Arrays.asList(a, dir, b)), listed);
  }

  @Test
  public void junkWordsMatchWhateverTheirCase() {
    JunkScanner scanner = JunkScanner.INSTANCE;
    // Mixed-case paths such as "Analytics" and "LOST.DIR" must still match the junk word lists.
    assertTrue(scanner.pathContainsAny(new File("/sdcard/Analytics/a.bin"), scanner.getAllJunkPaths()));
    assertTrue(scanner.pathContainsAny(new File("/sdcard/LOST.DIR/b.bin"), scanner.getAdJunkPaths()));
    assertFalse(scanner.pathContainsAny(new File("/sdcard/Music/c.bin"), scanner.getAllJunkPaths()));
  }

  @Test
  public void cleanEmptiesSelectedDirectoriesButKeepsThem() throws Exception {
    // The activity is only a host context for startClean.
    MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
    File root = Files.createTempDirectory("clean").toFile();
    File dir = new File(root, "cache");
    File top = touch(dir, "top.bin");
    File sub = new File(dir, "sub");
    File inner = touch(sub, "inner.bin");
    File deep = touch(sub, "deeper/deep.bin").getParentFile();
    File single = touch(root, "single.tmp");
    File kept = touch(root, "kept.tmp");
    // An unchecked item whose file must survive the clean.
    CacheItem unchecked = new CacheItem(null, "kept", 10, Collections.singletonList(kept.getPath()));
    unchecked.setChecked(false);
    List<CacheItem> items = Arrays.asList(
        new CacheItem(null, "dir", 30, Collections.singletonList(dir.getPath())),
        new CacheItem(null, "single", 10, Collections.singletonList(single.getPath())), unchecked);
    // Group size 50 is the sum of the item sizes, 30 + 10 + 10.
    CacheGroup group = new CacheGroup("g", null, 50, true, false, 1f, 0, false, items);
    CleanModel model = new CleanModel();
    model.startClean(host, Collections.singletonList(group));
    // finishClean is a LiveData that turns true once the clean is done; waits up to 8 s for it.
    assertTrue(waitFor(() -> Boolean.TRUE.equals(model.getFinishClean().getValue()), 8000));
    // Selected directories are emptied recursively: every file and nested directory inside goes,
    // but the selected directory and its direct subdirectory stay.
    assertTrue(dir.isDirectory());
    assertFalse(top.exists());
    assertTrue(sub.isDirectory());
    assertFalse(inner.exists());
    assertFalse(deep.exists());
    assertFalse(single.exists());
    assertTrue(kept.exists());
  }

  /**
   * Exact 1080 x 4000 measure specs followed by layout make the RecyclerView bind its rows even
   * though it is not attached to a window.
   */
  private static void layout(RecyclerView list) {
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 1080, 4000);
  }

  @Test
  public void selectionSumsCheckedItems() throws Exception {
    MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
    List<List<CacheGroup>> reports = new ArrayList<>();
    // The adapter calls back with the full group list on each selection change, so the last entry
    // of reports is always the current state.
    CacheAdapter adapter = new CacheAdapter(l -> {
      reports.add(l);
      return Unit.INSTANCE;
    });
    RecyclerView list = new RecyclerView(host);
    list.setLayoutManager(new LinearLayoutManager(host));
    list.setAdapter(adapter);
    List<CacheItem> items = Arrays.asList(new CacheItem(null, "i1", 100, Collections.emptyList()),
        new CacheItem(null, "i2", 200, Collections.emptyList()),
        new CacheItem(null, "i3", 400, Collections.emptyList()));
    CacheGroup group = new CacheGroup("G", null, 700, true, false, 1f, 0, false, items);
    adapter.updateData(Collections.singletonList(group));
    waitFor(() -> adapter.getItemCount() == 1, 2000);
    layout(list);
    View row = list.getChildAt(0);
    // The first tap on the group checkbox unchecks all three items: size 0, group unchecked.
    row.findViewById(R.id.state).performClick();
    CacheGroup reported = reports.get(reports.size() - 1).get(0);
    assertEquals(0L, reported.getSize());
    assertFalse(reported.getChecked());
    // The second tap checks them all again: 100 + 200 + 400 = 700.
    row.findViewById(R.id.state).performClick();
    reported = reports.get(reports.size() - 1).get(0);
    assertEquals(700L, reported.getSize());
    assertTrue(reported.getChecked());
    // Tapping the row itself expands the group and shows its nested item list.
    row.performClick();
    layout(list);
    RecyclerView nested = list.getChildAt(0).findViewById(R.id.items);
    waitFor(() -> nested.getAdapter().getItemCount() == 3, 2000);
    layout(list);
    // Unchecks the second item, i2 at 200 bytes: 100 + 400 = 500, and the group is no longer fully
    // checked.
    nested.getChildAt(1).performClick();
    reported = reports.get(reports.size() - 1).get(0);
    assertEquals(500L, reported.getSize());
    assertFalse(reported.getChecked());
  }

  private static CacheGroup group(long size) {
    return new CacheGroup("G", null, size, true, false, 1f, 0, false, Collections.emptyList());
  }

  @Test
  public void rowShowsTheLatestUpdateAndIgnoresTapsOnceRemoved() throws Exception {
    MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
    CacheAdapter adapter = new CacheAdapter(l -> Unit.INSTANCE);
    RecyclerView list = new RecyclerView(host);
    list.setLayoutManager(new LinearLayoutManager(host));
    list.setAdapter(adapter);
    adapter.updateData(Collections.singletonList(group(700)));
    waitFor(() -> adapter.getItemCount() == 1, 2000);
    layout(list);
    View row = list.getChildAt(0);
    // Two quick updates on a row that was already bound; the row must show the last one, 200.
    for (long size : new long[] {100, 200}) {
      adapter.updateData(Collections.singletonList(group(size)));
      waitFor(() -> adapter.datas().get(0).getSize() == size, 2000);
    }
    layout(list);
    // 200 is under 1024, so it stays in bytes and shows as "200B".
    assertEquals("200B", ((TextView) row.findViewById(R.id.size)).getText().toString());

    // After the list is emptied the old row view has no item; the test passes only if taps on it
    // throw nothing.
    adapter.updateData(Collections.emptyList());
    waitFor(() -> adapter.getItemCount() == 0, 2000);
    row.performClick();
    row.findViewById(R.id.state).performClick();
  }

  /**
   * formatSize passes a value and a unit to the callback; joining them with a space makes the
   * results easy to compare.
   */
  private static String format(long bytes) {
    StringBuilder out = new StringBuilder();
    AppContext.Companion.formatSize(bytes, (value, unit) -> {
      out.append(value).append(' ').append(unit);
      return Unit.INSTANCE;
    });
    return out.toString();
  }

  @Test
  public void formatSizeStepsBy1024() {
    // Each step divides by 1024. 1023 stays in bytes with no decimal, 1536 / 1024 = 1.5 KB, and 2
    // << 50 bytes is 2048 TB because TB is the largest unit.
    assertEquals("1023 B", format(1023));
    assertEquals("1.5 KB", format(1536));
    assertEquals("5.0 MB", format(5L << 20));
    assertEquals("3.0 GB", format(3L << 30));
    assertEquals("2048.0 TB", format(2L << 50));
  }
}
