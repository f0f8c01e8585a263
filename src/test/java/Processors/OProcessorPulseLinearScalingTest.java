/*
 * These tests run the pulse scaling processor on the fixture's data set as the host would and
 * check the outcome. They cover which data sets the processor accepts, the series it adds with its
 * values, statistics, scaling values, display format and notes, the dialog's checks on its
 * entries, remembered entries, the help button, and the display pattern chosen for an interval.
 * Tests that need the dialog pass a script to process, which works the dialog from another thread.
 */
package Processors;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Appleseed.OPlotDialog;

import OLServices.OChannel;
import OLServices.OLogger;
import OLServices.ODataSet;
import OLServices.OMeasurement;
import OLServices.OMeasurementH21;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Arrays;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class OProcessorPulseLinearScalingTest extends HostFixture
{
    @Test
    public void offeredByTheHostForDataSetsWithPulseCounts()
    {
        assertTrue(processor.isProcessorUsableAtLaunch());
        assertTrue(processor.isProcessorUsable(dataSet));
        assertTrue(processor.getDescription().contains("1.5"));
        assertEquals(48, processor.getIcon().getIconWidth());
        // Identifier 15 marks the counts channels that the fixture loads.
        assertEquals(Arrays.asList(15), processor.getChannelDepList());
        assertEquals(frame.getPreferences().node("Pulse_Scaling"), processor.m_PulsePrefs);
        assertTrue(processor.helpPagePath.endsWith("Pulse_Help_v1_5" + File.separator + "pulse.htm"));

        // a counts identifier without a pulse measurement, and a pulse measurement under another identifier
        ODataSet other = new ODataSet(new OLogger("2"));
        OChannel plain = new OChannel();
        plain.setChanIdentifier(15);
        plain.setObjMeasurement(new OMeasurement("C", "C", "counts"));
        OChannel notCounts = new OChannel();
        notCounts.setChanIdentifier(17);
        notCounts.setObjMeasurement(new OMeasurementH21("C", "C", "counts", 12, "2", 1));
        other.addChannelObject(plain);
        other.addChannelObject(notCounts);
        // Each channel here has only one of identifier 15 and a pulse measurement, so neither one
        // alone makes a data set usable.
        assertFalse(processor.isProcessorUsable(other));
    }

    @Test
    public void createNewSeriesScalesTheChosenCountsChannel() throws Exception
    {
        assertTrue(process(new OPlotDialog(dataSet, false), dialog -> {
            // Both counts channels, A and B, are offered.
            assertEquals(2, dialog.channelCombo.getItemCount());
            // On channel B, 20 counts = 5 L gives a factor of 0.25 per count.
            fillAndCreate(dialog, 1, 20, 5, "L", "Flow", "line one\nline two");
        }));
        // The processor leaves its progress dialog for the host to close.
        frame.m_ProgressDialog.dispose();

        assertEquals(3, dataSet.getChannels().size());
        OChannel scaled = channel(2);
        // B's 200 and 350 times 0.25 give 50 and 87.5, while the missing-sample value -888.88 is
        // kept as it is.
        assertArrayEquals(new double[] {50, -888.88, 87.5}, scaled.getSensorData(), 1e-9);
        assertEquals(3, scaled.getSampleCount());
        assertEquals("Flow", scaled.getLongDescription());
        assertEquals("L", scaled.getObjMeasurement().getUnits());
        assertEquals(-888.88, scaled.getChannelMin(), 1e-9);
        assertEquals(87.5, scaled.getChannelMax(), 1e-9);
        // The statistics include the missing value: (50 - 888.88 + 87.5) / 3 = -250.46, and the
        // standard deviation divides by n, giving sqrt(612073.27 / 3) ≈ 451.69.
        assertEquals(-250.46, scaled.getAverage(), 1e-9);
        assertEquals(451.6906, scaled.getStdDev(), 1e-4);
        assertEquals(0, scaled.getFirstRealScalingValue(), 1e-9);
        // The counts sensor's full range of 0 to 4095, times 0.25, gives 0 and 1023.75.
        assertEquals(1023.75, scaled.getSecondRealScalingValue(), 1e-9);
        assertEquals("#,##0.00;-#,##0.00", scaled.getObjMeasurement().getCurrentDisplayFormat());
        // The factor is shown to three decimals, and the line breaks in the notes become br tags
        // inside HTML.
        assertEquals(Arrays.asList("Pulse scaling parameters:", "1 count = 0.250 L", "User notes:", "<HTML>line one<br>line two</HTML>"),
                Arrays.asList(scaled.getCustomInfo()));
        assertEquals(17, scaled.getChanIdentifier());
        // A series created from the dialog gets identifier 17 and is not real, unlike one built
        // from a pre-set at readout.
        assertFalse(scaled.isReal());
    }

    @Test
    public void dialogRefusesZeroScaleAndEmptyNameAndCancelAddsNothing() throws Exception
    {
        assertTrue(process(new OPlotDialog(dataSet, false), dialog -> {
            fillAndCreate(dialog, 0, 20, 0, "L", "Flow", "");
            // Each refused entry shows a warning and leaves the dialog open for another try.
            assertEquals("The scaled value cannot be zero.", dismissWarning());

            // A name made only of spaces counts as empty.
            fillAndCreate(dialog, 0, 20, 5, "L", "  ", "");
            assertEquals("The series name cannot be empty.", dismissWarning());

            onEdt(() -> {
                dialog.unitsField.setText("");
                // The focus listeners are called directly instead of moving the focus, and emptied
                // units fall back to "Units".
                for (FocusListener l : dialog.unitsField.getFocusListeners())
                    l.focusLost(new FocusEvent(dialog.unitsField, FocusEvent.FOCUS_LOST));
            });
            assertEquals("Units", dialog.unitsField.getText());
            assertTrue(dialog.isShowing());
            assertFalse(dialog.i_bOKClicked);
            // Cancel still makes process return true, but it adds no channel.
            SwingUtilities.invokeLater(button(dialog, CancelButtonListener.class)::doClick);
        }));
        assertEquals(2, dataSet.getChannels().size());
    }

    @Test
    public void dialogWithoutAPlotDialogOffersNoChannels() throws Exception
    {
        onEdt(() -> {
            LinearScalingDialog dialog = new LinearScalingDialog(processor);
            // Built without a plot dialog, the dialog is owned by the processor's frame and has no
            // channels to list.
            assertEquals(frame, dialog.getOwner());
            assertEquals(0, dialog.channelCombo.getItemCount());
        });
    }

    @Test
    public void lastEntriesAreRememberedUntilCleared() throws Exception
    {
        process(new OPlotDialog(dataSet, false), dialog -> fillAndCreate(dialog, 0, 20, 5, "L", "Flow", ""));
        frame.m_ProgressDialog.dispose();
        // empty notes add no notes heading
        assertEquals(2, channel(2).getCustomInfo().length);

        // The second run opens with the values entered in the first, taken from the remembered
        // entries.
        process(new OPlotDialog(dataSet, false), dialog -> {
            assertEquals(20, ((Number) dialog.rawSpinner.getValue()).doubleValue(), 0);
            assertEquals(5, ((Number) dialog.scaledValueField.getValue()).doubleValue(), 0);
            assertEquals("L", dialog.unitsField.getText());
            assertEquals("Flow", dialog.seriesNameField.getText());
            // Disposing the dialog without creating a series ends the run.
            SwingUtilities.invokeLater(dialog::dispose);
        });

        processor.clearPreferences();
        // Clearing removes every key from the processor's preferences node.
        assertEquals(0, processor.m_PulsePrefs.keys().length);
    }

    @Test
    public void helpButtonOpensTheProcessorsHelpPage() throws Exception
    {
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Standard output is captured so the test can read what the host logs when asked to open
        // the help page.
        System.setOut(new PrintStream(log, true));
        try
        {
            process(new OPlotDialog(dataSet, false), dialog -> {
                // invokeAndWait waits for the click, so the page request is logged before the
                // dialog is disposed.
                onEdt(button(dialog, HelpButtonListener.class)::doClick);
                SwingUtilities.invokeLater(dialog::dispose);
            });
        }
        finally
        {
            // Restoring in finally means a failing script does not leave the capture in place.
            System.setOut(out);
        }
        // here no browser can be started, and the host logs the page it was asked for
        assertTrue(log.toString(), log.toString().contains("on page: " + processor.helpPagePath));
    }

    @Test
    public void roundingPatternShowsOneStepOfTheInterval()
    {
        OChannel chan = new OChannel();
        chan.setObjMeasurement(new OMeasurement("Flow", "Flow", "L"));

        // An interval of 0.0041 gets three decimals, and getNumDecPlaces gives the step, 0.001,
        // rather than a count.
        processor.calculateRoundingPattern(chan, 0.0041, true);
        assertEquals("#,##0.000;-#,##0.000", chan.getObjMeasurement().getCurrentDisplayFormat());
        assertEquals(0.001, chan.getObjMeasurement().getNumDecPlaces(), 1e-12);

        // An interval of 12.5 gets two decimals and a step of 0.01.
        processor.calculateRoundingPattern(chan, 12.5, true);
        assertEquals("#,##0.00;-#,##0.00", chan.getObjMeasurement().getCurrentDisplayFormat());
        assertEquals(0.01, chan.getObjMeasurement().getNumDecPlaces(), 1e-12);
    }
}
