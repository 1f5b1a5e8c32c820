package tjge;

/**
 * Runs process() on its own thread once per startupProcessor call. The thread starts in the
 * constructor.
 */
public class Processor implements Runnable
{
    private volatile Thread _thread;

    private volatile ProcessObject _object;

    private int _processID;

    private volatile boolean _startup;

    public static Processor createProcessor(ProcessObject obj, int processID)
    {
        return new Processor(obj, processID);
    }

    private Processor(ProcessObject obj, int processID)
    {
        _object = obj;
        _processID = processID;
        _startup = false;
        _thread = new Thread(this);
        _thread.start();
    }

    public void startupProcessor()
    {
        _startup = true;
    }

    public void disposeProcessor()
    {
        _object = null;
        _thread = null;
    }

    public void setProcessID(int processID)
    {
        _processID = processID;
    }

    public ProcessObject getProcessObject()
    {
        return _object;
    }

    /**
     * Loops until disposeProcessor clears _thread. The flag is cleared before the call, so a
     * request made during processing triggers another run. An exception ends that run quietly, and
     * the thread waits for the next request.
     */
    public void run()
    {
        try
        {
            while(_thread != null)
            {
                if (_startup)
                {
                    _startup = false;
                    if (_object != null)
                    {
                        try { _object.process(_processID, 0); } catch (Exception e) { }
                    }
                }
            }
        }
        catch (Exception e) { }
    }
}
