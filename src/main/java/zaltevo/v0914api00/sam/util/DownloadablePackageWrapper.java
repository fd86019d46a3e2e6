package zaltevo.v0914api00.sam.util;

import zaltevo.v0914api00.symbol.CompatibleFirmware;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

/***
 * The DownloadablePackageWrapper class reads a downloadable package: a file
 * in <code>java.util.Properties</code> form that names the images it holds and
 * what they may be downloaded to. The whole package is read and parsed when
 * the wrapper is constructed.
 */
public class DownloadablePackageWrapper
{
    private static final int VERSION_LENGTH = 4; // parts of a version
    /**
     * Matched ignoring case, so "XX" also works. It becomes 0xff, which no real part in the range
     * 0 to 99 can equal.
     */
    private static final String ANY_PART = "xx"; // a version part that matches any

    private List m_Images;
    private byte[] m_FirmwareVersion;
    private String[] m_BoardTypes;
    private String[] m_Submodels;
    private CompatibleFirmware[] m_FirmwareCompatibilities;
    private String[] m_ManagementClassNames;
    private boolean m_DacStoreLimited;
    private int m_DacStoreLimit;

    /***
     * Constructs a new <code>DownloadablePackageWrapper</code> from a package file.
     * @param file The package file.
     * @throws FileNotDownloadableException if the file is not a downloadable package.
     * @throws IOException if the file can't be read.
     */
    public DownloadablePackageWrapper (File file) throws FileNotDownloadableException, IOException
    {
        Properties properties = new Properties();
        // If the file can't be opened, FileNotFoundException propagates from here, before the try.
        InputStream in = new FileInputStream(file);

        try
        {
            // If a key is repeated, the last value wins, so a line appended to a package overrides
            // an earlier one.
            properties.load(in);
        }
        finally
        {
            // The stream is closed even if load throws.
            in.close();
        }

        // package.images is the only required key. A file without it, such as plain text, is not a
        // package.
        String images = properties.getProperty("package.images");

        if (null == images)
            throw new FileNotDownloadableException(FileNotDownloadableException.NOT_A_PACKAGE);

        try
        {
            // Image names must match "firmware" or "nvsram" exactly, including case.
            m_Images = Arrays.asList(split(images));
            // A missing firmware.version leaves the version null and is not an error.
            m_FirmwareVersion = toVersion(properties.getProperty("firmware.version"));
            // An absent key gives null, meaning any. A present but empty value gives an empty
            // array, not null.
            m_BoardTypes = split(properties.getProperty("board.types"));
            m_Submodels = split(properties.getProperty("board.submodels"));

            Vector vector = new Vector(1, 1);
            // Compatible entries are added before incompatible ones, so the array lists them in
            // that order.
            addCompatibilities(vector, properties.getProperty("firmware.compatible"), true);
            addCompatibilities(vector, properties.getProperty("firmware.incompatible"), false);

            // If neither list has entries, m_FirmwareCompatibilities stays null rather than empty.
            if (vector.size() > 0)
            {
                m_FirmwareCompatibilities = new CompatibleFirmware[vector.size()];
                vector.copyInto(m_FirmwareCompatibilities);
            }

            // The "" default means this is never null; an absent key gives an empty array.
            m_ManagementClassNames = split(properties.getProperty("management.classes", ""));

            String dacStoreLimit = properties.getProperty("dacstore.limit");
            // The key's presence alone marks the package as limited. An empty value fails parseInt
            // and makes the file not a package.
            m_DacStoreLimited = null != dacStoreLimit;

            if (m_DacStoreLimited)
                m_DacStoreLimit = Integer.parseInt(dacStoreLimit.trim());
        }
        catch (NumberFormatException e)
        {
            // Only NumberFormatException is turned into NOT_A_PACKAGE, for example a version with
            // three parts, a part "x", or a part above 99.
            throw new FileNotDownloadableException(FileNotDownloadableException.NOT_A_PACKAGE);
        }

    } // DownloadablePackageWrapper (File)

