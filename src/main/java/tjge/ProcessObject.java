/*
 * Work callback run by a processor thread, selected by a process ID.
 */
package tjge;

interface ProcessObject
{
    public static final int C_PROCESS_LOADGLOBAL = 0;
    public static final int C_PROCESS_LOADLEVEL = 1;
    abstract void process(int processID, int param);
}
