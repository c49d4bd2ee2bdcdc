/*
 * Keeps a second copy of a server from running by using a timestamp file in the user's home
 * directory. Its constructor reads the stamp, and if the stamp is less than 30 seconds old it
 * polls for up to about 30 seconds to see whether the stamp changes. A change means another live
 * instance is writing, so CanRun becomes false. Otherwise the constructor takes the file over and
 * writes the current time. A running instance must call Update regularly to keep its stamp fresh,
 * and LogOff releases the file.
 */
package com.dratetro.utils.provider;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.logging.Level;
import java.util.logging.Logger;

public class RunManager {
  private RandomAccessFile  _File      = null;
  private boolean           _CanRun    = true;
  private static final Logger s_logger =
     Logger.getLogger(RunManager.class.getPackage().getName());


  /**
   * Returns a new RunManager on every call, and each one repeats the file check.
   */
  public static synchronized RunManager GetRunManager(String serverName)
  {
      return(new RunManager(serverName));
  }

  private RunManager(String serverName)
  {
    // The file is named by serverName directly under the user's home directory.
    String runFile = System.getProperty("user.home") + File.separator + serverName;
    try {
      _CanRun = true;
      RandomAccessFile  f = null;
      File  pFile = new File(runFile);

      if (pFile.exists())
      {
        try {f = new RandomAccessFile(pFile,"r");
          if (f.length() >= 8)
          {
            long mSec = f.readLong();
            long curTime = System.currentTimeMillis();


            // another instance wrote its timestamp recently; watch whether it keeps updating
            if ((curTime - mSec) <= 30000)
            {
              curTime = WatchForOtherInstance(f, mSec, curTime);
            }
          }
        }
        finally {if (f != null) try {f.close();} catch (Exception e) {s_logger.log(Level.SEVERE,"caught an exception",e);}}
      }

      // When CanRun is false, _File stays null, so Update and LogOff do nothing.
      if (_CanRun)
      {
        _File = new RandomAccessFile(pFile,"rw");
        _File.writeLong(System.currentTimeMillis() );
      }
    }
    catch (Exception e) {System.out.println("RunManager Exception " + e);_CanRun = true; _File = null;}


  }

  /**
   * Makes up to 30 rounds. Each round spins for one second of wall time and then rereads the
   * stamp, stopping early if the stamp differs from mSec.
   */
  private long WatchForOtherInstance (RandomAccessFile f, long mSec, long curTime) throws IOException
  {
      for (int i = 0; i < 30; i++)
      {
            long baseTime = curTime;
            while (curTime - baseTime < 1000)
                curTime = System.currentTimeMillis();
            f.seek(0);
            long newRead = f.readLong();
            if (newRead != mSec)
            {
              _CanRun = false;
              break;
            }
        }
      return curTime;
  }

  public boolean CanRun(){
    return (_CanRun);
  }

  /**
   * Writes 0, so the next starter sees a stale stamp and runs at once, and closes the file.
   */
  public void LogOff() {
      if (_File != null) try  {
         _File.seek(0);
         _File.writeLong(0);
         _File.close();
         _File = null;
      } catch (Exception e) {}
  }

  /**
   * Overwrites the stamp with the current time. Other starters treat this instance as alive only
   * if the stamp is rewritten within their watch window.
   */
  public synchronized void Update()
  {
    long curTime = System.currentTimeMillis();

    if (_File != null)
        {
            try {
                _File.seek (0);
                _File.writeLong (curTime);
            } catch (Exception e) {System.out.println("RunManager Update Exception " + e);}
        }
 }
}
