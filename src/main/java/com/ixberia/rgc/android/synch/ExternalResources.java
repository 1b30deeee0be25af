package com.ixberia.rgc.android.synch;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import com.ixberia.rgc.android.JRETestSettings;
import com.ixberia.rgc.android.model.Action;
import com.ixberia.rgc.android.model.ActionScreen;
import com.ixberia.rgc.android.model.BannerTextScreen;
import com.ixberia.rgc.android.model.Content;
import com.ixberia.rgc.android.model.ImageItem;
import com.ixberia.rgc.android.model.ImageScreen;
import com.ixberia.rgc.android.model.MapPinScreen;
import com.ixberia.rgc.android.model.MenuItem;
import com.ixberia.rgc.android.model.MenuScreen;
import com.ixberia.rgc.android.model.PDFScreen;
import com.ixberia.rgc.android.model.POIScreen;
import com.ixberia.rgc.android.model.Screen;
import com.ixberia.rgc.android.model.ScreenAction;
import com.ixberia.rgc.android.model.SynchResp;
import com.ixberia.rgc.android.model.URLScreen;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

/**
 * Utility class for loading, caching and persisting external resources, together with some utility
 * methods.
 * 
 */
public class ExternalResources
{
   /**
    * Created eagerly; every caller shares it, and with it the context, the storage choice and the
    * root directory.
    */
   private static ExternalResources INSTANCE = new ExternalResources();

   private boolean useInternal;

   private Context context;

   /**
    * Resolved lazily by getRootDir and never recomputed afterwards.
    */
   private File rootDir;

   /**
    * Prefix marking a bundled resource, given by numeric id or by name, rather than a downloadable
    * URL.
    */
   private static final String LOCAL_PREFIX = "local://";

   private static final Logger LOGGER = Logger.getLogger(ExternalResources.class.getName());

   private ExternalResources()
   {

   }

   public static ExternalResources getInstance()
   {
      return getInstance(null);
   }

   /**
    * Only the first non-null context is kept, stored as its application context; later contexts
    * are ignored, and getInstance() without one leaves the context unset.
    */
   public static ExternalResources getInstance(final Context context)
   {
      if (null != context && null == INSTANCE.context) {
         INSTANCE.context = context.getApplicationContext();
      }
      return INSTANCE;
   }

   /**
    * Has effect only if called before the first getRootDir call, since the chosen directory is
    * cached.
    */
   public void useInternalStorage(final boolean useInternal)
   {
      this.useInternal = useInternal;
   }

   /**
    * Deletes a webresource from the cache
    * 
    * @param urlStr
    * @return True if the cached file was deleted
    */
   public boolean deleteFromCache(final String urlStr)
   {
      // Resolves the URL to its cache file the same way downloads do; a malformed URL or a file
      // that does not exist gives false.
      try {
         URL url = new URL(urlStr);
         File f = getFileForURL(url);
         if (f != null) {
            return f.delete();
         }
      } catch (MalformedURLException e) {
         e.printStackTrace();
      }
      return false;
   }

   public boolean existsInCache(final String urlStr)
   {
      if (urlStr.length() >= LOCAL_PREFIX.length() && urlStr.startsWith(LOCAL_PREFIX)) {
         return true;
      }
      try {
         URL url = new URL(urlStr);
         File f = getFileForURL(url);
         if (f != null) {
            return f.exists();
         }
      } catch (MalformedURLException e) {
         e.printStackTrace();
      }
      return false;
   }

   /**
    * Chooses by case-sensitive suffix only, so "a.PNG" or "a.png?v=2" give null and fall into no
    * category.
    */
   public static MimeType getMimeTypeForResource(final String url)
   {
      if (url.endsWith(".png")) {
         return MimeType.PNG;
      } else if (url.endsWith(".jpg") || url.endsWith(".jpeg")) {
         return MimeType.JPEG;
      } else if (url.endsWith(".pdf")) {
         return MimeType.PDF;
      }
      return null;
   }

