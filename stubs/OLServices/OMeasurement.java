/*
 * Stand-in for the host application: what a channel measures, in one unit, and how it is shown.
 */
package OLServices;

public class OMeasurement
{
    private String m_strProp;
    private String m_strLongProp;
    private String m_strUnits;
    private double[] m_dblSensorFullRange;
    private String m_strDisplayFormat = "#,##0.00;-#,##0.00"; // NOI18N
    private double m_dblNumDecPlaces = 0.01;

    public OMeasurement(String strProp, String strLongProp, String strUnits)
    {
        m_strProp = strProp;
        m_strLongProp = strLongProp;
        m_strUnits = strUnits;
    }

    public String getProp() { return m_strProp; }
    public String getLongProp() { return m_strLongProp; }
    public String getUnits() { return m_strUnits; }

    public double[] getSensorFullRange() { return m_dblSensorFullRange; }
    public void setSensorFullRange(double[] dblRange) { m_dblSensorFullRange = dblRange; }

    public String getCurrentDisplayFormat() { return m_strDisplayFormat; }
    public void setDisplayFormat(String s) { m_strDisplayFormat = s; }

    /**
     * The smallest step shown, for example 0.01 for two decimals.
     */
    public double getNumDecPlaces() { return m_dblNumDecPlaces; }
    public void setNumDecPlaces(double d) { m_dblNumDecPlaces = d; }

    // The measurement has one unit, index 0, so there is nothing to convert to.
    public int getPrefUSUnitIndex() { return 0; }

    public double convertTo(double value, int iUnitIndex) { return value; }

    public String getDisplayFormat(int iUnitIndex) { return m_strDisplayFormat; }
}
