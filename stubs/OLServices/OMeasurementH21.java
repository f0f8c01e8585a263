/*
 * Stand-in for the host application: the measurement of a smart sensor on a logger, here a pulse
 * counts input, with its resolution and the sensor's serial and sub-sensor numbers.
 */
package OLServices;

public class OMeasurementH21 extends OMeasurement
{
    private int m_iSampleBits;
    private String m_strSerialNumber;
    private int m_iSubSensorNumber;

    public OMeasurementH21(String strProp, String strLongProp, String strUnits, int iSampleBits, String strSerialNumber, int iSubSensorNumber)
    {
        super(strProp, strLongProp, strUnits);
        m_iSampleBits = iSampleBits;
        m_strSerialNumber = strSerialNumber;
        m_iSubSensorNumber = iSubSensorNumber;
    }

    public int getSampleBits() { return m_iSampleBits; }
    public String getSerialNumber() { return m_strSerialNumber; }
    public int getSubSensorNumber() { return m_iSubSensorNumber; }
}
