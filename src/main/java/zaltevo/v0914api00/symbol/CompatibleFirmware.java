package zaltevo.v0914api00.symbol;

/***
 * The CompatibleFirmware class tells whether a firmware version, whose parts
 * may be 0xff to match any value, is compatible.
 */
public class CompatibleFirmware
{
    private byte[] m_FwVersion;
    private boolean m_Compatible;

    /***
     * Constructs a new <code>CompatibleFirmware</code>.
     * @param fwVersion The firmware version, a part 0xff matching any value.
     * @param compatible True if the firmware version is compatible.
     */
    public CompatibleFirmware (byte[] fwVersion, boolean compatible)
    {
        // The array is kept, not copied. A matching-any part is (byte) 0xff, which is -1 as a Java
        // byte, so compare it with (byte) 0xff, not 255.
        m_FwVersion = fwVersion;
        m_Compatible = compatible;
    }

    /***
     * @return The firmware version, a part 0xff matching any value.
     */
    public byte[] getFwVersion ()
    {
        return m_FwVersion;
    }

    /***
     * @return True if the firmware version is compatible.
     */
    public boolean getCompatible ()
    {
        return m_Compatible;
    }
}
