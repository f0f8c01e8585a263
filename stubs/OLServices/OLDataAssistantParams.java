/*
 * Stand-in for the host application: one pre-set of a data assistant, saved on a logger.
 */
package OLServices;

import java.util.ArrayList;

public class OLDataAssistantParams
{
    private long m_lUniqueID;
    private String m_strDA_ID;
    private String m_strDA_Version;
    private String m_strDARawSeries;
    private String m_strSerialNumber;
    private String m_strSubSerialNumber;
    private String m_strNewSeriesNotes;
    private ArrayList m_DA_Params = new ArrayList();
    private ArrayList m_NewSeriesName = new ArrayList();
    private ArrayList m_NewUnits = new ArrayList();
    private ArrayList m_GeneratedValue = new ArrayList();
    private ArrayList m_GeneratedSeriesName = new ArrayList();

    public OLDataAssistantParams(long lUniqueID)
    {
        m_lUniqueID = lUniqueID;
    }

    public long getUniqueID() { return m_lUniqueID; }

    public String getDA_ID() { return m_strDA_ID; }
    public void setDA_ID(String s) { m_strDA_ID = s; }

    public String getDA_Version() { return m_strDA_Version; }
    public void setDA_Version(String s) { m_strDA_Version = s; }

    public String getDARawSeries() { return m_strDARawSeries; }
    public void setDARawSeries(String s) { m_strDARawSeries = s; }

    public String getSerialNumber() { return m_strSerialNumber; }
    public void setSerialNumber(String s) { m_strSerialNumber = s; }

    public String getSubSerialNumber() { return m_strSubSerialNumber; }
    public void setSubSerialNumber(String s) { m_strSubSerialNumber = s; }

    public String getNewSeriesNotes() { return m_strNewSeriesNotes; }
    public void setNewSeriesNotes(String s) { m_strNewSeriesNotes = s; }

    public ArrayList getDA_Params() { return m_DA_Params; }
    public ArrayList getNewSeriesName() { return m_NewSeriesName; }
    public ArrayList getNewUnits() { return m_NewUnits; }
    public ArrayList getGeneratedValue() { return m_GeneratedValue; }
    public ArrayList getGeneratedSeriesName() { return m_GeneratedSeriesName; }
}
