/*
 * Stand-in for the host application: a logger's launch parameters, which hold its pre-sets.
 */
package OLServices;

import java.util.ArrayList;

public class OLLaunchParameters
{
    private ArrayList m_DA_Params = new ArrayList(); // of OLDataAssistantParams

    public ArrayList getDA_Params() { return m_DA_Params; }

    /**
     * The pre-sets of one data assistant, in the order they were saved.
     */
    public ArrayList getDA_Params(String strDA_ID)
    {
        ArrayList list = new ArrayList();
        for (Object para : m_DA_Params)
            if (strDA_ID.equals(((OLDataAssistantParams) para).getDA_ID()))
                list.add(para);
        return list;
    }
}
