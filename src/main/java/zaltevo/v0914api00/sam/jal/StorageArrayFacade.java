package zaltevo.v0914api00.sam.jal;

/***
 * The StorageArrayFacade interface is the management client's view of one
 * storage array; the caller of this library hands it in.
 */
public interface StorageArrayFacade
{
    /***
     * @return What the storage array reports of itself.
     */
    public StorageArrayInfo getStorageArrayInfo ();

    /***
     * Determines if any volume of the storage array has reserved less
     * configuration capacity than <code>spaceRequired</code>.
     * @param spaceRequired The configuration capacity a firmware needs.
     * @return True if a volume must reserve additional capacity.
     * @throws ManagementOperationFailedException if the storage array can't tell.
     */
    public boolean hasDacstoreIncompatibleVolumes (int spaceRequired)
        throws ManagementOperationFailedException;
}
