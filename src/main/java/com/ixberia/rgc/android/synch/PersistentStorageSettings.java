package com.ixberia.rgc.android.synch;

/**
 * Where the app keeps its files: the name of its folder.
 */
public class PersistentStorageSettings
{
   private static final PersistentStorageSettings INSTANCE = new PersistentStorageSettings();

   private String appDirName;

   public static PersistentStorageSettings getInstance()
   {
      return INSTANCE;
   }

   public String getAppDirName()
   {
      return appDirName;
   }

   public void setAppDirName(final String appDirName)
   {
      this.appDirName = appDirName;
   }
}
