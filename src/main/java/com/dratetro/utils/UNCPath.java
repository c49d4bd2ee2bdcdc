package com.dratetro.utils;

import javax.swing.JFrame;

public class UNCPath
{
	static
	{
	   // Loaded once when the class is first used; every native method below fails with
	   // UnsatisfiedLinkError if the library cannot be found on java.library.path.
	   System.loadLibrary("AvUnityUtilsJNI");
	}
	private static native int AddShareForLocalPath(String aLocalPath, String aShareName);
	private static native String LocalToNetPath(String aLocalPath, String aServerIp);
	private static native String NetToLocalPath(String aNetPath);
	
	private static native int AvidQTLocalizeUrl(String aNetPath);	
	
	private static native short GetVersion();

	private static final String PC_DLL = "ProEncodeUtil_dll";
	private static final String MAC_DLL = "ProEncodeUtilMAC.dll";
	
	private static final int PROENCODE_DLL_VALID = 0;
	private static final int PROENCODE_DLL_UNKNOWN_ERROR = -1;
	private static final int PROENCODE_DLL_AVIDQT_NOT_LOADED = -2;

	//Library Version Number used to Enforce Compatibility with this Wrapper
	//	-Use getMajorVersion to get current version
	private static final int libVersion = 10; //Major Ver 1, Minor Ver 0

	private static JFrame _parent = null;
	private String _dll = null;
	private boolean _isMac = false;
	private boolean _isPC = false;
	private boolean _debug = true;

	
	
   private static UNCPath _instance = null;
   
   // Get the singleton instance.  Create if necessary.
   public static UNCPath getInstance(JFrame parent)
   {
      // The parent frame is replaced on every call, even when the singleton already exists, so the
      // last caller's frame wins.
      _parent = parent;
      
      // The check and create are not synchronized, so two threads calling at once can each build
      // an instance.
      if(_instance == null)
      {
         _instance = new UNCPath();
      }
      
      return _instance;
   }
   

   private UNCPath()
   {
   }
   

   
   /**
    * 
    * ConvertLocalToNetPath - this will use the native code layer to make the conversion from local file path
    * to the avid network path form.
    * 
    * @param LocalPath full path of a local file or a path\ of a directory.
    * 
    * 
    * @return A string for the converted path, null for an error.
    * 
    */
   public String ConvertLocalToNetPath(String LocalPath)
   {
      if (_debug) System.out.println("Path before : " + LocalPath);
      // A null server address is passed to the native layer.
      String result = LocalToNetPath(LocalPath, null);
      if (_debug) System.out.println("Path after  : " + result);
      
      return result;
   }

   /**
    * ConvertNetToLocalPath - this will use the native code layer to convert from network path to a local path.
    * 
    * @param NetPath full path of a network file.
    * 
    * 
    * @return A string for the converted path, null for an error.
    */
   public String ConvertNetToLocalPath(String NetPath)
   {
      if (_debug) System.out.println("Path before NetToLocal : " + NetPath);
      String result = NetToLocalPath(NetPath);
      if (_debug) System.out.println("Path after  : " + result);
  
      return result;
   }   

   public int LocalizeQuickTimeFile(String qtNetPath)
   {
	   // The native status is returned unchanged; zero means success, matching
	   // PROENCODE_DLL_VALID.
	   int result = AvidQTLocalizeUrl(qtNetPath);
	   
	   if (_debug) System.out.println("LocalizeQuickTimeFile returns " + result);
	   return result;
   }
 
   private int getMajorVersion()
   {
	   // The native version packs major and minor as major*10+minor, so 10 gives major 1 and minor
	   // 0.
	   return GetVersion()/10;
   }

   private int getMinorVersion()
   {
	   return GetVersion()%10;
   }   
}
