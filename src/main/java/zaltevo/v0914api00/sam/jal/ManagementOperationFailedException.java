package zaltevo.v0914api00.sam.jal;

/***
 * Thrown when a management operation on a storage array fails.
 */
public class ManagementOperationFailedException extends Exception
{
    /***
     * Constructs a new <code>ManagementOperationFailedException</code>.
     * @param message The reason the operation failed.
     */
    public ManagementOperationFailedException (String message)
    {
        // The message is the only detail this exception carries.
        super(message);
    }
}
