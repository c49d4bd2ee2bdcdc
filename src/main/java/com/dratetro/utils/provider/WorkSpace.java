package com.dratetro.utils.provider;

import com.dratetro.dms.workgroup.services.LoggerInterface;

/**
 * Checks a workspace name through a native method. The constructor loads the native library, and
 * each check is logged and then handed to the native call. The private logging helpers forward
 * messages to the LoggerInterface at fixed levels, and they do nothing when the logger is null.
 */
public class WorkSpace
{
    /**
     * Implemented in the library that loadDLL loads. Calling it before that library is loaded
     * throws UnsatisfiedLinkError.
     */
    private native boolean ValidateWorkspace(String workspace);
    
    public WorkSpace(LoggerInterface logger)
    {
      _logger = logger;
    loadDLL();
    }

    public boolean ValidateWorkspaceName(String WorkspaceName)
    {
      boolean isValid = false;      
      Log("ValidateWorkspaceName ", "WorkspaceName = " + WorkspaceName );
      isValid = ValidateWorkspace( WorkspaceName);
      return isValid;
    }
 
    /**
     * The static isLoaded flag means only the first WorkSpace created triggers System.loadLibrary.
     * If loading fails, the flag stays false and the constructor throws.
     */
    private void loadDLL()
    {
        if( isLoaded == false) {
        	System.loadLibrary( "AvAecifsJNI");
        	isLoaded = true;
        	Log( "loadDLL", "Loaded the AvAecifsJNI.dll") ;
        }
    }

   	private void LogErr( String routine, String msg)
   	{
	    if( _logger != null) {
	    	_logger.Log(msg, 8,  "WorkSpace", routine);
	    	_logger.LogMsg(msg);
	    }
   	}

   private void Debug( String routine, String msg)
   {
    if( _logger != null) {
    	_logger.Log(msg, 3,  "WorkSpace", routine);
    }
   }

    private void Log( String routine, String msg)
    {
      if( _logger != null) {
    	  _logger.Log(msg, 1, "WorkSpace", routine);
    	  _logger.LogMsg(msg);
      }
    }
    /**
     * Shared by all instances, so the library is loaded once per class load.
     */
    private static boolean isLoaded = false;
    private LoggerInterface _logger = null;    
}
