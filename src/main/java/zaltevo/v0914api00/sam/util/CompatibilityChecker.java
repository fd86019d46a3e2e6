package zaltevo.v0914api00.sam.util;

import zaltevo.trace.Trace;
import zaltevo.v0914api00.sam.jal.ControllerInfo;
import zaltevo.v0914api00.sam.jal.Convert;
import zaltevo.v0914api00.sam.jal.EsmInfo;
import zaltevo.v0914api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0914api00.sam.jal.StorageArrayFacade;
import zaltevo.v0914api00.sam.jal.StorageArrayInfo;
import zaltevo.v0914api00.sam.jal.TrayInfo;
import zaltevo.v0914api00.symbol.CompatibleFirmware;
import zaltevo.v0914api00.symbol.SAData;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Vector;

/***
 * The CompatibilityChecker class determines the compatibility of a single 
 * DownloadablePackageWrapper instance (base on it's package) to an instance of 
 * StorageArray.
 */
public class CompatibilityChecker
{
    // CompatibilityChecker class types
    public static final int NVSRAM = 0;
    public static final int FIRMWARE = 1;

    // CompatibilityChecker results
    public static final int FW_COMPATIBLE = 0;  // The firmware is compatible
    public static final int FW_UNKNOWN_INCOMPATIBLE = 1;  // The firmware is incompatible
    public static final int FW_NOT_DOWNLOADABLE = 2;  // The firmware is incompatible, because
                                                      // the package is not downloadable.
    public static final int FW_BOARD_TYPE_INCOMPATIBLE = 3; // The firmware is incompatible
                                                            // because the package and the 
                                                            // storage array's board types do 
                                                            // not match.
    public static final int FW_VERSION_INCOMPATIBLE = 4; // The firmware is incompatible with 
                                                         // the existing version on the storage 
                                                         // array.
    public static final int FW_NO_MANAGEMENT_CLASS = 5; // The firmware is incompatible 
                                                        // because the required management
                                                        // class was not found.
    public static final int FW_DSLIMIT_COMPATIBLITY_UNAVAILABLE = 6; // Unable to determine
                                                                     // if firmware to download 
                                                                     // requires the storage array
                                                                     // to reserve additional capacit.
    public static final int FW_DACSTORE_INCOMPATIBLE = 7; // The firmware to download requires 
                                                          // An invocation of 
                                                          // StorageArrayFacade#buildArrayConfiguration
                                                          // is needed to reserve additional capacity
                                                          // for the storage array's configuration
                                                          // data.
    public static final int FW_SUB_BOARD_TYPE_INCOMPATIBLE = 8;
    /**
     * Codes 9 and 10 are returned only by checkForValidEnclosure, never by checkCompatibility.
     */
    public static final int FW_NOT_DOWNLOADABLE_INVALID_ENCLOSURE = 9;
    public static final int FW_NOT_DOWNLOADABLE_ESM_HW_MISMATCH = 10;
    
    public static final String SBOD_ENCLOSURE = "96";
    public static final String WRIGLEY_ENCLOSURE = "98";
    /**
     * Used as the ESM count per tray that triggers the ESM hardware mismatch test in
     * checkForValidEnclosure.
     */
    private static final int TWO_ESM_ENCLOSURES = 2; // number of ESM per enclosure
    /**
     * These are positions in version strings: characters 0-1 give the ESM type, and characters 1-4
     * give the package version compared with AMETHYST_FW_PACKAGE_VERSION.
     */
    private static final int DIGIT0 = 0; // string index
    private static final int DIGIT1 = 1; // string index
    private static final int DIGIT2 = 2; // string index
    private static final int DIGIT5 = 5; // string index
    private static final int PACKAGE_VERSION_LENGTH = 4; // package version length
    
    private static final  String AMETHYST_FW_PACKAGE_VERSION = "6.16";


    // Convenience variables.
    private byte[] m_CurrentFirmwareVersion;
    private CompatibleFirmware[] m_BackwardsCompatibilities;
    private String[] m_ControllerBoardTypes;
    private String[] m_ControllerSubmodelTypes;
    
