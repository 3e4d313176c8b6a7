/*
 * Tests the video event handler d_2 through its a(code, ...) entry point, built with mostly null
 * arguments and a CampaignEx that only supplies a notice URL. For codes 106 and 113, a request to
 * the notice URL is expected with the a_2.h query parameter set to "2". Code 105 is expected to
 * send nothing. For other codes, a Recording subclass logs which overridden step methods the
 * handler calls, in order.
 */
package com.welletro.booster.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.same.a_2;
import com.mbridge.msdk.video.module.a.a.d_2;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 21: the video event handler's notice URL report and per-code steps. */
@RunWith(RobolectricTestRunner.class)
public class VideoEventHandlerTest {
  private final MockWebServer server = new MockWebServer();

  @Before
  public void setUp() throws Exception {
    // Queued before start so that the one report a test triggers gets a reply.
    server.enqueue(new MockResponse());
    server.start();
  }

  @After
  public void tearDown() throws Exception {
    server.shutdown();
  }

  /**
   * Anonymous subclass that overrides only getNoticeUrl; every other campaign field keeps its
   * default.
   */
  private static CampaignEx campaign(String noticeUrl) {
    return new CampaignEx() {
      @Override public String getNoticeUrl() { return noticeUrl; }
    };
  }

  /**
   * Appends the query to the server's "/notice" URL, triggers the code and waits up to 3 s; it
   * returns null when no request arrived, and the callers then fail on that null.
   */
  private HttpUrl reportedUrl(int code, String query) throws Exception {
    String url = server.url("/notice").toString() + query;
    new d_2(campaign(url), null, null, "unit", "placement", null, 0, false).a(code, null);
    okhttp3.mockwebserver.RecordedRequest request = server.takeRequest(3, TimeUnit.SECONDS);
    return request == null ? null : request.getRequestUrl();
  }

  @Test
  public void code106ReportsTheNoticeUrlWithTheParameterSetToTwo() throws Exception {
    // The existing value 5 must become 2, while the unrelated id parameter is kept.
    HttpUrl url = reportedUrl(106, "?id=9&" + a_2.h + "=5");
    assertEquals("2", url.queryParameter(a_2.h));
    assertEquals("9", url.queryParameter("id"));
  }

  @Test
  public void code113AppendsTheParameterWhenAbsent() throws Exception {
    HttpUrl url = reportedUrl(113, "?id=9");
    // Exactly one value, "2", proves the parameter was added once and not duplicated.
    assertEquals(Arrays.asList("2"), url.queryParameterValues(a_2.h));
  }

  @Test
  public void code105ReportsNothing() throws Exception {
    String url = server.url("/notice").toString() + "?id=9";
    new d_2(campaign(url), null, null, "unit", "placement", null, 0, false).a(105, null);
    // A request that does not arrive within 700 ms is taken to mean no report was sent.
    assertNull(server.takeRequest(700, TimeUnit.MILLISECONDS));
  }

  static class Recording extends d_2 {
    final List<String> steps = new ArrayList<>();

    /**
     * Uses the same fixed constructor arguments as reportedUrl; the three overrides replace the
     * step methods with loggers.
     */
    Recording(CampaignEx campaign) { super(campaign, null, null, "unit", "placement", null, 0, false); }
    @Override public void a(int step) { steps.add("a" + step); }
    @Override public void b(int step) { steps.add("b" + step); }
    @Override public void a() { steps.add("a"); }
  }

  private static List<String> steps(CampaignEx campaign, int code) {
    Recording handler = new Recording(campaign);
    handler.a(code, null);
    return handler.steps;
  }

  @Test
  public void otherCodesTakeTheirSteps() {
    CampaignEx campaign = campaign(null);
    // Expected traces: 109 calls b(2) then a(2), 110 calls b(1) then a(1), 111 calls only a(1),
    // 122 calls the no-argument a(), and 108, or any code with a null campaign, calls nothing.
    assertEquals(Arrays.asList("b2", "a2"), steps(campaign, 109));
    assertEquals(Arrays.asList("b1", "a1"), steps(campaign, 110));
    assertEquals(Arrays.asList("a1"), steps(campaign, 111));
    assertEquals(Arrays.asList("a"), steps(campaign, 122));
    assertEquals(Arrays.asList(), steps(campaign, 108));
    assertEquals(Arrays.asList(), steps(null, 109));
  }
}
