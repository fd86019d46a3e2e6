package zaltevo.v0914api00.sam.util;

/***
 * Thrown when a file can't be downloaded to a storage array.
 */
public class FileNotDownloadableException extends Exception
{
    // FileNotDownloadableException codes
    public static final int NOT_A_PACKAGE = 1; // The file is not a downloadable package.

    private int m_ExceptionCode;

    /***
     * Constructs a new <code>FileNotDownloadableException</code>.
     * @param exceptionCode A code telling why the file can't be downloaded.
     */
    public FileNotDownloadableException (int exceptionCode)
    {
        // No message is passed to Exception, so getMessage returns null. The reason is carried
        // only by the code.
        m_ExceptionCode = exceptionCode;
    }

    /***
     * @return A code telling why the file can't be downloaded.
     */
    public int getExceptionCode ()
    {
        return m_ExceptionCode;
    }
}
