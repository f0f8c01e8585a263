package Processors;

import Appleseed.AppleseedFrame;
import Appleseed.ODialog;
import Appleseed.OPlotDialog;
import Appleseed.OProcessor;
import Appleseed.OSwingUtilities;

import OLServices.OChannel;
import OLServices.ODataSet;
import OLServices.OLDataAssistantParams;
import OLServices.OMeasurement;
import OLServices.OMeasurementH21;

import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.prefs.Preferences;

import javax.swing.ImageIcon;

/**
 * Linear scaling processor for pulse count channels: each new series is the source counts
 * multiplied by one factor, derived in the dialog as scaled value divided by raw counts.
 */
public class OProcessorPulseLinearScaling extends OProcessor {
    /**
     * Shared with the dialog, which reads the same bundle for its labels and messages.
     */
    protected static ResourceBundle processorsBundle = ResourceBundle.getBundle("Processors/Processors");
    OChannel sourceChannel;
    public Preferences m_PulsePrefs; //user preferences object

    /**
     * Assigned to m_bVersion in both constructors, and dots become underscores in the help folder
     * name, so "1.5" gives "Pulse_Help_v1_5".
     */
    public static String PROC_VERSION = "1.5";
    public static String MIN_HOBOWARE_VERSION = "2.7.0"; // minimum HOBOware required

    /**
     * Identifies pre-sets written by extractAndSave and names the parameter sets reloaded after a
     * save.
     */
    public static final String QUERY_NAME = "psa"; //pulse scaling assistant

    // Images/Icons
    public static ImageIcon HELP_PNG = new ImageIcon(Toolkit.getDefaultToolkit().getImage(OProcessorPulseLinearScaling.class.getResource("images/help.png")));
    public static ImageIcon HELP_HOVER_PNG = new ImageIcon(Toolkit.getDefaultToolkit().getImage(OProcessorPulseLinearScaling.class.getResource("images/help-hover.png")));
    public static ImageIcon HELP_PRESSED_PNG = new ImageIcon(Toolkit.getDefaultToolkit().getImage(OProcessorPulseLinearScaling.class.getResource("images/help-pressed.png")));

    /**
     * Child node of the frame preferences; clearPreferences wipes only this node.
     */
    private String prefsNodeName = "Pulse_Scaling"; //NOI18N

    //preference keys and default preference values
    String rawValueKey = "value1_raw";
    String scaledValueKey = "value1_scaled";
    String scalingUnitsKey = "scaling_units";
    String resultantNameKey = "resultant_name";
    String userNotesKey = "user_notes";

    //LinearScalingDialog uses these labels and values for default values
    double defaultScaleValue = Double.NaN;
    String scaledLabel = processorsBundle.getString("scaled"); //NOI18N
    String defaultUserNotes = ""; //NOI18N
    String unitsLabel = processorsBundle.getString("units"); //NOI18N

    String helpPagePath = ""; // NOI18N - initialized in initObject

    /**
     * Both constructors set the same version fields, so a change to one has to be made in the
     * other too.
     */
    public OProcessorPulseLinearScaling()
    {
        // Make sure the version and min HW version are set right off the hop
        m_bVersion = PROC_VERSION;
        m_strMinHOBOwareVersion = MIN_HOBOWARE_VERSION;
        
        m_bSubSecondSupport = true;
    }
    
    public OProcessorPulseLinearScaling(AppleseedFrame frame)
    {
        super(frame);
        // Make sure the version and min HW version are set right off the hop
        m_bVersion = PROC_VERSION;
        m_strMinHOBOwareVersion = MIN_HOBOWARE_VERSION;

        m_bSubSecondSupport = true;
    }

