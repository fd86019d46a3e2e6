package zaltevo.v0914api00.sam.jal;

/***
 * The TrayInfo class describes one tray of a storage array: a controller tray,
 * or an expansion tray when it has no controller slots.
 */
public class TrayInfo
{
    private int m_NumControllerSlots;

    /***
     * Constructs a new <code>TrayInfo</code>.
     * @param numControllerSlots The number of controller slots, 0 for an expansion tray.
     */
    public TrayInfo (int numControllerSlots)
    {
        // The count is not checked, so a negative value is stored as given and does not mark an
        // expansion tray.
        m_NumControllerSlots = numControllerSlots;
    }

    /***
     * @return The number of controller slots, 0 for an expansion tray.
     */
    public int getNumControllerSlots ()
    {
        return m_NumControllerSlots;
    }
}
