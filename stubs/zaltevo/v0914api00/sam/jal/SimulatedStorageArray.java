package zaltevo.v0914api00.sam.jal;

/***
 * STAND-IN: SimulatedStorageArray stands in for a real storage array, a device
 * that no machine here has. It answers from a <code>StorageArrayInfo</code>
 * and the configuration capacity each of its volumes has reserved.
 */
public class SimulatedStorageArray implements StorageArrayFacade
{
    private StorageArrayInfo m_StorageArrayInfo;
    private int[] m_VolumeReservedCapacities;

    /***
     * Constructs a new <code>SimulatedStorageArray</code>.
     * @param storageArrayInfo What the storage array reports of itself.
     * @param volumeReservedCapacities The configuration capacity each volume has
     * reserved, or null if the storage array does not answer.
     */
    public SimulatedStorageArray (StorageArrayInfo storageArrayInfo, int[] volumeReservedCapacities)
    {
        m_StorageArrayInfo = storageArrayInfo;
        m_VolumeReservedCapacities = volumeReservedCapacities;
    }

    public StorageArrayInfo getStorageArrayInfo ()
    {
        return m_StorageArrayInfo;
    }

    public boolean hasDacstoreIncompatibleVolumes (int spaceRequired)
        throws ManagementOperationFailedException
    {
        if (null == m_VolumeReservedCapacities)
            throw new ManagementOperationFailedException("The storage array did not answer.");

        for (int i = 0; i < m_VolumeReservedCapacities.length; i++)
            if (m_VolumeReservedCapacities[i] < spaceRequired)
                return true;

        return false;

    } // hasDacstoreIncompatibleVolumes (int)
}