    private StorageArrayFacade m_Facade;
    private StorageArrayInfo m_StorageArrayInfo;
    private DownloadablePackageWrapper m_File;

    /***
     * Constructs a new <code>CompatibilityChecker</code>.
     * @param facade The <code>StorageArrayFacade</code> instance that this
     * <code>CompatibilityChecker</code> will determine compatibility for.
     */
    public CompatibilityChecker (StorageArrayFacade facade)
    {
        m_Facade = facade;
        m_StorageArrayInfo = m_Facade.getStorageArrayInfo();

        // Store away a few convenience variables, so we don't have to do it 
        // every time we call checkCompatibility().
        SAData saData = m_StorageArrayInfo.getSaData();            
        ControllerInfo[] controllerInfos = m_StorageArrayInfo.getControllerInfos();
        int numControllers = controllerInfos.length;
        Vector boardTypes = new Vector(1, 1);

        // Read once here. A checker does not see a firmware update made on the array after it was
        // built, so create a new one to check against the new version.
        m_CurrentFirmwareVersion = saData.getFwVersion();
        m_BackwardsCompatibilities = m_StorageArrayInfo.getCompatibility();

        // Get the board types of all of the controllers found in the storage 
        // array.
        for (int i = 0; i < numControllers; i++)
        {
            String boardID = controllerInfos[i].getBoardID();

            // Vector.contains compares with equals, so each distinct board ID is kept once, in
            // order of first appearance. Two controllers with the same board give a one-element
            // array.
            if (!boardTypes.contains(boardID))
                boardTypes.addElement(boardID);
        }

        m_ControllerBoardTypes = new String[boardTypes.size()];
        boardTypes.copyInto(m_ControllerBoardTypes);

        Vector submodelTypes = new Vector(1, 1);
        // get controller submodel number
        for (int i = 0; i < numControllers; i++)
        {
            String boardSubModelID = controllerInfos[i].getBoardSubmodelID();

            // Submodel IDs are de-duplicated the same way, independently of the board IDs, so the
            // two arrays need not have the same length.
            if (!submodelTypes.contains(boardSubModelID))
                submodelTypes.addElement(boardSubModelID);
        }

        m_ControllerSubmodelTypes = new String[submodelTypes.size()];
        submodelTypes.copyInto(m_ControllerSubmodelTypes);
        
    } //CompatibilityChecker(StorageArrayFacade)

    /***
     * Gets a string representation of the given <code>compatibility</code> 
     * return type.
     * @param compatibility compatibility return type
     * @return String representation of the given <code>compatibility</code> type.
     */
    public static String getCompatibilityTraceString (int compatibility)
    {
        String string;
        
        // Each result code needs a case here; a new code without one traces as "Unknown
        // compatibility".
        switch (compatibility)
        {
            case FW_COMPATIBLE:
                string = "Firmware compatible";
                break;

            case FW_UNKNOWN_INCOMPATIBLE:
                string = "Firmware Incompatible";
                break;
                
            case FW_NOT_DOWNLOADABLE:
                string = "Not a valid downloadable file";
                break;

            case FW_BOARD_TYPE_INCOMPATIBLE:
                string = "Not compatible with the controllers in your Storage Array";
                break;

            case FW_VERSION_INCOMPATIBLE:
                string = "not compatible with the existing version on the Storage Array";
                break;

            case FW_NO_MANAGEMENT_CLASS:
                string = "not compatible with this version of SANtricity Storage Manager"; 
                break;

            case FW_DSLIMIT_COMPATIBLITY_UNAVAILABLE:
                string = "DSlimit compatibility unavailable";
                break;
                
            case FW_DACSTORE_INCOMPATIBLE:
                string = "The firmware to download requires additional capacity for storage array configuration data.";
                break;
            // The board-type and submodel failures deliberately share one message, so a trace
            // cannot tell them apart by text alone.
            case FW_SUB_BOARD_TYPE_INCOMPATIBLE:
            	string = "Not compatible with the controllers in your Storage Array";
            	break;
            case FW_NOT_DOWNLOADABLE_INVALID_ENCLOSURE:
            	string = "Firmware download not allowed. Array contains invalid enclosures";
            	break;
            case FW_NOT_DOWNLOADABLE_ESM_HW_MISMATCH:
            	string = "Firmware download not allowed. ESM hardware mismatch";
            	break;
            default:
                string = "Unknown compatibility";
        }
        
        return string;
        
    } // getCompatibilityTraceString 
    
    