    @Override
    public void initObject(AppleseedFrame frame, boolean runParamsSet)
    {
        // The base class runs first so the dependency lists it provides exist before entries are
        // appended to them.
        super.initObject(frame, runParamsSet);

        // channel dependencies
        try
        {
            //only one entry which is the counts channel
            getChannelDepList().add(new Integer(15));
            getChannelDepMustBeEnabled().add(new Boolean(true));
            getChannelDepRequired().add(new Boolean(true));
            getAppleseedFrame().getOnsetSystem().writeLoggingMessage("Dep: Counts"); // NOI18N
        }
        catch(NullPointerException ne)
        {
            // If a list or the frame is null, the failure is only logged and the processor goes on
            // with no dependency.
            getAppleseedFrame().getOnsetSystem().writeLoggingMessage("!!! Null Pointer Exception !!!"); // NOI18N
        }

        m_strShortDesc  = processorsBundle.getString("psa");
        m_strLongDesc   = processorsBundle.getString("psa");

        // initialize user prefs
        m_PulsePrefs = frame.getPreferences().node(prefsNodeName);

        // build the path to the help files
        helpPagePath = installHelpSystem("pulse", "Pulse_Help_v"+ this.getVersion().replaceAll("\\.", "_")) + File.separator + "pulse.htm"; // NOI18N
    }

    protected String getQUERY_NAME() {
        return QUERY_NAME;
    }

    @Override
    public boolean isProcessorUsable(ODataSet dataSet) {

        // check base class to make sure processor is allowed to run
        if (!super.isProcessorUsable(dataSet))
            return false;

        // set up the first viable sensor list for the processor
        int[] rgSensorList = new int[getChannelDepList().size()];
        for(int i=0; i< getChannelDepList().size(); i++)
            rgSensorList[i] = ((Integer)getChannelDepList().get(i)).intValue();

        ArrayList arrayList = extractAvailableChannels(dataSet, rgSensorList);

        if (arrayList.size() > 0)
            return true;

        return false;
    }

    /**
     * Always true, so the processor is offered at launch without checking any data set.
     */
    public boolean isProcessorUsableAtLaunch()
    {
        return true;
    }

