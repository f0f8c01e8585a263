/*
 * Stand-in for the host application: a data set read out of one logger, a list of channels.
 */
package OLServices;

import java.util.ArrayList;

public class ODataSet
{
    private OLogger m_Logger;
    private ArrayList m_Channels = new ArrayList(); // of OChannel

    public ODataSet(OLogger logger)
    {
        m_Logger = logger;
    }

    public OLogger getLogger() { return m_Logger; }

    public ArrayList getChannels() { return m_Channels; }

    /**
     * Appends the channel and returns the number of channels now in the set.
     */
    public int addChannelObject(OChannel chan)
    {
        m_Channels.add(chan);
        return m_Channels.size();
    }
}
