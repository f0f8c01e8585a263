/*
 * Stand-in for the host application: its application class. main plays the host's part for a
 * processor plug-in, and no more:
 *
 *   Appleseed_2 [--psda] [--reset] FILE
 *
 * FILE is a CSV file: its first line names the series, every other line holds one sample of each
 * series (-888.88 for a missing one). Each column becomes a pulse counts channel of a data set on
 * one logger. The processor is loaded by class name and run in a plot dialog on that data set, or,
 * with --psda, in a logger launch's pre-set mode; then every channel of the data set is printed.
 * --reset clears the processor's remembered entries first.
 */
package Appleseed;

import OLServices.OChannel;
import OLServices.ODataSet;
import OLServices.OLDataAssistantParams;
import OLServices.OLogger;
import OLServices.OMeasurementH21;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import javax.swing.JLabel;

public class Appleseed_2
{
    private static final String PROCESSOR_CLASS = "Processors.OProcessorPulseLinearScaling"; // NOI18N
    private static final String LOGGER_SERIAL = "10000001"; // NOI18N

    public static String getApplicationName()
    {
        return "Logger host stand-in";
    }

    public static void main(String[] args) throws Exception
    {
        boolean bPsda = false;
        boolean bReset = false;
        String strFile = null;
        for (String s : args)
        {
            if (s.equals("--psda")) bPsda = true; // NOI18N
            else if (s.equals("--reset")) bReset = true; // NOI18N
            else strFile = s;
        }
        if (strFile == null)
        {
            System.err.println("usage: Appleseed_2 [--psda] [--reset] FILE");
            System.exit(2);
        }

        OLogger logger = new OLogger(LOGGER_SERIAL);
        ODataSet dataSet = loadDataSet(new File(strFile), logger);
        AppleseedFrame frame = new AppleseedFrame(logger);

        OProcessor processor = (OProcessor) Class.forName(PROCESSOR_CLASS).getDeclaredConstructor().newInstance();
        processor.initObject(frame, false);
        if (bReset)
            processor.clearPreferences();

        frame.getContentPane().add(new JLabel(processor.getDescription(), processor.getIcon(), JLabel.LEFT));
        frame.pack();
        OSwingUtilities.centerWindow(frame);
        frame.setVisible(true);

        if (!processor.isProcessorUsableAtLaunch() || !processor.isProcessorUsable(dataSet))
        {
            System.out.println("The processor can't be used on " + strFile + ": it has no pulse counts channel.");
            System.exit(1);
        }

        if (bPsda)
        {
            // at logger launch: save a pre-set, then edit the pre-set just saved
            OPlotDialog plotDlg = new OPlotDialog(dataSet, true);
            processor.process(plotDlg, null);
            printPreSets(plotDlg);
            processor.setEditMode(true);
            processor.setSelectedParamSet(plotDlg.getParameterSets().size() - 1);
            processor.process(plotDlg, null);
            printPreSets(plotDlg);

            // at readout: the series and values built from the pre-sets
            processor.preLoadPreSetData(dataSet);
            processor.generatePreDataSeries(dataSet);
            printChannels(dataSet);
            List channels = dataSet.getChannels();
            for (Object para : processor.getDAParams())
                for (Object chan : channels)
                    if (processor.generatePreDataPoint((OLDataAssistantParams) para, (OChannel) chan, ((OChannel) chan).getSensorData()[0], false))
                        System.out.println("first sample of " + ((OChannel) chan).getLongDescription() + " as "
                                + ((OLDataAssistantParams) para).getGeneratedSeriesName() + ": "
                                + ((OLDataAssistantParams) para).getGeneratedValue() + " " + ((OLDataAssistantParams) para).getNewUnits());
        }
        else
        {
            processor.process(new OPlotDialog(dataSet, false), null);
            if (frame.m_ProgressDialog != null)
                frame.m_ProgressDialog.dispose();
            printChannels(dataSet);
        }
        System.exit(0);
    }

    /**
     * Reads the CSV file into a data set on logger, one pulse counts channel a column.
     */
    public static ODataSet loadDataSet(File file, OLogger logger) throws IOException
    {
        List<String> lines = Files.readAllLines(file.toPath());
        lines.removeIf(s -> s.trim().isEmpty());
        String[] strNames = lines.get(0).split(","); // NOI18N
        Calendar firstSampleTime = Calendar.getInstance();
        ODataSet dataSet = new ODataSet(logger);

        for (int col = 0; col < strNames.length; col++)
        {
            String strName = strNames[col].trim();
            double[] samples = new double[lines.size() - 1];
            for (int row = 1; row < lines.size(); row++)
                samples[row - 1] = Double.parseDouble(lines.get(row).split(",")[col].trim()); // NOI18N

            OMeasurementH21 m = new OMeasurementH21(strName, strName, "counts", 12, logger.getSerialNumber(), col + 1); // NOI18N
            m.setSensorFullRange(new double[] {0, 4095});

            OChannel chan = new OChannel();
            chan.setChanIdentifier(15);
            chan.setObjMeasurement(m);
            chan.setLongDescription(strName);
            chan.setShortDescription(strName);
            chan.addSensorData(samples, samples.length);
            chan.setSampleCount(samples.length);
            double[] stats = OSwingUtilities.getStatistics(samples);
            chan.setChannelMin(stats[0]);
            chan.setChannelMax(stats[1]);
            chan.setAverage(stats[2]);
            chan.setStdDev(stats[3]);
            chan.setChannelWorkingRange(new int[] {0, 4095});
            chan.setFirstSampleTime(firstSampleTime);
            chan.setIntervals(new double[] {60});
            chan.setOLogger(logger);
            chan.setLoggerParameters(logger.getLaunchParameters());
            chan.setReal(true);
            chan.setEnabled(true);
            dataSet.addChannelObject(chan);
        }
        return dataSet;
    }

    private static void printChannels(ODataSet dataSet)
    {
        for (Object o : dataSet.getChannels())
        {
            OChannel chan = (OChannel) o;
            DecimalFormat df = new DecimalFormat(chan.getObjMeasurement().getCurrentDisplayFormat());
            StringBuilder values = new StringBuilder();
            for (int i = 0; i < chan.getSampleCount(); i++)
                values.append(i > 0 ? ", " : "").append(df.format(chan.getSensorData()[i])); // NOI18N
            System.out.println("== " + chan.getLongDescription() + " (" + chan.getObjMeasurement().getUnits() + "), pattern "
                    + chan.getObjMeasurement().getCurrentDisplayFormat());
            if (chan.getCustomInfo() != null)
                System.out.println("   info: " + Arrays.toString(chan.getCustomInfo()));
            System.out.println("   values: " + values);
            System.out.println("   min " + df.format(chan.getChannelMin()) + ", max " + df.format(chan.getChannelMax())
                    + ", average " + df.format(chan.getAverage()) + ", std dev " + df.format(chan.getStdDev()));
        }
    }

    private static void printPreSets(OPlotDialog plotDlg)
    {
        System.out.println("== pre-sets: " + plotDlg.getParameterSets().size());
        for (Object o : plotDlg.getParameterSets())
        {
            OLDataAssistantParams para = (OLDataAssistantParams) o;
            System.out.println("   #" + para.getUniqueID() + " " + para.getDA_ID() + " v" + para.getDA_Version() + ": "
                    + para.getDARawSeries() + " (" + para.getSerialNumber() + "-" + para.getSubSerialNumber() + ") -> "
                    + para.getNewSeriesName() + " " + para.getDA_Params() + ", notes " + para.getNewSeriesNotes());
        }
    }
}