    /**
     * Builds the scaled channel from sourceChannel, which onOkClicked has to set first, and adds
     * it to d; it always returns true.
     */
    private boolean addScaledChannel(LinearScalingDialog dialog, ODataSet d)
    {               
        ArrayList customInfoList = new ArrayList();
        customInfoList.add(processorsBundle.getString("pulse.scaling.parameters"));

        DecimalFormat scaleFormat = new DecimalFormat("####0.000");

        // where we set all the values for the sensor data, time, etc.
        double[] sensorData = new double[sourceChannel.getSampleCount()];
        // A copy, so the scaling loop never writes into the source channel's samples.
        System.arraycopy(sourceChannel.getSensorData(), 0, sensorData, 0, sourceChannel.getSampleCount());

        double dblScaleFactor = dialog.getScaleFactor();

        // 1 count = X units string
        customInfoList.add(MessageFormat.format(processorsBundle.getString("1.count.0.1"), scaleFormat.format(dblScaleFactor), dialog.getScaledUnits())); // NOI18N

        double[] fullRange = sourceChannel.getMeasurementObj().getSensorFullRange();
        double[] tempSensorData = new double[sourceChannel.getSampleCount()];
        // The full range scaled by the same factor as the samples; for example 0..4095 counts at
        // 0.01 gives 0..40.95.
        double startVal = fullRange[0]*dblScaleFactor;
        double endVal = fullRange[1]*dblScaleFactor;
        
        // The value 2^sampleBits is the number of sensor steps; the cast throws unless the
        // measurement is an OMeasurementH21, which extractAvailableChannels ensures.
        double range = Math.pow(2, ((OMeasurementH21) sourceChannel.getMeasurementObj()).getSampleBits());
        // One sensor step; for example a range of 0..4095 at 12 bits gives 4095/4096, which is
        // about 1.
        double interval = (fullRange[1] - fullRange[0]) / range;
        double scaledInterval = interval * dblScaleFactor;
        
        for (int i = 0; i < sensorData.length; i++)
        {
            // Don't do a thing if in missing data
            if(sensorData[i] == -888.88)
            {
                // put it back
                tempSensorData[i] = -888.88;
            }
            else
            {
                // otherwise adjust the value and store it
                tempSensorData[i] = sensorData[i] * dblScaleFactor;
            }
        }

        getAppleseedFrame().getOnsetSystem().writeLoggingMessage("Creating new Pulse OChannel");

        // Get a new Channel object
        OChannel newChannel;
        newChannel = new OChannel();
        newChannel.addSensorData(tempSensorData, tempSensorData.length);

        // Statistics come from the scaled samples, so they include any markers left in place.
        double[] stats = OSwingUtilities.getStatistics(tempSensorData);
        newChannel.setChannelMin(		stats[0]);
        newChannel.setChannelMax(		stats[1]);
        newChannel.setAverage(			stats[2]);
        newChannel.setStdDev(			stats[3]);

        // Create new Measurement
        OMeasurement m = new OMeasurement(dialog.getChannelName(), dialog.getChannelName(), dialog.getScaledUnits());
        newChannel.setObjMeasurement(m);

        // Set the descriptions from the Measurement
        newChannel.setLongDescription(newChannel.getMeasurementObj().getLongProp());
        newChannel.setShortDescription(newChannel.getMeasurementObj().getProp());

        // Set the scaling values
        newChannel.setFirstRealScalingValue(startVal);
        newChannel.setSecondRealScalingValue(endVal);

        // adjust the rounding pattern to fit the range
        calculateRoundingPattern(newChannel, scaledInterval, true);

        // Extra stuff
        newChannel.setChanIdentifier(17);

        // This channel is marked not real, while the pre-set path in generatePreDataSeries marks
        // its channels real.
        newChannel.setReal(false);

        newChannel.setEnabled(true);

        // The start time is cloned, so a later change to either channel's Calendar leaves the
        // other alone.
        newChannel.setFirstSampleTime((Calendar)(sourceChannel.getFirstSampleTime()).clone());

        newChannel.setSampleCount(		sourceChannel.getSampleCount());

        newChannel.setOLogger(			sourceChannel.getOLogger());
        newChannel.setLoggerParameters(	sourceChannel.getLoggerParameters());
        newChannel.setIntervals(		sourceChannel.getIntervals());
        // The time array is passed along as is, so both channels share the same timing data.
        newChannel.setTimeArray(		sourceChannel.getTimeArray());

        String s = null;
        // getUserNotes can return null, for example with empty notes outside a pre-set, and then
        // no notes heading is added.
        if ( (s = dialog.getUserNotes()) != null)
        {
            customInfoList.add(processorsBundle.getString("user.notes"));
            customInfoList.add(s);
        }
        String[] customInfo = new String[customInfoList.size()];
        for (int i=0; i < customInfoList.size(); i++)
            customInfo[i] = (String)customInfoList.get(i);
        newChannel.setCustomInfo(customInfo);

        getAppleseedFrame().getOnsetSystem().writeLoggingMessage("DataSet contains: " + d.getChannels().size() + " channels"); // NOI18N

        // Add to the data set
        int i = d.addChannelObject(newChannel);
        getAppleseedFrame().getOnsetSystem().writeLoggingMessage("DataSet now contains: " + i + " channels"); // NOI18N

        return true;
    }

