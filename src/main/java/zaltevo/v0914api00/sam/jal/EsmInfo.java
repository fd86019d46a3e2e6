package zaltevo.v0914api00.sam.jal;

/***
 * The EsmInfo class describes one environmental services module (ESM) and
 * the tray it sits in.
 */
public class EsmInfo
{
    private TrayInfo m_Tray;
    private String m_SoftwareVersion;

    /***
     * Constructs a new <code>EsmInfo</code>.
     * @param tray The tray the ESM sits in.
     * @param softwareVersion The ESM's software version, whose first two
     * characters give the ESM type; null if unknown.
     */
    public EsmInfo (TrayInfo tray, String softwareVersion)
    {
        // StorageArrayInfo.getEsmInfosForTray matches trays by identity, so pass the same TrayInfo
        // object the array lists, not an equal copy.
        m_Tray = tray;
        m_SoftwareVersion = softwareVersion;
    }

    /***
     * @return The tray the ESM sits in.
     */
    public TrayInfo getTray ()
    {
        return m_Tray;
    }

    /***
     * @return The ESM's software version; null if unknown.
     */
    public String getSoftwareVersion ()
    {
        return m_SoftwareVersion;
    }
}
