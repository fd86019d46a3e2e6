/*
 * Writes package text into temporary files and checks the result codes CompatibilityChecker
 * returns against simulated arrays. Most cases start from one baseline package that passes and
 * append a single line to break one rule. This works because Properties.load keeps the later value
 * of a repeated key.
 */
package zaltevo.v0914api00.sam.util;

import static org.junit.Assert.*;
import static zaltevo.v0914api00.sam.util.CompatibilityChecker.*;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import zaltevo.v0914api00.sam.jal.ControllerInfo;
import zaltevo.v0914api00.sam.jal.EsmInfo;
import zaltevo.v0914api00.sam.jal.SimulatedStorageArray;
import zaltevo.v0914api00.sam.jal.StorageArrayInfo;
import zaltevo.v0914api00.sam.jal.TrayInfo;
import zaltevo.v0914api00.symbol.CompatibleFirmware;
import zaltevo.v0914api00.symbol.SAData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;

public class CompatibilityCheckerTest
{
    @Rule
    public TemporaryFolder m_Folder = new TemporaryFolder();

    private static final String FIRMWARE_616 = "package.images=firmware,nvsram\nfirmware.version=06.16.12.00\n"
        + "board.types=2882\nboard.submodels=1\nmanagement.classes=java.lang.String\n";

    /*** An array at 06.15.20.00 whose own list makes 06.16.xx.xx compatible. */
    private static CompatibilityChecker checker (ControllerInfo[] controllers, String[] esmVersions, int[] volumes)
    {
        // All ESMs share this one tray object, and the controller tray gets none.
        TrayInfo expansionTray = new TrayInfo(0);
        EsmInfo[] esms = new EsmInfo[esmVersions.length];

        for (int i = 0; i < esms.length; i++)
            esms[i] = new EsmInfo(expansionTray, esmVersions[i]);

        // A null volumes array makes the array throw ManagementOperationFailedException when asked
        // about volumes. An empty array never reports a short volume.
        return new CompatibilityChecker(new SimulatedStorageArray(new StorageArrayInfo(
            new SAData(new byte[] {6, 15, 20, 0}), controllers,
            new CompatibleFirmware[] {new CompatibleFirmware(new byte[] {6, 16, (byte) 0xff, (byte) 0xff}, true)},
            new TrayInfo[] {new TrayInfo(2), expansionTray}, esms), volumes));
    }

    private static CompatibilityChecker checker ()
    {
        return checker(new ControllerInfo[] {new ControllerInfo("2882", "1"), new ControllerInfo("2882", "1")},
            new String[] {"9681", "9681"}, new int[] {512, 512});
    }

    private File dlp (String text) throws IOException
    {
        File file = m_Folder.newFile();
        FileWriter writer = new FileWriter(file);
        writer.write(text);
        writer.close();
        return file;
    }

    /**
     * Builds a fresh checker for every call, so no state carries from one case to the next.
     */
    private int firmware (String text) throws IOException
    {
        return checker().checkCompatibility(dlp(text), FIRMWARE);
    }

    @Test
    public void firmwareResults () throws IOException
    {
        // 512 reserved equals the 512 required, so it passes, while 1024 at the later case fails.
        assertEquals(FW_COMPATIBLE, firmware(FIRMWARE_616 + "dacstore.limit=512"));
        assertEquals(FW_NOT_DOWNLOADABLE, firmware("package.images=nvsram"));
        assertEquals(FW_BOARD_TYPE_INCOMPATIBLE, firmware(FIRMWARE_616 + "board.types=3992"));
        assertEquals(FW_SUB_BOARD_TYPE_INCOMPATIBLE, firmware(FIRMWARE_616 + "board.submodels=2,3"));
        assertEquals(FW_VERSION_INCOMPATIBLE, firmware(FIRMWARE_616 + "firmware.version=06.17.00.00"));
        assertEquals(FW_NO_MANAGEMENT_CLASS, firmware(FIRMWARE_616 + "management.classes=no.such.Manager"));
        assertEquals(FW_DACSTORE_INCOMPATIBLE, firmware(FIRMWARE_616 + "dacstore.limit=1024"));
        // This array has volumes null, so the volume question fails and a distinct code comes
        // back.
        CompatibilityChecker silent = checker(new ControllerInfo[] {new ControllerInfo("2882", "1")},
            new String[0], null);
        assertEquals(FW_DSLIMIT_COMPATIBLITY_UNAVAILABLE,
            silent.checkCompatibility(dlp(FIRMWARE_616 + "dacstore.limit=512"), FIRMWARE));
    }

    @Test
    public void nvsramResults () throws IOException
    {
        CompatibilityChecker checker = checker();
        assertEquals(FW_COMPATIBLE, checker.checkCompatibility(dlp(FIRMWARE_616), NVSRAM));
        assertEquals(FW_BOARD_TYPE_INCOMPATIBLE, checker.checkCompatibility(dlp(FIRMWARE_616 + "board.types=3992"), NVSRAM));
        assertEquals(FW_SUB_BOARD_TYPE_INCOMPATIBLE, checker.checkCompatibility(dlp(FIRMWARE_616 + "board.submodels=2"), NVSRAM));
        // A package holding only firmware cannot be checked as NVSRAM.
        assertEquals(FW_NOT_DOWNLOADABLE, checker.checkCompatibility(dlp("package.images=firmware"), NVSRAM));
    }