    /**
     * Fills para with one scaled value for chan when chan's serial and sub-sensor match the
     * pre-set; returns false on no match or a null serial.
     */
    public boolean generatePreDataPoint(OLDataAssistantParams para, OChannel chan, double value, boolean bUseUserPref)
    {
        getAppleseedFrame().getOnsetSystem().writeLoggingMessage("inside OProcessorPulseLinearScaling.generatePreDataPoint - generating point value"); // NOI18N

        boolean bResult = false;

        // take note of the channel and absolute value provided and return generated result
        if (chan != null && chan.getSerialNumber() != null)
            if (	chan.getSerialNumber().equals(para.getSerialNumber())   // serial-
                    && chan.getSubSensorNumber() == Integer.parseInt(para.getSubSerialNumber())
                ) // and sub-channel numbers match THEN
            {
                // extract the parameters into Unit, Factor
                StringTokenizer st = new StringTokenizer((String)para.getDA_Params().get(0), "|"); // NOI18N
                String strUnits = st.nextToken();
                double dblFactor = new Double(st.nextToken()).doubleValue();

                double range = Math.pow(2, ((OMeasurementH21) chan.getMeasurementObj()).getSampleBits());

                // Same rule as the series: one count times the factor.
                value = value * dblFactor;

                // set the generated value
                String formatString = chan.getObjMeasurement().getCurrentDisplayFormat();

                // With the user preference set, both the value and the display pattern switch to
                // the US unit index.
                if (bUseUserPref)
                {
                    // convert to u.s. units - base(0)
                    value = chan.getObjMeasurement().convertTo(value, chan.getObjMeasurement().getPrefUSUnitIndex());

                    // add the proper string
                    formatString = chan.getObjMeasurement().getDisplayFormat(chan.getObjMeasurement().getPrefUSUnitIndex());
                }

                DecimalFormat ndf = new DecimalFormat(formatString);

                // get the units
                para.getNewUnits().clear();
                para.getNewUnits().add(strUnits);

                para.getGeneratedValue().clear();
                para.getGeneratedValue().add(ndf.format(value));

                para.getGeneratedSeriesName().clear();
                para.getGeneratedSeriesName().add((String)para.getNewSeriesName().get(0));

                bResult = true;

                getAppleseedFrame().getOnsetSystem().writeLoggingMessage("Scaled value result is " + para.getGeneratedValue());
            }

        return bResult;
    }


