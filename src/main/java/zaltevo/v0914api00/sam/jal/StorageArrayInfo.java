package zaltevo.v0914api00.sam.jal;

import zaltevo.v0914api00.symbol.CompatibleFirmware;
import zaltevo.v0914api00.symbol.SAData;

import java.util.Vector;

/***
 * The StorageArrayInfo class holds what a storage array reports of itself:
 * its data, controllers, backward firmware compatibilities, trays and ESMs.
 */
public class StorageArrayInfo
{
    private SAData m_SaData;
    private ControllerInfo[] m_ControllerInfos;
    private CompatibleFirmware[] m_Compatibility;
    private TrayInfo[] m_TrayInfos;
    private EsmInfo[] m_EsmInfos;

    /***
     * Constructs a new <code>StorageArrayInfo</code>.
     * @param saData The storage array wide data.
     * @param controllerInfos The controllers of the storage array.
     * @param compatibility The firmware versions the storage array may be downloaded.
     * @param trayInfos The controller and expansion trays together.
     * @param esmInfos The ESMs of all trays.
     */
    public StorageArrayInfo (SAData saData, ControllerInfo[] controllerInfos,
        CompatibleFirmware[] compatibility, TrayInfo[] trayInfos, EsmInfo[] esmInfos)
    {
        // The arrays are kept as given and the getters return them directly, so changes made on
        // either side are shared.
        m_SaData = saData;
        m_ControllerInfos = controllerInfos;
        m_Compatibility = compatibility;
        m_TrayInfos = trayInfos;
        m_EsmInfos = esmInfos;
    }

    /***
     * @return The storage array wide data.
     */
    public SAData getSaData ()
    {
        return m_SaData;
    }

    /***
     * @return The controllers of the storage array.
     */
    public ControllerInfo[] getControllerInfos ()
    {
        return m_ControllerInfos;
    }

    /***
     * @return The storage array's own backward firmware compatibilities.
     */
    public CompatibleFirmware[] getCompatibility ()
    {
        return m_Compatibility;
    }

    /***
     * @return The controller and expansion trays together.
     */
    public TrayInfo[] getTrayInfos ()
    {
        return m_TrayInfos;
    }

    /***
     * Gets the ESMs that sit in the given <code>tray</code>.
     * @param tray One of this storage array's trays.
     * @return The ESMs of the tray, empty if it has none.
     */
    public EsmInfo[] getEsmInfosForTray (TrayInfo tray)
    {
        Vector vector = new Vector(1, 1);

        // Trays match by identity (==), so a separately built TrayInfo with the same slot count
        // matches nothing. A null m_EsmInfos throws NullPointerException.
        for (int i = 0; i < m_EsmInfos.length; i++)
            if (m_EsmInfos[i].getTray() == tray)
                vector.addElement(m_EsmInfos[i]);

        // If no ESM sits in the tray, the result is an empty array, never null.
        EsmInfo[] esmInfos = new EsmInfo[vector.size()];
        vector.copyInto(esmInfos);

        return esmInfos;

    } // getEsmInfosForTray (TrayInfo)
}
