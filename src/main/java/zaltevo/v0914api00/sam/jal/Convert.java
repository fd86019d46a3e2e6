package zaltevo.v0914api00.sam.jal;

/***
 * The Convert class converts values reported by a storage array to text.
 */
public class Convert
{
    /***
     * Converts a version to text: each byte as two decimal digits, joined by '.'.
     * @param version The version, for example {6,16,12,0}.
     * @return The version text, for example "06.16.12.00".
     */
    public static String toVersionString (byte[] version)
    {
        StringBuffer buffer = new StringBuffer();

        for (int i = 0; i < version.length; i++)
        {
            if (i > 0)
                buffer.append('.');

            // The mask reads the byte as unsigned, so 0xff gives 255, not -1.
            int part = version[i] & 0xff;

            if (part < 10)
                buffer.append('0');

            buffer.append(part);
        }

        return buffer.toString();

    } // toVersionString (byte[])
}
