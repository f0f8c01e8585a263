/*
 * Before each test this fixture loads a temporary CSV into a data set, initialises the processor
 * on the frame and clears the processor's remembered entries. After each test it disposes every
 * window. In process, the test thread calls processor.process while a second thread waits for the
 * LinearScalingDialog and runs the test's script on it, and any failure of the script is rethrown
 * on the test thread. The helpers touch Swing components on the event thread, and they find
 * windows and buttons by polling and by walking the component tree.
 */
package Processors;

import Appleseed.AppleseedFrame;
import Appleseed.Appleseed_2;
import Appleseed.OPlotDialog;

import OLServices.OChannel;
import OLServices.ODataSet;
import OLServices.OLogger;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.function.Predicate;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;

/**
 * Plays the host for the tests: a logger with a data set of two pulse counts channels, A and B,
 * read by the start, its main window, and the processor initialised on it. process() runs the
 * processor while a script, on another thread, works the dialog it shows as a user would.
 */
public abstract class HostFixture
{
    /**
     * Runs on the helper thread, and anything it throws fails the test.
     */
    interface Script
    {
        void run(LinearScalingDialog dialog) throws Exception;
    }

    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * A dialog left open makes the test fail instead of hanging the run.
     */
    @Rule public Timeout timeout = Timeout.seconds(60);

    OLogger logger = new OLogger("10000001");
    AppleseedFrame frame = new AppleseedFrame(logger);
    ODataSet dataSet;
    OProcessorPulseLinearScaling processor = new OProcessorPulseLinearScaling();

    @Before
    public void startHost() throws Exception
    {
        File csv = tmp.newFile("counts.csv");
        Files.write(csv.toPath(), "A,B\n10,200\n25,-888.88\n40,350\n".getBytes());
        // The expected values in the tests are derived from A's 10, 25 and 40 and from B's 200,
        // -888.88 and 350.
        dataSet = Appleseed_2.loadDataSet(csv, logger);
        processor.initObject(frame, false);
        // Preferences persist between runs, so without this the entries saved by an earlier test
        // would prefill the dialog.
        processor.clearPreferences();
    }

    @After
    public void closeWindows() throws Exception
    {
        // Without this, a window left open by one test could be found by the next test's waitFor.
        SwingUtilities.invokeAndWait(HostFixture::disposeAll);
    }

    static void disposeAll()
    {
        for (Window w : Window.getWindows())
            w.dispose();
    }

    OChannel channel(int i)
    {
        return (OChannel) dataSet.getChannels().get(i);
    }

    boolean process(OPlotDialog plotDlg, Script script) throws Exception
    {
        // A lambda may capture only effectively final locals, so a one-element array carries the
        // script's failure back to this thread.
        Throwable[] failure = new Throwable[1];
        Thread user = new Thread(() -> {
            try
            {
                script.run(waitForDialog());
            }
            catch (Throwable t)
            {
                failure[0] = t;
                // Closing the dialog lets processor.process return instead of waiting for the
                // timeout.
                SwingUtilities.invokeLater(HostFixture::disposeAll);
            }
        });
        user.start();
        // This returns once the dialog has closed, so every script ends by clicking a closing
        // button or by disposing the dialog.
        boolean bResult = processor.process(plotDlg, null);
        // After the join, failure holds whatever the script threw, if anything.
        user.join();
        if (failure[0] instanceof Error)
            throw (Error) failure[0];
        if (failure[0] != null)
            throw (Exception) failure[0];
        return bResult;
    }

    // enters the values the way a user does and clicks Create New Series
    static void fillAndCreate(LinearScalingDialog dialog, int iChannel, int iRaw, double dblScaled,
            String strUnits, String strName, String strNotes) throws Exception
    {
        onEdt(() -> {
            dialog.channelCombo.setSelectedIndex(iChannel);
            dialog.rawSpinner.setValue(iRaw);
            dialog.scaledValueField.setValue(dblScaled);
            dialog.unitsField.setText(strUnits);
            dialog.seriesNameField.setText(strName);
            dialog.notesArea.setText(strNotes);
        });
        // The click may open a modal warning that only this thread can dismiss, so invokeAndWait
        // here would block until the test timed out.
        SwingUtilities.invokeLater(dialog.createSeriesButton::doClick);
    }

    static void onEdt(Runnable r) throws Exception
    {
        SwingUtilities.invokeAndWait(r);
    }

    static LinearScalingDialog waitForDialog() throws InterruptedException
    {
        return (LinearScalingDialog) waitFor(w -> w instanceof LinearScalingDialog, "the dialog");
    }

    // closes the warning shown over the dialog and returns its message
    static String dismissWarning() throws InterruptedException
    {
        Window w = waitFor(win -> find(win, JOptionPane.class, p -> true) != null, "a warning");
        String strMessage = String.valueOf(find(w, JOptionPane.class, p -> true).getMessage());
        SwingUtilities.invokeLater(w::dispose);
        return strMessage;
    }

    static Window waitFor(Predicate<Window> p, String strWhat) throws InterruptedException
    {
        // 200 polls of 50 ms give the window up to 10 seconds to show, after which the
        // AssertionError fails the test through process.
        for (int i = 0; i < 200; i++)
        {
            for (Window w : Window.getWindows())
                if (w.isShowing() && p.test(w))
                    return w;
            Thread.sleep(50);
        }
        throw new AssertionError(strWhat + " is not shown");
    }

    // the dialog's button that the listener of this class serves
    static JButton button(Container c, Class<?> listener)
    {
        // Buttons are told apart by the class of a listener attached to them, for example
        // CancelButtonListener or HelpButtonListener.
        return find(c, JButton.class, b -> Arrays.stream(b.getActionListeners()).anyMatch(listener::isInstance));
    }

    /**
     * Searches depth-first in component order and tests each child before that child's own
     * children; c itself is never tested, and null means no match.
     */
    static <T extends Component> T find(Container c, Class<T> type, Predicate<T> p)
    {
        for (Component child : c.getComponents())
        {
            if (type.isInstance(child) && p.test(type.cast(child)))
                return type.cast(child);
            T t = child instanceof Container ? find((Container) child, type, p) : null;
            if (t != null)
                return t;
        }
        return null;
    }
}