    /***
     * Determines the compatibility of the given <code>file</code> to the 
     * <code>StorageArray</code> represented by this <code>CompatibilityChecker</code> 
     * instance. The compatibility returned will be based on what is downloadable 
     * to the <code>StorageArray</code>, and not necessarily what will run the 
     * code on the image inside the package.
     * @param file The file to determine the compatibility of.
     * @return a code representing the compatibility.   
     */
    public int checkCompatibility (File file, int type)
    {
        // This stays the result for a type other than NVSRAM or FIRMWARE, and for every exception
        // caught below.
        int compatibility = FW_NOT_DOWNLOADABLE;
        
        try
        {
            // checkForValidEnclosure reads m_File, so it must be called after this assignment. If
            // the constructor throws, m_File keeps the package from the previous call, or stays
            // null.
            m_File = new DownloadablePackageWrapper(file);
            
            // Check if the package contains NVSRAM
            if (type == NVSRAM)
                compatibility = checkNVSRAMCompatibilities(m_File);

            // ...or if it contains firmware
            else if (type == FIRMWARE)
                compatibility = checkFirmwareCompatibilities(m_File);
        }

        // Was the file of the improper or wrong type?
        catch (FileNotDownloadableException e)
        {
            // Only the NOT_A_PACKAGE code is traced; other FileNotDownloadableException codes pass
            // silently.
            if (Trace.isTracing(79) )
                if ( (e.getExceptionCode() == FileNotDownloadableException.NOT_A_PACKAGE) )                
                    Trace.println (79, file.getPath() + " is not a Downloadble Package.");
        } 

        catch (FileNotFoundException e)
        {
            if (Trace.isTracing(79) )
                Trace.println (79, "FileNotFoundException attempting to wrap " + file.getPath() );
        } 
            
        catch (IOException e)
        {
            if (Trace.isTracing(79) )
                Trace.println (79, "IOException attempting to wrap " + file.getName() );
        }
            
        // Catch any other exception, and just consider the package
        // non-downloadable.
        catch (Exception e)
        {
            // Any other Exception from the wrapper or the checks also ends as FW_NOT_DOWNLOADABLE.
            if (Trace.isTracing(79) )
            {
                Trace.println (79, "Unknown Exception " + file.getPath() );
                Trace.printStackTrace(79, e);
            }
        }
        
        // Failures are traced with the numeric code only. Use getCompatibilityTraceString to turn
        // the code into text.
        if (Trace.isTracing(16))
            if (compatibility != FW_COMPATIBLE)
                Trace.println (16, "Not compatible: " + file + ", reason=" + compatibility);
            else
                Trace.println (16, "Compatible: " + file);
    
        return compatibility;
            
    } // checkCompatibility (File, int)

