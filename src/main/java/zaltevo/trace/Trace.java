package zaltevo.trace;

/***
 * The Trace class writes diagnostic output for numbered channels to
 * <code>System.err</code>. The channels that are switched on are named by the
 * system property <code>zaltevo.trace</code>, a comma-separated list of channel
 * numbers, for example <code>-Dzaltevo.trace=16,79</code>.
 */
public class Trace
{
    public static final String CHANNELS_PROPERTY = "zaltevo.trace";

    /***
     * Determines if the given <code>channel</code> is switched on.
     * @param channel The channel number.
     * @return True if the channel is listed in the <code>zaltevo.trace</code> property.
     */
    public static boolean isTracing (int channel)
    {
        // The property is read on every call, so setting or clearing it while running takes effect
        // on the next call.
        String channels = System.getProperty(CHANNELS_PROPERTY);

        if (null != channels)
        {
            String[] names = channels.split(",");

            for (int i = 0; i < names.length; i++)
                if (names[i].trim().equals(String.valueOf(channel)))
                    return true;
        }

        return false;

    } // isTracing (int)

    /***
     * Writes a line of trace output for the given <code>channel</code>.
     * @param channel The channel number.
     * @param message The line to write.
     */
    public static void println (int channel, String message)
    {
        // This does not check isTracing, so callers must check it first.
        System.err.println("[" + channel + "] " + message);

    } // println (int, String)

    /***
     * Writes the stack trace of <code>throwable</code> for the given <code>channel</code>.
     * @param channel The channel number.
     * @param throwable The throwable whose stack trace is written.
     */
    public static void printStackTrace (int channel, Throwable throwable)
    {
        System.err.print("[" + channel + "] ");
        // printStackTrace writes to System.err, so the channel prefix shares a line with the first
        // line of the trace.
        throwable.printStackTrace();

    } // printStackTrace (int, Throwable)
}