    // do the actual generation
    public int generatePreDataSeries(ODataSet dSet)
    {
        getAppleseedFrame().getOnsetSystem().writeLoggingMessage("inside OProcessorPulseLinearScaling.generatePreDataSeries() - building series"); // NOI18N

        int nReturn = 0; // always 0

        String strUnits;
        double dblFactor;
        OLDataAssistantParams curPara;

        // get the number of channels in the current set
        int nChannels = dSet.getChannels().size();

        // loop through all the parameter objects in the list
        for (int x=0; x<getDAParams().size(); x++)
        {
            // take note of the current special vector
            curPara = (OLDataAssistantParams)getDAParams().get(x);

            for (int y=0; y<nChannels; y++)
            {
                OChannel chan = (OChannel)dSet.getChannels().get(y);

                if (chan != null && chan.getSerialNumber() != null)
                    if (	chan.getSerialNumber().equals(curPara.getSerialNumber())   // serial-
                            && chan.getSubSensorNumber() == Integer.parseInt(curPara.getSubSerialNumber())
                        ) // and sub-channel numbers match THEN
                    {
                        // good to go - extract the instructions and process
                        // extract the parameters into Unit, Factor
                        StringTokenizer st = new StringTokenizer((String)curPara.getDA_Params().get(0), "|"); // NOI18N
                        strUnits = st.nextToken();
                        dblFactor = new Double(st.nextToken()).doubleValue();

                        ArrayList customInfoList = new ArrayList();
                        customInfoList.add(processorsBundle.getString("pulse.scaling.parameters")); // NOI18N

                        DecimalFormat scaleFormat = new DecimalFormat("####0.000"); // NOI18N

                        // where we set all the values for the sensor data, time, etc.
                        double[] sensorData = new double[chan.getSampleCount()];
                        System.arraycopy(chan.getSensorData(), 0, sensorData, 0, chan.getSampleCount());

                        // 1 count = X units string
                        customInfoList.add(MessageFormat.format(processorsBundle.getString("1.count.0.1"), scaleFormat.format(dblFactor), strUnits)); // NOI18N

                        double[] fullRange = chan.getMeasurementObj().getSensorFullRange();
                        double[] tempSensorData = new double[chan.getSampleCount()];
                        double startVal = fullRange[0]*dblFactor;
                        double endVal = fullRange[1]*dblFactor;

                        double range = Math.pow(2, ((OMeasurementH21) chan.getMeasurementObj()).getSampleBits());
                        double interval = (fullRange[1] - fullRange[0]) / range;
                        double scaledInterval = interval * dblFactor;
                        
                        for (int i = 0; i < sensorData.length; i++)
                        {
                            // Don't do a thing if in missing data
                            if(sensorData[i] == -888.88)
                            {
                                // put it back
                                tempSensorData[i] = -888.88;
                            }
                            else
                            {
                                // otherwise adjust the value and store it
                                tempSensorData[i] = sensorData[i] * dblFactor;
                            }
                        }

                        getAppleseedFrame().getOnsetSystem().writeLoggingMessage("Creating new Pulse OChannel"); // NOI18N

                        // Get a new Channel object
                        OChannel newChannel;
                        newChannel = new OChannel();
                        newChannel.addSensorData(tempSensorData, tempSensorData.length);
                        double[] stats = OSwingUtilities.getStatistics(tempSensorData);
                        newChannel.setChannelMin(		stats[0]);
                        newChannel.setChannelMax(		stats[1]);
                        newChannel.setAverage(			stats[2]);
                        newChannel.setStdDev(			stats[3]);

                        // Create new Measurement
                        OMeasurement m = new OMeasurement((String)curPara.getNewSeriesName().get(0), (String)curPara.getNewSeriesName().get(0), strUnits);
                        newChannel.setObjMeasurement(m);

                        // Set the descriptions from the Measurement
                        newChannel.setLongDescription(newChannel.getMeasurementObj().getLongProp());
                        newChannel.setShortDescription(newChannel.getMeasurementObj().getProp());

                        newChannel.setFirstRealScalingValue(startVal);
                        newChannel.setSecondRealScalingValue(endVal);

                        // adjust the rounding pattern to fit the range
                        calculateRoundingPattern(newChannel, scaledInterval, true);

                        // Extra stuff
                        newChannel.setChanIdentifier(17);

                        // Series made from pre-sets are marked real, while interactive ones are
                        // not.
                        newChannel.setReal(true);

                        newChannel.setEnabled(true);

                        newChannel.setFirstSampleTime((Calendar)(chan.getFirstSampleTime()).clone());

                        newChannel.setSampleCount(		chan.getSampleCount());

                        newChannel.setOLogger(			chan.getOLogger());
                        newChannel.setLoggerParameters(	chan.getLoggerParameters());
                        newChannel.setIntervals(		chan.getIntervals());
                        newChannel.setTimeArray(		chan.getTimeArray());

                        String s = null;
                        if ( (s = curPara.getNewSeriesNotes()) != null)
                        {
                            customInfoList.add(processorsBundle.getString("user.notes"));
                            customInfoList.add(s);
                        }
                        String[] customInfo = new String[customInfoList.size()];
                        for (int i=0; i < customInfoList.size(); i++)
                            customInfo[i] = (String)customInfoList.get(i);
                        newChannel.setCustomInfo(customInfo);

                        // Only a signed source channel is passed on; otherwise the new channel
                        // keeps its default.
                        if (chan.isChanSigned() == true) {newChannel.setChanIsSigned(true);}

                        getAppleseedFrame().getOnsetSystem().writeLoggingMessage("DataSet contains: " + dSet.getChannels().size() + " channels"); // NOI18N

                        // Add to the data set
                        int i = dSet.addChannelObject(newChannel);
                        getAppleseedFrame().getOnsetSystem().writeLoggingMessage("DataSet now contains: " + i + " channels"); // NOI18N
                    }
            }
        }

        getAppleseedFrame().getOnsetSystem().writeLoggingMessage("inside OProcessorPulseLinearScaling.generatePreDataSeries() - end of building series"); // NOI18N

        return nReturn;
    }

