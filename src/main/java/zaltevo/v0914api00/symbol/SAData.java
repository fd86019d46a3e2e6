package zaltevo.v0914api00.symbol;

/***
 * The SAData class holds the storage array wide data reported by a storage array.
 */
public class SAData
{
    private byte[] m_FwVersion;

    /***
     * Constructs a new <code>SAData</code>.
     * @param fwVersion The firmware version running on the storage array.
     */
    public SAData (byte[] fwVersion)
    {
        // The array is kept and returned as given, for example {6,15,20,0} for 06.15.20.00.
        m_FwVersion = fwVersion;
    }

    /***
     * @return The firmware version running on the storage array.
     */
    public byte[] getFwVersion ()
    {
        return m_FwVersion;
    }
}
