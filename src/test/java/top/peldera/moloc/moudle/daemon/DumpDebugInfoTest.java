package top.peldera.moloc.moudle.daemon;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.io.StringWriter;

import location.mock.TestProvidersShadow;
import top.peldera.moloc.AppProcess;
import top.peldera.moloc.ui.poi.HomeScreen;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestProvidersShadow.class)
public class DumpDebugInfoTest {

    @Test
    public void dumpsysWithAnArgumentPrintsTheMockStateBubbleAndRecorder() throws Exception {
        AppProcess app = new AppProcess();
        HomeScreen home = new HomeScreen(app);
        home.startMockingRow(0);
        StringWriter out = new StringWriter();

        app.deliver().dump(FileDescriptor.out, new PrintWriter(out, true), new String[] {"all"});

        String dump = out.toString();
        assertTrue(dump, dump.contains("mocking: true"));
        assertTrue(dump, dump.contains("show: false, inMocking: true"));
        assertTrue(dump, dump.contains("==========MockRecorder============"));
        assertTrue(dump, dump.contains("MockProvider: gps"));
    }
}
