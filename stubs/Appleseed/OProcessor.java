/*
 * Stand-in for the host application: the base of its processor plug-ins. The host loads a
 * processor by class name, calls initObject, and then runs it on a plot dialog's data set or on
 * the pre-sets saved on a logger.
 */
package Appleseed;

import OLServices.OChannel;
import OLServices.ODataSet;
import OLServices.OLDataAssistantParams;

import java.io.File;
import java.util.ArrayList;

import javax.swing.ImageIcon;

public abstract class OProcessor
{
    protected String m_bVersion;
    protected String m_strMinHOBOwareVersion;
    protected boolean m_bSubSecondSupport;
    protected String m_strShortDesc;
    protected String m_strLongDesc;

    private AppleseedFrame m_AppleseedFrame;
    private ArrayList m_ChannelDepList;
    private ArrayList m_ChannelDepMustBeEnabled;
    private ArrayList m_ChannelDepRequired;

    // pre-sets
    private ArrayList m_DAParams = new ArrayList();
    private ODataSet m_PreSetDataSet;
    private boolean m_bEditMode = false;
    private int m_iSelectedParamSet = -1;
    private long m_lWorkingParamSetID = -1;

    public OProcessor()
    {
    }

    public OProcessor(AppleseedFrame frame)
    {
        m_AppleseedFrame = frame;
    }

    public void initObject(AppleseedFrame frame, boolean runParamsSet)
    {
        m_AppleseedFrame = frame;
        m_ChannelDepList = new ArrayList();
        m_ChannelDepMustBeEnabled = new ArrayList();
        m_ChannelDepRequired = new ArrayList();
    }

    public abstract boolean isProcessorUsableAtLaunch();
    public abstract String getDescription();
    public abstract ImageIcon getIcon();
    public abstract boolean process(OPlotDialog plotDlg, String strCustomChannelName);
    public abstract void clearPreferences();
    public abstract String getUpdateQueryName();
    public abstract int generatePreDataSeries(ODataSet dSet);
    public abstract boolean generatePreDataPoint(OLDataAssistantParams para, OChannel chan, double value, boolean bUseUserPref);

    public boolean isProcessorUsable(ODataSet dataSet)
    {
        return dataSet != null;
    }

    public AppleseedFrame getAppleseedFrame() { return m_AppleseedFrame; }

    public String getVersion() { return m_bVersion; }

    public ArrayList getChannelDepList() { return m_ChannelDepList; }
    public ArrayList getChannelDepMustBeEnabled() { return m_ChannelDepMustBeEnabled; }
    public ArrayList getChannelDepRequired() { return m_ChannelDepRequired; }

    /**
     * Returns the folder that holds the processor's help pages. The stand-in ships no help pages,
     * so it copies nothing and names the folder the host would use.
     */
    public String installHelpSystem(String strHelpName, String strHelpFolder)
    {
        return new File(new File(System.getProperty("user.dir"), "help"), strHelpFolder).getPath(); // NOI18N
    }

    ///// pre-sets /////

    public ArrayList getDAParams() { return m_DAParams; }

    // loads the pre-sets this processor saved on the data set's logger
    public void preLoadPreSetData(ODataSet dSet)
    {
        m_PreSetDataSet = dSet;
        m_DAParams = dSet.getLogger().getLaunchParameters().getDA_Params(getUpdateQueryName());
    }

    public boolean isInEditMode() { return m_bEditMode; }
    public void setEditMode(boolean b) { m_bEditMode = b; }

    // index, in getDAParams, of the pre-set the host selected, or -1
    public int getSelectedParamSet() { return m_iSelectedParamSet; }
    public void setSelectedParamSet(int i) { m_iSelectedParamSet = i; }

    // unique id of the pre-set being edited, or -1
    public void setWorkingParamSetID(long l) { m_lWorkingParamSetID = l; }

    /**
     * Index of the pre-set being edited in the logger's launch parameters, or -1 when none.
     */
    public int scanDAListForMatch(OLDataAssistantParams para)
    {
        ArrayList list = m_PreSetDataSet.getLogger().getLaunchParameters().getDA_Params();
        for (int i = 0; i < list.size(); i++)
            if (((OLDataAssistantParams) list.get(i)).getUniqueID() == m_lWorkingParamSetID)
                return i;
        return -1;
    }
}
