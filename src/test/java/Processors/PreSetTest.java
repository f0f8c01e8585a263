/*
 * These tests cover the pre-set mode of a logger launch, where the dialog saves its entries as a
 * pre-set on the logger instead of adding a series. They also cover the readout, which later turns
 * saved pre-sets into series and single values. savePreSet creates one pre-set through the dialog,
 * and the tests then edit it, fall back to the remembered entries, or build data from it. Pre-sets
 * are read back from the logger's launch parameters.
 */
package Processors;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Appleseed.OPlotDialog;

import OLServices.OChannel;
import OLServices.OLDataAssistantParams;
import OLServices.OMeasurementH21;

import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class PreSetTest extends HostFixture
{
    /**
     * The plot dialog is kept so that a later run can edit in it and its list of pre-sets can be
     * compared.
     */
    OPlotDialog launchDlg;

    // at logger launch: channel B, 20 counts = 5 L, saved as "Flow"
    OLDataAssistantParams savePreSet() throws Exception
    {
        launchDlg = new OPlotDialog(dataSet, true);
        // In launch mode process returns false, and no channel is added.
        assertFalse(process(launchDlg, dialog -> fillAndCreate(dialog, 1, 20, 5, "L", "Flow", "n")));
        return (OLDataAssistantParams) preSets().get(0);
    }

    ArrayList preSets()
    {
        return logger.getLaunchParameters().getDA_Params();
    }

    @Test
    public void okSavesAPreSetOnTheLoggerAndAddsNoSeries() throws Exception
    {
        OLDataAssistantParams para = savePreSet();

        assertEquals(1, preSets().size());
        assertEquals("psa", para.getDA_ID());
        assertEquals("B", para.getDARawSeries());
        assertEquals("10000001", para.getSerialNumber());
        // The sub serial number 2 is channel B's position: column index 1 plus one, as the loader
        // numbers channels.
        assertEquals("2", para.getSubSerialNumber());
        assertEquals("1.5", para.getDA_Version());
        assertEquals(Arrays.asList("Flow"), para.getNewSeriesName());
        assertEquals("n", para.getNewSeriesNotes());
        // The fields are units, factor, raw count and scaled value, with the factor 5 / 20 = 0.25.
        assertEquals(Arrays.asList("L|0.25|20.0|5.0"), para.getDA_Params());
        // The plot dialog lists the same pre-set object that the logger holds.
        assertEquals(Arrays.asList(para), launchDlg.getParameterSets());
        assertEquals(2, dataSet.getChannels().size());
    }

    @Test
    public void editingAPreSetShowsItAndReplacesIt() throws Exception
    {
        savePreSet();
        processor.setEditMode(true);
        processor.setSelectedParamSet(0);
        // With the preferences cleared, the values shown can come only from the selected pre-set.
        processor.m_PulsePrefs.clear();

        process(launchDlg, dialog -> {
            assertEquals(1, dialog.channelCombo.getSelectedIndex());
            assertEquals("L", dialog.unitsField.getText());
            assertEquals(20, ((Number) dialog.rawSpinner.getValue()).doubleValue(), 0);
            assertEquals(5, ((Number) dialog.scaledValueField.getValue()).doubleValue(), 0);
            assertEquals("Flow", dialog.seriesNameField.getText());
            assertEquals("n", dialog.notesArea.getText());
            // The scaled value changes from 5 to 10, so the factor becomes 10 / 20 = 0.5.
            fillAndCreate(dialog, 1, 20, 10, "L", "Edited", "n");
        });

        // The edit replaces the pre-set in place rather than adding another.
        assertEquals(1, preSets().size());
        OLDataAssistantParams para = (OLDataAssistantParams) preSets().get(0);
        assertEquals(Arrays.asList("Edited"), para.getNewSeriesName());
        assertEquals(Arrays.asList("L|0.5|20.0|10.0"), para.getDA_Params());
        assertEquals(preSets(), launchDlg.getParameterSets());
    }

    @Test
    public void editingWithNoPreSetsOpensWithTheStoredPreferences() throws Exception
    {
        savePreSet();
        // With no pre-set left to select, the dialog falls back to the remembered entries.
        preSets().clear();
        processor.setEditMode(true);
        processor.setSelectedParamSet(0);

        process(launchDlg, dialog -> {
            assertEquals("Flow", dialog.seriesNameField.getText());
            assertEquals(5, ((Number) dialog.scaledValueField.getValue()).doubleValue(), 0);
            SwingUtilities.invokeLater(dialog::dispose);
        });
        // Disposing the dialog saves nothing.
        assertTrue(preSets().isEmpty());
    }

    @Test
    public void readoutBuildsASeriesForEachMatchingPreSet() throws Exception
    {
        savePreSet();

        // preLoadPreSetData comes first because it reads the pre-sets saved on the logger, which
        // generatePreDataSeries then builds from.
        processor.preLoadPreSetData(dataSet);
        processor.generatePreDataSeries(dataSet);

        assertEquals(3, dataSet.getChannels().size());
        OChannel scaled = channel(2);
        assertEquals("Flow", scaled.getLongDescription());
        assertArrayEquals(new double[] {50, -888.88, 87.5}, scaled.getSensorData(), 1e-9);
        // Unlike a series created in the dialog, one built at readout is real.
        assertTrue(scaled.isReal());
    }

    @Test
    public void onePointFromAPreSetOnlyForItsOwnChannel() throws Exception
    {
        OLDataAssistantParams para = savePreSet();

        OChannel otherLogger = new OChannel();
        otherLogger.setObjMeasurement(new OMeasurementH21("B", "B", "counts", 12, "99999999", 2));
        // A channel on another logger is refused.
        assertFalse(processor.generatePreDataPoint(para, otherLogger, 200, false));
        // The right logger's channel A is refused too, since the pre-set names B, and neither
        // refusal generates a value.
        assertFalse(processor.generatePreDataPoint(para, channel(0), 200, false));
        assertTrue(para.getGeneratedValue().isEmpty());

        assertTrue(processor.generatePreDataPoint(para, channel(1), 200, false));
        // 200 counts times 0.25 gives 50, stored as text with two decimals.
        assertEquals(Arrays.asList("50.00"), para.getGeneratedValue());
        assertEquals(Arrays.asList("L"), para.getNewUnits());
        assertEquals(Arrays.asList("Flow"), para.getGeneratedSeriesName());
    }
}
