/*
 * Stand-in for the host application: a data logger with its serial number and launch parameters.
 */
package OLServices;

public class OLogger
{
    private String m_strSerialNumber;
    private OLLaunchParameters m_LaunchParameters = new OLLaunchParameters();
    private long m_lLastUniqueID = 0;

    public OLogger(String strSerialNumber)
    {
        m_strSerialNumber = strSerialNumber;
    }

    public String getSerialNumber() { return m_strSerialNumber; }

    public OLLaunchParameters getLaunchParameters() { return m_LaunchParameters; }

    /**
     * A new, empty pre-set with an id that no other pre-set of this logger has.
     */
    public OLDataAssistantParams createOLDataAssistantParams()
    {
        return new OLDataAssistantParams(++m_lLastUniqueID);
    }
}