    /*
     * Checks that the expansion trays of the array only contain supported ESMs
     * when the package holds a 6.16 firmware version.
     * @return a code representing the compatibility.
     */    
    public int checkForValidEnclosure()
    {
        // Only 6.16 packages restrict the supported enclosure types
        int enclosureNotSupported =
			 	(Convert.toVersionString(m_File.getFirmwareVersionAsBytes()).substring(DIGIT1, DIGIT5)).equals(AMETHYST_FW_PACKAGE_VERSION)
            ? FW_NOT_DOWNLOADABLE_INVALID_ENCLOSURE: FW_COMPATIBLE;
        
        // Tray and ESM data come from m_StorageArrayInfo on every call. Board types, submodels and
        // the firmware version, by contrast, are fixed when the checker is built.
        TrayInfo trayInfos[] = m_StorageArrayInfo.getTrayInfos();  //combined array of ctrltray and exptray
        EsmInfo[] esmInfos; 
        
        String esmFirmwareVersion;
        int rc = FW_COMPATIBLE;
        
       // Packages of any other version skip the enclosure check entirely and return FW_COMPATIBLE.
       if (!(Convert.toVersionString(m_File.getFirmwareVersionAsBytes()).substring(DIGIT1, DIGIT5)).equals(AMETHYST_FW_PACKAGE_VERSION))
    	   return rc;
       
        for (int i = 0; i < trayInfos.length; i++)  //for all trays, esm is included here too
        {
            // Trays with no controller slots are treated as expansion trays; controller trays are
            // not examined.
            if (trayInfos[i].getNumControllerSlots() == 0) // expansion tray
            {
            	esmInfos =m_StorageArrayInfo.getEsmInfosForTray(trayInfos[i]); 
            	// The hardware-mismatch test runs only when a tray has exactly two ESMs and the
            	// first one reports a version. It compares the first two characters of each
            	// version, so each version string needs at least two characters.
            	if (esmInfos.length == TWO_ESM_ENCLOSURES)  // two esm enclosure
            	{
            		String esm0FirmwareVersion = esmInfos[0].getSoftwareVersion();  
            		if (esm0FirmwareVersion != null)
            		{
            			String esm0Type = esm0FirmwareVersion.substring(DIGIT0, DIGIT2);
            			String esm1FirmwareVersion = esmInfos[1].getSoftwareVersion();
            			// A mismatch returns before the per-ESM type check, so
            			// FW_NOT_DOWNLOADABLE_ESM_HW_MISMATCH takes precedence for that tray.
            			if (esm1FirmwareVersion != null && !esm0Type.equals(esm1FirmwareVersion.substring(DIGIT0, DIGIT2))) 
            			{
            				rc = FW_NOT_DOWNLOADABLE_ESM_HW_MISMATCH;
            				if (Trace.isTracing(16))
            					Trace.println(16, "valid enclosure check= " + getCompatibilityTraceString(rc));
            				return rc;
            			}
            		}
            	}
            	
                for (int j = 0; j < esmInfos.length; j++)   // in case one esm is missing
                {
                	esmFirmwareVersion = esmInfos[j].getSoftwareVersion();    //get esm firmware version    
                	
                	// An ESM with no version is skipped, which lets a tray with a missing or
                	// unreadable ESM pass on the remaining ones.
                	if (esmFirmwareVersion == null)
                	{
                  	  	if (Trace.isTracing(16))
                	  	 Trace.println(16, "esmFirmwareVersion is null");              		
                    	continue;
                	}                	
                	esmFirmwareVersion = esmFirmwareVersion.substring(DIGIT0, DIGIT2);
                     // The first ESM whose type is neither SBOD_ENCLOSURE nor WRIGLEY_ENCLOSURE
                     // fails the whole array. With no expansion trays, or only skipped ESMs, the
                     // result is FW_COMPATIBLE.
                     if (!esmFirmwareVersion.equals(SBOD_ENCLOSURE) && !esmFirmwareVersion.equals(WRIGLEY_ENCLOSURE) )
                     {rc = enclosureNotSupported;    // 96 and 98 enclosure not found
                		if (Trace.isTracing(16))
                			Trace.println(16, "valid enclosure check= " + getCompatibilityTraceString(rc));
                		return rc;
                     } 
                        
                }   //for loop over esm in enclosure                       	                
            }  //if with numControllerSlots          
        }   //for loop over tray                 
       
	  if (Trace.isTracing(16))
			Trace.println(16, "valid enclosure check= " + getCompatibilityTraceString(rc));     
      
        return rc; 
        
    }   //checkForValidEnclosure

    
    
