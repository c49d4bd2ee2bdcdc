package com.dratetro.utils;

import java.io.File;

/**
 * Utility class which loads an ini file into the special properties object but
 * does not require writing any data back to the file.
 * 
 * 
 */
public class IniFileReadOnly extends IniFile
{
    
    /**
     * IniFile has no no-argument init path, so the implicit super() call runs the default
     * constructor first, then this init.
     */
    public IniFileReadOnly(String filePath, String defaultContents)
    {
        init(filePath,"",defaultContents,false);
        
    }
    
    /**
     * Never creates or writes a file: a missing file is loaded from defaults only, and iFile stays
     * null so Save does nothing.
     */
    @Override
    protected void init(String filePath, String oldPath, String defaultContents,boolean alwaysCreateNew)
    {
        s_logger.info("IniFileTransient("+filePath+","+oldPath+","+defaultContents+","+alwaysCreateNew+")");
        File file = new File(filePath);
        if (!file.exists())
        {
            // just do a load on the defaultContents
            Load(defaultContents);
        } else
        {
            // the file path does exist so use this
            SetFile(filePath);
            Load();
        }
    }
}
