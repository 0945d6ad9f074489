/*
 * Starts mocking from the home screen, then calls the daemon service's dump with an argument, as
 * dumpsys would. The test checks that the dump reports the mock state, the bubble state, the
 * recorder section and the mock provider.
 */
package top.peldera.moloc.moudle.daemon;

import static org.junit.Assert.assertTrue;
import static top.peldera.moloc.TestMyApplication.deliver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.io.StringWriter;

import top.peldera.moloc.ui.poi.HomeScreen;

@RunWith(RobolectricTestRunner.class)
public class DumpDebugInfoTest {

    @Test
    public void dumpsysWithAnArgumentPrintsTheMockStateBubbleAndRecorder() {
        HomeScreen home = new HomeScreen();
        home.startMockingRow(0);
        StringWriter out = new StringWriter();

        // `deliver` creates the service from the intents that startMockingRow started, so the dump
        // reflects those requests.
        deliver().dump(FileDescriptor.out, new PrintWriter(out, true), new String[] {"all"});

        String dump = out.toString();
        assertTrue(dump, dump.contains("mocking: true"));
        // Mocking is on while the bubble is not showing.
        assertTrue(dump, dump.contains("show: false, inMocking: true"));
        assertTrue(dump, dump.contains("==========MockRecorder============"));
        assertTrue(dump, dump.contains("MockProvider: gps"));
    }
}
