package zaltevo.v0914api00.sam.jal;

/***
 * The ControllerInfo class describes one controller of a storage array.
 */
public class ControllerInfo
{
    private String m_BoardID;
    private String m_BoardSubmodelID;

    /***
     * Constructs a new <code>ControllerInfo</code>.
     * @param boardID The controller's board type.
     * @param boardSubmodelID The controller's board submodel type.
     */
    public ControllerInfo (String boardID, String boardSubmodelID)
    {
        // Both IDs are stored as given, null included, with no check.
        m_BoardID = boardID;
        m_BoardSubmodelID = boardSubmodelID;
    }

    /***
     * @return The controller's board type.
     */
    public String getBoardID ()
    {
        return m_BoardID;
    }

    /***
     * @return The controller's board submodel type.
     */
    public String getBoardSubmodelID ()
    {
        return m_BoardSubmodelID;
    }
}