    /***
     * Determines the compatibility of NVSRAM to update to.
     * @param file The file that contains the NVSRAM.
     * @return A code indicating what the compatibility is.
     */
    private int checkNVSRAMCompatibilities (DownloadablePackageWrapper file)    
    {
        int compatibility = FW_NOT_DOWNLOADABLE;
        
        if (file.containsNVSRAMImage())
        {
            // The NVSRAM path only checks board and submodel types; version, management class and
            // DACstore limits are not checked for NVSRAM.
            compatibility = FW_COMPATIBLE;

            // The NVSRAM is incompatible if the controllers have board types
            // the NVSRAM does not support...
            if (!containsSupportedTypes (m_ControllerBoardTypes, file.getCompatibleBoardTypes()))            
                compatibility = FW_BOARD_TYPE_INCOMPATIBLE;
            
            // ...or if the controllers have submodel types the NVSRAM does not support
            if (!containsSupportedTypes (m_ControllerSubmodelTypes, file.getCompatibleSubmodels()))            
                compatibility = FW_SUB_BOARD_TYPE_INCOMPATIBLE;
        }
        
        return compatibility;
        
    } // checkNVSRAMCompatibilities (DownloadablePackageWrapper)

    /***
     * Determines the compatibility of firmware in the given <code>file</code>
     * to the <code>StorageArray</code> represented by this <code>CompatibilityChecker</code> 
     * instance. 
     * @param file The <code>DownloadablePackageWrapper</code> containing the 
     * firmware file.
     * @return a code representing the firmware compatibility.
     */
    private int checkFirmwareCompatibilities (DownloadablePackageWrapper file)
    {
        // The checks run in a fixed order and the first failure decides the code. Reordering them
        // changes which code the caller sees when several checks fail.
        if (!file.containsFirmwareImage())
            return FW_NOT_DOWNLOADABLE;

        // The firmware file is not compatible if the controllers in the
        // Storage Array don't match the board types found in the package...
        if ( !containsSupportedTypes (m_ControllerBoardTypes, file.getCompatibleBoardTypes()))            
            return FW_BOARD_TYPE_INCOMPATIBLE;

        // The firmware file is not compatible if the controllers in the
        // Storage Array don't match the submodel types found in the package...
        if ( !containsSupportedTypes (m_ControllerSubmodelTypes, file.getCompatibleSubmodels()))            
            return FW_SUB_BOARD_TYPE_INCOMPATIBLE;
        
        // ...or if they are backlevel from what is already in the storage array
        if (!isVersionCompatible(file))
            return FW_VERSION_INCOMPATIBLE;
        
        // ...or, if they are missing a management classes that will enable them to be
        // updated
        if (!isManagementClassAvailable (file.getManagementClassNames()))
            return FW_NO_MANAGEMENT_CLASS;

        if (file.isDacStoreLimited())
        {
            // Only ManagementOperationFailedException is mapped here. Any other exception
            // propagates to checkCompatibility and becomes FW_NOT_DOWNLOADABLE.
            try
            {
                int spaceRequired = file.getDacStoreLimit();

                // If the Facade finds volumes that are incompatible with
                // DSlimit, return FW_DACSTORE_INCOMPATIBLE.
                if ( m_Facade.hasDacstoreIncompatibleVolumes (spaceRequired))
                    return FW_DACSTORE_INCOMPATIBLE;
            }

            catch (ManagementOperationFailedException e)
            {
                return FW_DSLIMIT_COMPATIBLITY_UNAVAILABLE;
            }
        }

        return FW_COMPATIBLE;
        
    } // checkFirmwareCompatibilities (DownloadablePackageWrapper)

    /***
     * Determines if the given <code>controlllerTypes</code> are contained in 
     * <code>packageTypes</code>.
     * @param controllerTypes an array of controller board or submodel types.
     * @param packageTypes an array of types contained in a package.
     * @return True if and each type in controllerTypes in contained in packageTypes.
     */
    private boolean containsSupportedTypes (String[] controllerTypes, String[] packageTypes)
    {
        boolean contains = true;
        
        // A null package list places no restriction and yields true. An empty controller list also
        // yields true. The outer loop stops at the first controller type the package lacks.
        if (null != packageTypes)
           for (int i = 0; i < controllerTypes.length && contains; i++)
		   {
                contains = false;
    
                for (int j = 0; j < packageTypes.length; j++)
                {
                    if (controllerTypes[i].equals(packageTypes[j]))
                    {
                        contains = true;
                        break;
                    }
                }
            }

        return contains;
    
    } // containsSupportedTypes(String[], String[])