    private int enclosure (String version, String[] esmVersions) throws IOException
    {
        // Firmware must be checked first, since checkForValidEnclosure takes no file.
        CompatibilityChecker checker = checker(new ControllerInfo[] {new ControllerInfo("2882", "1")},
            esmVersions, new int[0]);
        checker.checkCompatibility(dlp(FIRMWARE_616 + "firmware.version=" + version), FIRMWARE);
        return checker.checkForValidEnclosure();
    }

    @Test
    public void validEnclosure () throws IOException
    {
        assertEquals(FW_COMPATIBLE, enclosure("06.16.12.00", new String[] {"9681", "9681", "9881"}));
        assertEquals(FW_NOT_DOWNLOADABLE_ESM_HW_MISMATCH, enclosure("06.16.12.00", new String[] {"9681", "9881"}));
        assertEquals(FW_NOT_DOWNLOADABLE_INVALID_ENCLOSURE, enclosure("06.16.12.00", new String[] {"1281", null}));
        assertEquals(FW_COMPATIBLE, enclosure("06.15.30.00", new String[] {"1281", "1281"}));
    }

    @Test
    public void illegalDowngrade () throws IOException
    {
        CompatibilityChecker checker = checker();
        assertTrue(checker.isNotLegalFirmwareDowngrade(dlp(FIRMWARE_616 + "firmware.version=06.14.00.00"), FIRMWARE, false));
        assertFalse(checker.isNotLegalFirmwareDowngrade(dlp(FIRMWARE_616 + "firmware.version=06.14.00.00"), FIRMWARE, true));
        assertFalse(checker.isNotLegalFirmwareDowngrade(dlp(FIRMWARE_616), FIRMWARE, false));
    }

    @Test
    public void traceStrings ()
    {
        assertEquals("Firmware compatible", getCompatibilityTraceString(FW_COMPATIBLE));
        assertEquals("Firmware download not allowed. ESM hardware mismatch",
            getCompatibilityTraceString(FW_NOT_DOWNLOADABLE_ESM_HW_MISMATCH));
        // An unknown code still yields text rather than failing.
        assertEquals("Unknown compatibility", getCompatibilityTraceString(99));
    }

    @Test
    public void tracesSwitchedOnChannels () throws IOException
    {
        File missing = new File(m_Folder.getRoot(), "missing.dlp");
        PrintStream err = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Trace writes to System.err, so the stream is captured with autoflush to read it back.
        System.setErr(new PrintStream(out, true));

        try
        {
            checker().checkCompatibility(missing, FIRMWARE);
            // With the property unset, no channel is on and nothing is written.
            assertEquals("", out.toString());
            // The space is allowed because isTracing trims each listed channel.
            System.setProperty("zaltevo.trace", "16, 79");
            checker().checkCompatibility(missing, FIRMWARE);
        }
        finally
        {
            // Restoring both the property and the stream keeps the other tests untouched.
            System.clearProperty("zaltevo.trace");
            System.setErr(err);
        }

        assertTrue(out.toString().contains("[79] FileNotFoundException attempting to wrap " + missing.getPath()));
        assertTrue(out.toString().contains("[16] Not compatible: " + missing + ", reason=" + FW_NOT_DOWNLOADABLE));
    }

    @Test
    public void notDownloadable () throws IOException
    {
        // Text without package.images is not a package.
        assertEquals(FW_NOT_DOWNLOADABLE, firmware("just some text"));
        assertEquals(FW_NOT_DOWNLOADABLE, checker().checkCompatibility(new File(m_Folder.getRoot(), "none"), FIRMWARE));
        // Three parts fail the four-part length check, and the resulting NumberFormatException
        // becomes FW_NOT_DOWNLOADABLE.
        assertEquals(FW_NOT_DOWNLOADABLE, firmware(FIRMWARE_616 + "firmware.version=06.16.12"));
        // Only "xx" matches any part, so "x" fails to parse.
        assertEquals(FW_NOT_DOWNLOADABLE, firmware(FIRMWARE_616 + "firmware.compatible=06.x.00.00"));
    }

    @Test
    public void versionLists () throws IOException
    {
        // xx matches in either list; the package's own list is asked first
        assertEquals(FW_COMPATIBLE, firmware(FIRMWARE_616 + "firmware.version=06.17.00.00\nfirmware.compatible=06.15.xx.xx"));
        // Here the package's own list rejects the installed version, even though the array's list
        // would accept 06.16.
        assertEquals(FW_VERSION_INCOMPATIBLE, firmware(FIRMWARE_616 + "firmware.incompatible=xx.15.xx.xx"));
        // A version matched by both package lists comes out incompatible.
        assertEquals(FW_VERSION_INCOMPATIBLE,
            firmware(FIRMWARE_616 + "firmware.compatible=06.15.xx.xx\nfirmware.incompatible=06.15.20.00"));
        // the array's own list is used when the package does not list its version
        assertEquals(FW_COMPATIBLE, firmware(FIRMWARE_616 + "firmware.compatible=05.00.00.00"));
    }

    @Test
    public void oneOtherControllerRefuses () throws IOException
    {
        File file = dlp(FIRMWARE_616);
        // One controller that differs is enough to refuse the whole package.
        assertEquals(FW_BOARD_TYPE_INCOMPATIBLE, checker(new ControllerInfo[] {new ControllerInfo("2882", "1"),
            new ControllerInfo("3992", "1")}, new String[0], new int[0]).checkCompatibility(file, FIRMWARE));
        assertEquals(FW_SUB_BOARD_TYPE_INCOMPATIBLE, checker(new ControllerInfo[] {new ControllerInfo("2882", "1"),
            new ControllerInfo("2882", "2")}, new String[0], new int[0]).checkCompatibility(file, FIRMWARE));
    }
}
