/*
 * Stand-in for the host application: one channel (series) of a data set, its samples, its
 * measurement and what the host shows of it.
 */
package OLServices;

import java.util.Arrays;
import java.util.Calendar;

public class OChannel
{
    private int m_iChanIdentifier;
    private OMeasurement m_ObjMeasurement;
    private String m_strLongDescription;
    private String m_strShortDescription;
    private String m_strLocation;
    private String[] m_strCustomInfo;
    private double[] m_dblSensorData = new double[0];
    private int m_iSampleCount;
    private double m_dblChannelMin;
    private double m_dblChannelMax;
    private double m_dblAverage;
    private double m_dblStdDev;
    private double m_dblFirstRealScalingValue;
    private double m_dblSecondRealScalingValue;
    private int[] m_iChannelWorkingRange;
    private boolean m_bReal;
    private boolean m_bEnabled;
    private boolean m_bChanIsSigned;
    private Calendar m_FirstSampleTime;
    private double[] m_dblIntervals; // seconds between samples
    private long[] m_lTimeArray;
    private OLogger m_OLogger;
    private OLLaunchParameters m_LoggerParameters;

    public int getChanIdentifier() { return m_iChanIdentifier; }
    public void setChanIdentifier(int i) { m_iChanIdentifier = i; }

    public OMeasurement getObjMeasurement() { return m_ObjMeasurement; }
    public OMeasurement getMeasurementObj() { return m_ObjMeasurement; }
    public void setObjMeasurement(OMeasurement m) { m_ObjMeasurement = m; }

    // A channel's sensor numbers and scaled units are those of its measurement.
    public String getSerialNumber()
    {
        return m_ObjMeasurement instanceof OMeasurementH21 ? ((OMeasurementH21) m_ObjMeasurement).getSerialNumber() : null;
    }

    public int getSubSensorNumber()
    {
        return m_ObjMeasurement instanceof OMeasurementH21 ? ((OMeasurementH21) m_ObjMeasurement).getSubSensorNumber() : 0;
    }

    public String getScaledUnits() { return m_ObjMeasurement.getUnits(); }

    public String getLongDescription() { return m_strLongDescription; }
    public void setLongDescription(String s) { m_strLongDescription = s; }
    public String getShortDescription() { return m_strShortDescription; }
    public void setShortDescription(String s) { m_strShortDescription = s; }
    public String getLocation() { return m_strLocation; }

    public String[] getCustomInfo() { return m_strCustomInfo; }
    public void setCustomInfo(String[] s) { m_strCustomInfo = s; }

    public double[] getSensorData() { return m_dblSensorData; }

    /**
     * Appends the first iCount samples of dblData.
     */
    public void addSensorData(double[] dblData, int iCount)
    {
        int iOld = m_dblSensorData.length;
        m_dblSensorData = Arrays.copyOf(m_dblSensorData, iOld + iCount);
        System.arraycopy(dblData, 0, m_dblSensorData, iOld, iCount);
    }

    public int getSampleCount() { return m_iSampleCount; }
    public void setSampleCount(int i) { m_iSampleCount = i; }

    public double getChannelMin() { return m_dblChannelMin; }
    public void setChannelMin(double d) { m_dblChannelMin = d; }
    public double getChannelMax() { return m_dblChannelMax; }
    public void setChannelMax(double d) { m_dblChannelMax = d; }
    public double getAverage() { return m_dblAverage; }
    public void setAverage(double d) { m_dblAverage = d; }
    public double getStdDev() { return m_dblStdDev; }
    public void setStdDev(double d) { m_dblStdDev = d; }

    public double getFirstRealScalingValue() { return m_dblFirstRealScalingValue; }
    public void setFirstRealScalingValue(double d) { m_dblFirstRealScalingValue = d; }
    public double getSecondRealScalingValue() { return m_dblSecondRealScalingValue; }
    public void setSecondRealScalingValue(double d) { m_dblSecondRealScalingValue = d; }

    public int[] getChannelWorkingRange() { return m_iChannelWorkingRange; }
    public void setChannelWorkingRange(int[] i) { m_iChannelWorkingRange = i; }

    public boolean isReal() { return m_bReal; }
    public void setReal(boolean b) { m_bReal = b; }
    public void setEnabled(boolean b) { m_bEnabled = b; }
    public boolean isChanSigned() { return m_bChanIsSigned; }
    public void setChanIsSigned(boolean b) { m_bChanIsSigned = b; }

    public Calendar getFirstSampleTime() { return m_FirstSampleTime; }
    public void setFirstSampleTime(Calendar c) { m_FirstSampleTime = c; }
    public double[] getIntervals() { return m_dblIntervals; }
    public void setIntervals(double[] d) { m_dblIntervals = d; }
    public long[] getTimeArray() { return m_lTimeArray; }
    public void setTimeArray(long[] l) { m_lTimeArray = l; }

    public OLogger getOLogger() { return m_OLogger; }
    public void setOLogger(OLogger logger) { m_OLogger = logger; }
    public OLLaunchParameters getLoggerParameters() { return m_LoggerParameters; }
    public void setLoggerParameters(OLLaunchParameters p) { m_LoggerParameters = p; }
}