    /**
     * Returns each channel whose identifier is in rgiChannels and whose measurement is an
     * OMeasurementH21, so the casts in the scaling code hold; an empty result means nothing can be
     * scaled.
     */
    public ArrayList extractAvailableChannels(ODataSet dSet, int[] rgiChannels)
    {
        ArrayList arrList = new ArrayList();

        // get a list of all the channels from the data set
        ArrayList alChannels = dSet.getChannels();

        // loop through all the channels
        for (int x=0; x<alChannels.size(); x++)
        {
            // take note of the current channel
            OChannel chan = (OChannel)alChannels.get(x);

            // traverse through all the channel types that were passed in - and if one matches
            // the current channel add it to the final list
            for (int y=0; y<rgiChannels.length; y++)
                if (	chan.getChanIdentifier() == rgiChannels[y]   // pulse count-
                        && chan.getObjMeasurement() instanceof OMeasurementH21
                    )	// and that our measurement object is of the proper instance
                {
                    // add the channel
                    arrList.add(chan);

                    // break out
                    break;
                }
        }

        return arrList;
    }

    public String getDescription()
    {
        String strDesc = MessageFormat.format(processorsBundle.getString("psa.desc"), m_bVersion); //NOI18N

        return strDesc;
    }

    public ImageIcon getIcon()
    {
        URL url = OProcessorPulseLinearScaling.class.getResource("images/LinScaleRed.png");
        // Icon scaled to 48x48 every time it is requested.
        ImageIcon imgIcon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(url).getScaledInstance(48, 48, Image.SCALE_SMOOTH));