    /***
     * Determines if the implicit firmware version in the <code>file</code>
     * is compatible with the <code>StorageArray</code> represented by this 
     * <code>CompatibilityChecker</code> instance. 
     * @param file The file to determine firmware version compatibility from.
     * @return True if the implicit firmware version is compatible.
     */
    private boolean isVersionCompatible (DownloadablePackageWrapper file)
    {
        CompatibleFirmware compatibility = null;
    
        // First, see if we can find the exact version in the file's 
        // vector of firmware compatibilities...
        CompatibleFirmware[] firmwares = file.getFirmwareCompatibilities();

        if (null != firmwares)
        {
            if (null != m_CurrentFirmwareVersion)
                for (int i = 0; i < firmwares.length; i++)
                    if ( doVersionsMatch (m_CurrentFirmwareVersion, firmwares[i].getFwVersion()))
                        compatibility = firmwares[i];
        }

        // ...if the exact version match wasn't found, search the storage
        // array's backwards compatibilities for the file's firmware version...
        if (null == compatibility)
        {
            byte[] version = file.getFirmwareVersionAsBytes();
        
            if (null != m_BackwardsCompatibilities && null != version)
                for (int cnt = m_BackwardsCompatibilities.length, i = 0; i < cnt; i++)
                {
                    CompatibleFirmware theFirmware = m_BackwardsCompatibilities[i];
                    
                    if ( doVersionsMatch (version, theFirmware.getFwVersion()))
                        compatibility = theFirmware;
                }
        }
        
        // If compatibility information is found, return whether it is
        // compatible. Otherwise, assume it is not compatible.

        boolean isVersionCompatible = false;

        // The matched entry's own flag decides the result, so a matching entry can still mark the
        // version incompatible.
        if (null != compatibility)
            isVersionCompatible = compatibility.getCompatible();

        return isVersionCompatible;
    
    } // isVersionCompatible (DownloadablePackageWrapper)

    /***
     * Determines if the given byte array versions match.
     * @param version1 Version to compare to version2.
     * @param version2 Version 1 is compared to this version.
     * @return true if they match, false otherwise.
     */
    private boolean doVersionsMatch (byte[] version1, byte[] version2)
    {
        boolean match = true;
    
        if ((null == version1) || (null == version2))
        {
            match = false;
        }
        else if (version1.length == version2.length)
        {
            for (int cnt = version1.length, i = 0; i < cnt; i++)
            {
                // A 0xff byte on either side acts as a wildcard for that position, so {6, 16,
                // 0xff, 0xff} matches {6, 16, 3, 0}. Arrays of different lengths, or a null array,
                // never match.
                if ((version1[i] != version2[i]) && (version1[i] != (byte) 0xff) && (version2[i] != (byte) 0xff))
                {
                    match = false;
                    break;
                }
            }
        }
        else
            match = false;

        return match;
    
    } // doVersionsMatch (byte[], byte[])

    /***
     * Determines if any of the management classes given by <code>classNames</code>
     * is available to download a firmware package.
     * @param an array of fully-qualified class names to search for.
     * @return True if one of the classes is found.
     */
    private boolean isManagementClassAvailable (String[] classNames)
    {
        boolean available = false;
    
        // Stop at the first management class that can be loaded.
        for (int i = 0, cnt = classNames.length; i < cnt; i++)
        {
            try
            {
                // Class.forName also initializes the class it loads. Only ClassNotFoundException
                // is handled; Errors raised while linking or initializing are not caught here or
                // in checkCompatibility. An empty name list yields false.
                Class.forName (classNames[i]);
                available = true;
                break;
            }

            catch (ClassNotFoundException e)
            {
                if (Trace.isTracing(16))
                    Trace.println (16, "ClassNotFoundException for = " + classNames[i]);
            }
        }

        return available;
    
    } // isManagementClassAvailable (String[])

