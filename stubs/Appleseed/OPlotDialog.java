/*
 * Stand-in for the host application: the plot dialog that runs processors on its data set. With
 * the pre-set extension it belongs to a logger launch, and it lists the pre-sets saved there.
 * No window: the stand-in keeps only what processors use.
 */
package Appleseed;

import OLServices.ODataSet;

import java.util.ArrayList;

public class OPlotDialog
{
    private ODataSet m_DataSet;
    private boolean m_bPsdaExtension;
    private ArrayList m_ParameterSets = new ArrayList();

    public OPlotDialog(ODataSet dataSet, boolean bPsdaExtension)
    {
        m_DataSet = dataSet;
        m_bPsdaExtension = bPsdaExtension;
    }

    public ODataSet getDataSet() { return m_DataSet; }

    public boolean isPsdaExtension() { return m_bPsdaExtension; }

    // the host's list of pre-sets
    public ArrayList getParameterSets() { return m_ParameterSets; }

    public void loadParameterSets(String strQueryName)
    {
        m_ParameterSets = m_DataSet.getLogger().getLaunchParameters().getDA_Params(strQueryName);
    }
}
