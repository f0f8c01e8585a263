/*
 * Stand-in for the host application: its numbered user interface messages, here only the one that
 * processors use.
 */
package Appleseed;

public class UIMessageLibrary
{
    public static String getMessage(int iMessageID)
    {
        switch (iMessageID)
        {
            case 828: return "Help";
            default: return "#" + iMessageID;
        }
    }
}