    /***
     * Determines if downloading the given <code>file</code> to this's
     * <code>StorageArray</code> instance would downgrade the StorageArray's
     * firmware.
     * @param file The file to download the firmware from.
     * @return True if this firmware download will downgrade this's system's 
     * firmware version, false otherwise. 
     */
    public boolean isNotLegalFirmwareDowngrade (File file, int type , boolean downgradeWarning)
    {
        boolean isFirmwareDowngrade = false;
    
        try
        {
            DownloadablePackageWrapper dlpWrapper = new DownloadablePackageWrapper(file);

            // Check if the package contains firmware
            if (type == FIRMWARE && !downgradeWarning)
            {
                isFirmwareDowngrade = isFirmwareDowngrade(dlpWrapper); 
            }

       }

        // Was the file of the improper or wrong type?
        catch (FileNotDownloadableException e)
        {
            if (Trace.isTracing(79) )
                Trace.println (79, file.getPath() + " is not a Downloadble Package.");
        } 

        catch (FileNotFoundException e)
        {
            if (Trace.isTracing(79) )
                Trace.println (79, "FileNotFoundException attempting to wrap " + file.getPath());
        } 

        catch (IOException e)
        {
            if (Trace.isTracing(79) )
                Trace.println (79, "IOException attempting to wrap " + file.getName());
        }
        
        // Catch any other exception, and just consider the package
        // non-downloadable.
        catch (Exception e)
        {
            // Every failure to read the package is reported as not a downgrade.
            if (Trace.isTracing(79) )
                Trace.println (79, "Unknown Exception " + file.getPath());
        }

        return isFirmwareDowngrade;
    
    } // isNotLegalFirmwareDowngrade(File)

    /***
     * Determines if the firmware version in the given <code>dlpWrapper</code> 
     * file is not compatible with the controller firmware versions in it's 
     * <code>StorageArray</code>.
     * @param dlpWrapper The <code>DownloadablePackageWrapper</code> containing
     * the firmware file.
     * @return true if the firmware version in the <code>dlpWrapper</code> file 
     * is not compatible, false otherwise.
     */
    private boolean isFirmwareDowngrade (DownloadablePackageWrapper dlpWrapper)
    {
        byte[] dlpVersion = null;
        byte[] controllerVersion = null;

        if (dlpWrapper != null)
        {
            dlpVersion = dlpWrapper.getFirmwareVersionAsBytes();
        }

        // The comparison is against the version cached at construction, not a fresh read from the
        // array.
        controllerVersion = m_CurrentFirmwareVersion;

        if (dlpVersion != null && controllerVersion != null)
        {
            // Anything outside the expected shape (unequal lengths, a length other than 4, or a
            // first byte outside 0..99) is reported as not a downgrade.
            if (dlpVersion.length != controllerVersion.length)
            {
                return false;
            }
            
            if (dlpVersion.length != PACKAGE_VERSION_LENGTH)
            {
                return false;
            }
            
            if ( (dlpVersion[0] < 0) || (dlpVersion[0] > 99) )
            {
                return false;
            }
            if ( (controllerVersion[0] < 0) || (controllerVersion[0] > 99) )
            {
                return false;
            }
            
            // Only the last decimal digit of the first byte counts as the major number. For
            // example, 6 and 16 both give 6. With equal majors, dlp {6, 10, …} against controller
            // {6, 16, …} gives 10 < 16, so this is a downgrade.
            byte dlpMajor = (byte)(dlpVersion[0] % 10);
            byte controllerMajor = (byte)(controllerVersion[0] % 10);
            
            
            if (dlpMajor < controllerMajor)
            {
                return true;
            }  
            
            else if ( (dlpMajor == controllerMajor) && (dlpVersion[1] < controllerVersion[1]) )
            {
                return true;
            }  
         }
        else
        {
            return false;
        }
        
        return false;
 
    }   // isFirmwareDowngrade 
    
}