        return imgIcon;
    }

    public void applyUserSelections()
    {
    }

    /**
     * Fills the dialog from pre-set selectedPSet, or from the stored preferences when no pre-sets
     * exist; returns false only for -1.
     */
    public boolean loadDialogPreSetData(ODialog dlg, int selectedPSet)
    {
        StringTokenizer st;
        OLDataAssistantParams curPara;

        // If an invalid number was passed in - no record exists in DB with index of -1 - don't do anything
        if (selectedPSet == -1)
            return false;

        LinearScalingDialog nd = (LinearScalingDialog)dlg;

        // Get the parameter sets from the logger, if no DA Params then reset the parameterSet combo
        if (getDAParams() == null || getDAParams().size() == 0)
        {
            //clears the workingParamSetID so it will be generated next time it is called
            setWorkingParamSetID(-1L);

            //resets the combo's and all user entry fields
            nd.applyPrefs();
            return true;
        }

        // Other indexes are not range-checked, so one past the list end throws.
        curPara = (OLDataAssistantParams)getDAParams().get(selectedPSet);

        setWorkingParamSetID(curPara.getUniqueID());

        String strName = curPara.getDARawSeries();
        String strSerial = curPara.getSerialNumber();

        //select the raw series entry in the channel combo
        for (int y=0; y < nd.channelList.size(); y++)
        {
            OChannel chan = (OChannel)nd.channelList.get(y);

            if (    chan.getObjMeasurement().getProp().equals(strName)
                    && chan.getObjMeasurement() instanceof OMeasurementH21
                    && ((OMeasurementH21) chan.getObjMeasurement()).getSerialNumber().equals(strSerial)
                    && ((OMeasurementH21) chan.getObjMeasurement()).getSubSensorNumber() == Integer.parseInt(curPara.getSubSerialNumber())
                )
            {
                // With no match, the selection stays unchanged and sourceChannel becomes whatever
                // channel is already selected.
                nd.channelCombo.setSelectedIndex(y);

                // end because we are positioned at the proper channel
                break;
            }
        }
        // update the channel variable
        sourceChannel = (OChannel)nd.channelList.get(nd.channelCombo.getSelectedIndex());

        //	extract values from the string containing values
        st = new StringTokenizer((String)curPara.getDA_Params().get(0), "|"); // NOI18N

        // The second field, the factor, is written first and then overwritten by the scaled value
        // below when that value is not NaN.
        nd.unitsField.setText(st.nextToken());
        nd.scaledValueField.setText(st.nextToken());

        double rawValue = new Double(st.nextToken()).doubleValue();
        double scaledValue = new Double(st.nextToken()).doubleValue();

        // NaN means no value, so the spinner keeps its default.
        if (!Double.isNaN(rawValue))
        {
            nd.rawSpinner.setValue(rawValue);
        }

        if (!Double.isNaN(scaledValue))
            nd.scaledValueField.setValue(scaledValue);

        // 	sets the channel and notes
        nd.seriesNameField.setText((String)curPara.getNewSeriesName().get(0));
        nd.notesArea.setText(curPara.getNewSeriesNotes());

        return true;
    }

    /**
     * Returns true to ask for a replot; false when there is no data set, or after saving a
     * pre-set, where no channel is added.
     */
    public boolean process(OPlotDialog plotDlg, String strCustomChannelName)
    {
        ODataSet dSet;
        LinearScalingDialog dialog;

        if ((dSet = plotDlg.getDataSet()) == null)
        {
            getAppleseedFrame().getOnsetSystem().writeLoggingMessage("OProcessorPulseLinearScaling.process - no dataset available");
            return false;
        }

        // We're going to create a new channel based on the channel we've found here
        if ( (dialog = (LinearScalingDialog)showDisplay(getAppleseedFrame(), plotDlg, strCustomChannelName)) != null)
        {
            if (dialog.i_bOKClicked == true)
            {
                if (plotDlg.isPsdaExtension())
                {
                    // save the parameters as a pre-set, then reload the parameter sets
                    extractAndSave(dSet, dialog, this);
                    // The list is reloaded after saving so the new or replaced pre-set shows up.
                    plotDlg.loadParameterSets(getQUERY_NAME());
                    return false;
                }
                // this is where we're making our calculations
                return addScaledChannel(dialog, dSet);
            }

            // don't replot as nothing's been changed
            return true;
        }

        return true;
    }

    // stores the dialog's scaling parameters as a pre-set in the logger's launch parameters
    private static void extractAndSave(ODataSet dSet, LinearScalingDialog dialog, OProcessorPulseLinearScaling processor)
    {
        processor.getAppleseedFrame().getOnsetSystem().writeLoggingMessage("inside OProcessorPulseLinearScaling.extractAndSave() - saving data for pre-set"); // NOI18N

        OLDataAssistantParams para = processor.getAppleseedFrame().getOLogger().createOLDataAssistantParams();

        double rawValue = ((Number)dialog.rawSpinner.getValue()).doubleValue();
        double scaledValue = ((Number)dialog.scaledValueField.getValue()).doubleValue();
        double dblScaleFactor = dialog.getScaleFactor();

        para.setDA_ID(QUERY_NAME);
        para.setDARawSeries(processor.sourceChannel.getShortDescription());
        para.setSerialNumber(processor.sourceChannel.getSerialNumber());
        para.setSubSerialNumber(String.valueOf(processor.sourceChannel.getSubSensorNumber()));
        para.setDA_Version(processor.getVersion());
        para.getNewSeriesName().add(dialog.getChannelName());
        para.setNewSeriesNotes(dialog.getUserNotes());

        // units|factor|raw|scaled
        para.getDA_Params().add(dialog.getScaledUnits() + "|" + Double.toString(dblScaleFactor) + "|"
                + Double.toString(rawValue) + "|" + Double.toString(scaledValue)); // NOI18N

        // replace the matching entry when editing
        int matchIndex;
        if (processor.isInEditMode() && (matchIndex = processor.scanDAListForMatch(para)) != -1)
        {
            // The entry is removed before the add, so an edit keeps one entry, now placed at the
            // end.
            dSet.getLogger().getLaunchParameters().getDA_Params().remove(matchIndex);
        }
        dSet.getLogger().getLaunchParameters().getDA_Params().add(para);

        processor.getAppleseedFrame().getOnsetSystem().writeLoggingMessage("inside OProcessorPuulseLinearScaling.extractAndSave() - end of saving data for pre-set"); // NOI18N
    }

    public String[] getChannelDependencies()
    {
        throw new UnsupportedOperationException("Method getChannelDependencies() not yet implemented.");
    }

    /**
     * Blocks until the modal dialog closes, then returns it so the caller can read i_bOKClicked.
     */
    public ODialog showDisplay(AppleseedFrame frame, OPlotDialog plotDlg, String strCustomChannelName)
    {
        LinearScalingDialog nd = new LinearScalingDialog(this, frame, m_strLongDesc, plotDlg, true);

        if (plotDlg.isPsdaExtension())
        {
            if (strCustomChannelName != null && strCustomChannelName.length() > 0)
                nd.createSeriesButton.setText(strCustomChannelName);

            // Pre-sets are loaded before loadDialogPreSetData, which indexes into them.
            preLoadPreSetData(plotDlg.getDataSet());

            if (this.isInEditMode())
                loadDialogPreSetData(nd, getSelectedParamSet() != -1 ? getSelectedParamSet() : -1);
            else
                nd.notesArea.setText("");
        }

        // finally show it to the user
        nd.setVisible(true);

        return nd;
    }

    /**
     * Builds a positive;negative DecimalFormat pattern with enough decimals to show one step of
     * dblInterval, with at least 2; for example 0.0041 gives 3 decimals, "#,##0.000;-#,##0.000",
     * and step 0.001.
     */
    public String calculateRoundingPattern(OChannel chan, double dblInterval, boolean bSetPattern)
    {
        String s = "";
        String currentDisplayFormat = chan.getObjMeasurement().getCurrentDisplayFormat();
        double currentNumDecPlaces = chan.getObjMeasurement().getNumDecPlaces();

        //initialize the number of decimals.  Minimum is 2
        int iDecimals = 0;
        int iTemp = 0;

        try
        {
            // A format with no grouping and up to 22 decimals, so small intervals are not rounded
            // to zero before the digits are counted.
            DecimalFormat df = new DecimalFormat("#0.0####################");

            //this string is parsed one char at a time, counting the decimal
            //places up to and including the first non-zero digit
            String sTemp = df.format(dblInterval);
            boolean bPastDecimal = false;

            for (int i=0; i<sTemp.length(); i++)
            {
                // if we have already passed the decimal, add every char
                if (bPastDecimal) {iTemp++;}
                // The count stops at the first non-zero digit, so 12.5 gives 0 and falls back to 2
                // decimals.
                if ((sTemp.charAt(i) != '0') && (Character.isDigit(sTemp.charAt(i))))
                {
                    // if we get here, we have found a valid >0 number, already counted above
                    // when it is past the decimal.
                    break;
                }
                if (sTemp.charAt(i) == (df.getDecimalFormatSymbols().getDecimalSeparator()))
                {
                    // begin counting digits
                    bPastDecimal = true;
                }
            }
            // make sure it is 2 or higher
            iDecimals = iTemp > 2 ? iTemp : 2;
        }
        catch (Exception e)
        {
            iDecimals = 2;
        }

        try
        {
            s = "#,##0."; // NOI18N
            String sNeg = "-#,##0.";
            String sInc = ".";

            //this loop adds the zeros past the decimal point to the positive and negative
            //patterns and builds the matching increment string ending in 1
            for (int i=0; i<iDecimals; i++)
            {
                //add a 0 to the main tick string
                s += "0"; // NOI18N
                sNeg += "0"; // NOI18N
                //add a 0 before the last 1 char
                if (i == iDecimals - 1){sInc += "1";}
                else {sInc += "0";} // NOI18N

            }
            s += ";" + sNeg;
            //sets the new number of decimal places
            if (bSetPattern)
            {
                chan.getObjMeasurement().setDisplayFormat(s);
                // sInc is "." followed by zeros and then a 1, for example ".001" for 3 decimals.
                chan.getObjMeasurement().setNumDecPlaces(Double.parseDouble(sInc));
            }
        }
        catch (Exception e)
        {
            // On failure the measurement's format and decimal places as read on entry are
            // restored.
            chan.getObjMeasurement().setDisplayFormat(currentDisplayFormat);
            chan.getObjMeasurement().setNumDecPlaces(currentNumDecPlaces);
        }

        return s;
    }

    public String getUpdateQueryName() { return QUERY_NAME; }

    public void clearPreferences()
    {
        try
        {
            // A failing backing store is ignored, so the stored preferences may stay as they were.
            m_PulsePrefs.clear();
        }
        catch (Exception ex)
        {
            //do nothing
        }
    }
}
