/*
 * Checks each package path against one simulated array: two controllers of board 2882 submodel 1,
 * a controller tray, and an expansion tray with two 9681 ESMs. The array's own list accepts
 * 06.16.xx.xx. For each path it prints the firmware result, the enclosure result only when the
 * firmware passes, the NVSRAM result and the downgrade flag.
 */
import zaltevo.v0914api00.sam.jal.ControllerInfo;
import zaltevo.v0914api00.sam.jal.EsmInfo;
import zaltevo.v0914api00.sam.jal.SimulatedStorageArray;
import zaltevo.v0914api00.sam.jal.StorageArrayInfo;
import zaltevo.v0914api00.sam.jal.TrayInfo;
import zaltevo.v0914api00.sam.util.CompatibilityChecker;
import zaltevo.v0914api00.symbol.CompatibleFirmware;
import zaltevo.v0914api00.symbol.SAData;

import java.io.File;

/***
 * Checks each package file named on the command line against a simulated
 * storage array running 06.15.20.00 firmware.
 */
public class CheckPackages
{
    public static void main (String[] args)
    {
        TrayInfo controllerTray = new TrayInfo(2);
        // The ESMs must get this same object, because getEsmInfosForTray matches trays by
        // identity, not by value.
        TrayInfo expansionTray = new TrayInfo(0);
        StorageArrayInfo info = new StorageArrayInfo(
            new SAData(new byte[] {6, 15, 20, 0}),
            new ControllerInfo[] {new ControllerInfo("2882", "1"), new ControllerInfo("2882", "1")},
            new CompatibleFirmware[] {new CompatibleFirmware(new byte[] {6, 16, (byte) 0xff, (byte) 0xff}, true)},
            new TrayInfo[] {controllerTray, expansionTray},
            new EsmInfo[] {new EsmInfo(expansionTray, "9681"), new EsmInfo(expansionTray, "9681")});
        // Each volume has reserved 512, so a package with dacstore.limit 512 passes and one asking
        // 1024 fails; only a volume below the limit counts.
        CompatibilityChecker checker =
            new CompatibilityChecker(new SimulatedStorageArray(info, new int[] {512, 512}));

        for (int i = 0; i < args.length; i++)
        {
            File file = new File(args[i]);
            // A missing or unparsable file comes back as FW_NOT_DOWNLOADABLE, not as an exception.
            int firmware = checker.checkCompatibility(file, CompatibilityChecker.FIRMWARE);

            System.out.println(file + ":");
            System.out.println("  firmware: " + CompatibilityChecker.getCompatibilityTraceString(firmware));

            // checkForValidEnclosure takes no file, so it answers for the package just checked.
            if (firmware == CompatibilityChecker.FW_COMPATIBLE)
                System.out.println("  enclosures: " + CompatibilityChecker.getCompatibilityTraceString(
                    checker.checkForValidEnclosure()));

            System.out.println("  NVSRAM: " + CompatibilityChecker.getCompatibilityTraceString(
                checker.checkCompatibility(file, CompatibilityChecker.NVSRAM)));
            System.out.println("  illegal downgrade: "
                + checker.isNotLegalFirmwareDowngrade(file, CompatibilityChecker.FIRMWARE, false));
        }

    } // main (String[])
}