    /***
     * Splits a comma-separated list.
     * @param list The list, or null.
     * @return The trimmed, non-empty items, or null if <code>list</code> is null.
     */
    private static String[] split (String list)
    {
        if (null == list)
            return null;

        Vector vector = new Vector(1, 1);
        // Empty and blank items are dropped: "2, ,3" gives {"2","3"}, and "" gives an empty array.
        String[] items = list.split(",");

        for (int i = 0; i < items.length; i++)
            if (items[i].trim().length() > 0)
                vector.addElement(items[i].trim());

        String[] strings = new String[vector.size()];
        vector.copyInto(strings);

        return strings;

    } // split (String)

    /***
     * Converts version text, four dot-separated decimal parts, to bytes; a
     * part "xx" matches any and becomes 0xff.
     * @param version The version text, or null.
     * @return The version bytes, or null if <code>version</code> is null.
     * @throws NumberFormatException if the version is malformed.
     */
    private static byte[] toVersion (String version)
    {
        if (null == version)
            return null;

        // The dot is escaped because split takes a regular expression.
        String[] parts = version.trim().split("\\.");

        if (parts.length != VERSION_LENGTH)
            throw new NumberFormatException(version);

        byte[] bytes = new byte[VERSION_LENGTH];

        for (int i = 0; i < VERSION_LENGTH; i++)
        {
            if (parts[i].equalsIgnoreCase(ANY_PART))
                bytes[i] = (byte) 0xff;
            else
            {
                // "6" and "06" both give 6.
                int part = Integer.parseInt(parts[i]);

                // A part outside 0 to 99 is refused; since parts stay below 0xff, only "xx" can
                // produce 0xff.
                if (part < 0 || part > 99)
                    throw new NumberFormatException(version);

                bytes[i] = (byte) part;
            }
        }

        return bytes;

    } // toVersion (String)

    /***
     * Adds a <code>CompatibleFirmware</code> to <code>vector</code> for each
     * version of a comma-separated list.
     * @param vector The vector to add to.
     * @param versions The list of versions, or null.
     * @param compatible Whether the versions are compatible.
     */
    private static void addCompatibilities (Vector vector, String versions, boolean compatible)
    {
        String[] items = split(versions);

        if (null != items)
            for (int i = 0; i < items.length; i++)
                vector.addElement(new CompatibleFirmware(toVersion(items[i]), compatible));

    } // addCompatibilities (Vector, String, boolean)

    /***
     * @return True if the package holds a firmware image.
     */
    public boolean containsFirmwareImage ()
    {
        return m_Images.contains("firmware");
    }

    /***
     * @return True if the package holds an NVSRAM image.
     */
    public boolean containsNVSRAMImage ()
    {
        return m_Images.contains("nvsram");
    }

    /***
     * @return The board types the package supports, or null for any.
     */
    public String[] getCompatibleBoardTypes ()
    {
        return m_BoardTypes;
    }

    /***
     * @return The board submodel types the package supports, or null for any.
     */
    public String[] getCompatibleSubmodels ()
    {
        return m_Submodels;
    }

    /***
     * @return The version of the package's firmware, or null if not given.
     */
    public byte[] getFirmwareVersionAsBytes ()
    {
        return m_FirmwareVersion;
    }

    /***
     * @return The storage array firmware versions the package may, or may
     * not, be downloaded over; null if the package lists none.
     */
    public CompatibleFirmware[] getFirmwareCompatibilities ()
    {
        return m_FirmwareCompatibilities;
    }

    /***
     * @return The management classes, one of which must load to download the package.
     */
    public String[] getManagementClassNames ()
    {
        return m_ManagementClassNames;
    }

    /***
     * @return True if the firmware needs a configuration capacity on the storage array.
     */
    public boolean isDacStoreLimited ()
    {
        return m_DacStoreLimited;
    }

    /***
     * @return The configuration capacity the firmware needs.
     */
    public int getDacStoreLimit ()
    {
        // This is meaningful only when isDacStoreLimited is true; otherwise it is 0.
        return m_DacStoreLimit;
    }
}
