/*
 * Loads the shared C++ runtime and the lmlog native library when the class initializes, then
 * exposes static native logging calls, one per severity, plus log setup.
 */
package com.velmeria.log;

public class LMLogJNIInterface 
{
	static 
	{
		LMLogJNIInterface.loadLib("c++_shared");
		LMLogJNIInterface.loadLib("lmlog");
	}
	
	/**
	 * Returns 0 if either load attempt succeeds and -1 only if both fail; errors are printed, not
	 * thrown.
	 */
	protected static int loadLib(String libName)
	{
		boolean isLoadLib = false;
		try 
		{
			System.loadLibrary(libName);
			isLoadLib = true;
		}
		catch (Throwable e) 
		{
			e.printStackTrace();
		}

		// Fall back to the system library directory
		if(!isLoadLib)
		{
			try 
			{
				// For example, "lmlog" becomes "/system/lib/liblmlog.so".
				String path = "/system/lib/lib"+libName+".so";
				System.load(path);
			}
			catch (Throwable e) 
			{
				e.printStackTrace();
				return -1;
			}
		}
		return 0;
	}
	
	public native static void fatal(String s);
	public native static void error(String s);
	public native static void warn(String s);
	public native static void info(String s);
	public native static void fine(String s);
	public native static void debug(String s);
	public static void initLog(int type, int levels, String dir)
	{
	    // Uses the defaults maxFileSize 1048576 (1024 × 1024) and maxBackupIndex 3.
	    initLog(type, levels, dir, 1048576, 3);
	}
	public native static void initLog(int type, int levels, String dir, int maxFileSize, int maxBackupIndex);
}