   public File getFileForURL(final URL url)
   {
      return getFileForURL(url.getFile());
   }

   /**
    * The base is the test XML directory when running in a plain JRE, else the app's internal files
    * directory if internal storage was chosen, else external storage, with the app directory name
    * appended. The internal case needs the context to be set.
    */
   public File getRootDir()
   {
      if (null == this.rootDir) {
         this.rootDir = new File(
               JRETestSettings.getInstance().isRunningInJRE() ? JRETestSettings.getInstance()
                     .getXmlDir()
                     : useInternal ? context.getFilesDir() : Environment
                           .getExternalStorageDirectory(),
               PersistentStorageSettings.getInstance().getAppDirName());
         if (!rootDir.exists()) {
            // Creates any missing parent directories as well.
            rootDir.mkdirs();
         }
      }
      return this.rootDir;
   }

   /**
    * Only the last path segment names the file, so all resources share one flat directory and URLs
    * ending in the same name map to the same file. For example, "/img/a/logo.png" splits into "",
    * "img", "a", "logo.png" and gives rootDir/logo.png; split drops a trailing empty segment, so
    * "/a/b/" gives rootDir/b.
    */
   public File getFileForURL(final String path)
   {
      String[] fSplit = path.split("/");
      File fDir = getRootDir();
      if (!fDir.exists()) {
         fDir.mkdir();
      }
      return new File(fDir, fSplit[fSplit.length - 1]);
   }

   /**
    * Caches all resources needed for the passed synchronization response.
    * 
    * @param sr
    * @param cacheListeners
    *           Listeners which will inform about progress for caching
    * @return The error percentage
    */
   public float cacheAllResourcesForSynchResp(final SynchResp sr,
         final List<CacheListener> cacheListeners, final String user, final String password)
   {
      // The set holds each URL once, however many screens refer to it.
      Set<String> resourceURLs = resourceNamesForSynchResp(sr);
      int failed = 0;
      int resCount = resourceURLs.size();
      for (String urlStr : resourceURLs) {
         fireStartedCachingResources(resourceURLs.size(), cacheListeners);
         if (!(existsInCache(urlStr))) {
            try {
               URL url = new URL(urlStr);
               File f = getFileForURL(url);
               if (f != null) {
                  Synchronizer.writeURLContentsToFile(url, null, user, password, f, null);
               } else {
                  LOGGER.warning("Unable to write to SD card");
               }
               fireResourceCached(cacheListeners);
            } catch (Exception e) {
               // Counts only downloads that threw; resources already in the cache count toward the
               // total but never as failures.
               failed++;
               LOGGER.warning(urlStr + " --> error on retrieving file: " + e.toString());
            }
         } else {
            LOGGER.fine("cacheResource resource already exists, ignoring: " + urlStr);
            fireResourceAlreadyInCache(cacheListeners);
         }
      }
      fireAllResourcesCached(cacheListeners);
      // Returns a fraction, not a percentage: 2 failures among 8 URLs give 0.25, and an empty set
      // gives 0 instead of dividing by zero.
      return (resCount > 0) ? (float) failed / resCount : 0;
   }

   /**
    * Each fire method calls the listeners in list order on the calling thread.
    */
   private static void fireStartedCachingResources(final int resCount,
         List<CacheListener> cacheListeners)
   {
      for (CacheListener l : cacheListeners) {
         l.startedCachingResources(resCount);
      }
   }

   private static void fireResourceCached(List<CacheListener> cacheListeners)
   {
      for (CacheListener l : cacheListeners) {
         l.resourceCached();
      }
   }

   private static void fireResourceAlreadyInCache(List<CacheListener> cacheListeners)
   {
      for (CacheListener l : cacheListeners) {
         l.resourceAlreadyInCache();
      }
   }

   private static void fireAllResourcesCached(List<CacheListener> cacheListeners)
   {
      for (CacheListener l : cacheListeners) {
         l.allResourcesCached();
      }
   }

   public Set<String> resourceNamesForSynchResp(final SynchResp sr)
   {
      return resourceNamesForAppContents(sr.getContents());
   }

   /**
    * Collects the URLs from the screen of every non-null content into one set, so duplicates
    * across contents collapse.
    */
   public Set<String> resourceNamesForAppContents(final Map<String, Content> map)
   {
      Set<String> resourceNames = new HashSet<String>();
      for (Content c : map.values()) {
         // the Content may be null
         if (c != null && c.getScreen() != null) {
            addResourcesForScreen(c.getScreen(), resourceNames);
         }
      }
      return resourceNames;
   }

   /**
    * Dispatches on the screen type and recurses through the targets of menu items, actions and
    * buttons. A null screen matches no branch and adds nothing, so targets are passed in without
    * null checks; screen types not listed here add nothing either.
    */
   private void addResourcesForScreen(final Screen screen, final Set<String> resourceNames)
   {
      if (screen instanceof MenuScreen) {
         addResourcesForMenuScreen((MenuScreen) screen, resourceNames);
      } else if (screen instanceof ImageScreen || screen instanceof PDFScreen
            || screen instanceof MapPinScreen) {
         // These three types are handled as URLScreen, so only their single URL is collected.
         addResourcesForURLScreen((URLScreen) screen, resourceNames);
      } else if (screen instanceof POIScreen) {
         for (POIScreen.Poi poi : ((POIScreen) screen).getPois()) {
            addResourcesForPOI(poi, resourceNames);
         }
      } else if (screen instanceof BannerTextScreen) {
         addResourcesForBannerTextScreen((BannerTextScreen) screen, resourceNames);
      } else if (screen instanceof ActionScreen) {
         addResourcesForActionScreen((ActionScreen) screen, resourceNames);
      }
   }

   /**
    * Only ScreenAction targets are followed; other actions add no resources here.
    */
   private void addResourcesForActionScreen(final ActionScreen screen,
         final Set<String> resourceNames)
   {
      for (Action a : screen.getActions()) {
         if (a instanceof ScreenAction) {
            addResourcesForScreen(((ScreenAction) a).getTarget(), resourceNames);
         }
      }
   }

   /**
    * Adds the banner image URL, then everything reachable from the target screen of the button.
    */
   private void addResourcesForBannerTextScreen(final BannerTextScreen screen,
         final Set<String> resourceNames)
   {
      if (screen.getImg() != null)
         addResourcesForImageItem(screen.getImg(), resourceNames);
      if (screen.getButton() != null)
         addResourcesForScreen(screen.getButton().getTarget(), resourceNames);
   }

   private void addResourcesForImageItem(final ImageItem it, final Set<String> resourceNames)
   {
      if (it.getUrl() != null)
         resourceNames.add(it.getUrl());
      else
         LOGGER.fine("url of image item is nil or already contained.");
   }

   private void addResourcesForURLScreen(final URLScreen screen, final Set<String> resourceNames)
   {
      if (screen.getUrl() != null) {
         resourceNames.add(screen.getUrl());
      }
   }

   /**
    * Collects the logo and the thumbnail and, when an amend menu exists, the image of each menu
    * item plus the resources of its target screen.
    */
   private void addResourcesForPOI(final POIScreen.Poi poi, final Set<String> resourceNames)
   {
      if (poi.getLogo() != null) {
         resourceNames.add(poi.getLogo());
      }
      if (poi.getThumb() != null) {
         resourceNames.add(poi.getThumb());
      }
      if (poi.getAmendMenu() != null) {
         for (MenuItem it : poi.getAmendMenu().getMenuItems()) {
            if (it.getImg() != null) {
               resourceNames.add(it.getImg());
            }
            addResourcesForScreen(it.getTarget(), resourceNames);
         }
      }
   }

   private void addResourcesForMenuScreen(final MenuScreen screen, final Set<String> resourceNames)
   {
      for (MenuItem it : screen.getMenuItems()) {
         if (it.getImg() != null) {
            resourceNames.add(it.getImg());
         }
         addResourcesForScreen(it.getTarget(), resourceNames);
      }
   }

   /**
    * For a non-local URL, returns its cache file only when that file already exists; a missing
    * file or a malformed URL gives null.
    */
   public File filePathForCachedFile(final String urlStr, final Context ctx)
   {
      File file = null;
      if (urlStr.length() >= LOCAL_PREFIX.length() && urlStr.startsWith(LOCAL_PREFIX)) {
         urlStr.substring(LOCAL_PREFIX.length());
      } else {
         File f = null;
         if (existsInCache(urlStr)) {
            try {
               URL url = new URL(urlStr);
               f = getFileForURL(url);
               if (f != null) {
                  file = f;
               }
            } catch (MalformedURLException e) {
               LOGGER.warning(new StringBuilder(urlStr).append(": ")
                     .append(e.getClass().getSimpleName()).append(" ").append(e.getMessage())
                     .toString());
            }
         }
      }
      return file;
   }

   public Drawable drawableFromCache(final String urlStr, final Context ctx)
   {
      Drawable drawable = null;
      if (urlStr.length() >= LOCAL_PREFIX.length() && urlStr.startsWith(LOCAL_PREFIX)) {
         String resIdStr = urlStr.substring(LOCAL_PREFIX.length());
         try {
            int resId = Integer.parseInt(resIdStr.toLowerCase());
            drawable = ctx.getResources().getDrawable(resId);
         } catch (Exception e) {
            /*
             * If the resource is passed using the name instead of the id this
             * will get the id of the ressource through its name and get the
             * drawable
             */
            if (resIdStr.indexOf(".") != -1) {
               resIdStr = resIdStr.substring(0, resIdStr.lastIndexOf("."));
            }
            int resId = ctx.getResources().getIdentifier(resIdStr.toLowerCase(), "drawable",
                  ctx.getPackageName());
            // A name that matches no drawable gives 0, and then no drawable.
            drawable = resId != 0 ? ctx.getResources().getDrawable(resId) : null;
         }
      } else {
         File f = null;
         if (existsInCache(urlStr)) {
            try {
               URL url = new URL(urlStr);
               f = getFileForURL(url);
               if (f != null) {
                  drawable = Drawable.createFromPath(f.getAbsolutePath());
               }
            } catch (MalformedURLException e) {
               LOGGER.warning(new StringBuilder(urlStr).append(": ")
                     .append(e.getClass().getSimpleName()).append(" ").append(e.getMessage())
                     .toString());
            }
         }
      }
      return drawable;
   }

   public Drawable drawableFromCacheOrWeb(final String urlStr, final Context ctx,
         final String user, final String password)
   {
      Drawable drawable = drawableFromCache(urlStr, ctx);
      if (drawable == null) {
         File f = null;
         try {
            URL url = new URL(urlStr);
            f = getFileForURL(url);
            if (f != null) {
               Synchronizer.writeURLContentsToFile(url, null, user, password, f, null);
               drawable = Drawable.createFromPath(f.getAbsolutePath());
            } else {
               LOGGER.warning("Unable to write to SD card");
            }
         } catch (Exception e) {
            LOGGER.warning(new StringBuilder(urlStr).append(" --> ")
                  .append(f != null ? f.getAbsolutePath() : null)
                  .append(": ").append(e.getClass().getSimpleName()).append(" ")
                  .append(e.getMessage()).toString());
            drawable = null;
         }
      }
      return drawable;
   }

   public int getResourceForUrl(final String urlStr)
   {
      if (urlStr.length() >= LOCAL_PREFIX.length() && urlStr.startsWith(LOCAL_PREFIX)) {
         String resIdStr = urlStr.substring(LOCAL_PREFIX.length());
         try {
            return Integer.parseInt(resIdStr.toLowerCase());
         } catch (Exception e) {
            return 0;
         }
      } else {
         return 0;
      }
   }

}
