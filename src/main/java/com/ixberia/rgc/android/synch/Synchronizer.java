package com.ixberia.rgc.android.synch;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixberia.rgc.android.RGCApplication;
import com.ixberia.rgc.android.helpers.SystemHelper;
import com.ixberia.rgc.android.model.SynchResp;
import com.ixberia.rgc.android.parser.RGCParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Logger;

/**
 * Synchronizes the app contents with the RGC web service and downloads resources.
 */
public class Synchronizer
{
   /**
    * The stored synchronization answer, in the app's folder.
    */
   public static final String SYNCH_RESP_FILE = "synchResp.xml";

   private static Map<String, String> additionalResources = new TreeMap<String, String>();

   private static final Logger LOGGER = Logger.getLogger(Synchronizer.class.getName());

   /**
    * Keeps the resources (id to url) that the next synchronization downloads too.
    */
   public static void downloadAdditionalResources(final Map<String, String> idToUrl)
   {
      additionalResources = idToUrl;
   }

   /**
    * Writes what the url answers into the file; the file is replaced only when the whole answer
    * arrived.
    * 
    * @param postBody
    *           sent as a POST when not null
    * @param delegate
    *           the one the download is done for; not called
    * @throws IOException
    *            also for an HTTP error status
    */
   public static void writeURLContentsToFile(final URL url, final String postBody,
         final String user, final String password, final File file,
         final DownloadDelegateListener delegate) throws IOException
   {
      HttpURLConnection con = (HttpURLConnection) url.openConnection();
      con.setRequestProperty("Authorization",
            "Basic " + Base64.encodeBytes((user + ":" + password).getBytes()));
      if (postBody != null) {
         con.setDoOutput(true);
         Writer w = new OutputStreamWriter(con.getOutputStream(), "UTF-8");
         try {
            w.write(postBody);
         } finally {
            w.close();
         }
      }
      File part = new File(file.getPath() + ".part");
      InputStream in = con.getInputStream();
      OutputStream out = new FileOutputStream(part);
      try {
         byte[] buf = new byte[4096];
         int len;
         while ((len = in.read(buf)) > 0) {
            out.write(buf, 0, len);
         }
      } finally {
         in.close();
         out.close();
      }
      if (!part.renameTo(file)) {
         throw new IOException("cannot write " + file);
      }
   }

   /**
    * Asks the web service for the app contents when forced, when no answer is stored or when the
    * stored one is older than SYNC_OFFSET minutes, and the device is online; it then caches the
    * answer's resources and downloads the additional resources. Otherwise, or when that fails, the
    * stored answer is loaded.
    * 
    * @return the contents, or null when there are none
    */
   public static SynchResp synchronize(final Context context, final SharedPreferences settings,
         final boolean force)
   {
      ExternalResources er = ExternalResources.getInstance(context);
      File stored = er.getFileForURL(SYNCH_RESP_FILE);
      String user = RGCApplication.WEBSERVICE_USERNAME;
      String password = RGCApplication.WEBSERVICE_PASSWORD;
      boolean due = force || !stored.exists()
            || System.currentTimeMillis() - stored.lastModified() > RGCApplication.SYNC_OFFSET * 60000L;
      if (due && SystemHelper.isOnline(context)) {
         try {
            String req = RequestFormatter.formatSynchReq(settings.getInt("userid", -1),
                  Locale.getDefault().getLanguage(), RGCApplication.appContentIDs);
            writeURLContentsToFile(new URL(RGCApplication.WEBSERVICE_URL), req, user, password,
                  stored, null);
            SynchResp sr = load(stored);
            er.cacheAllResourcesForSynchResp(sr, new ArrayList<CacheListener>(), user, password);
            for (String urlStr : additionalResources.values()) {
               try {
                  URL url = new URL(urlStr);
                  writeURLContentsToFile(url, null, user, password, er.getFileForURL(url), null);
               } catch (IOException e) {
                  LOGGER.warning(urlStr + " --> " + e);
               }
            }
            return sr;
         } catch (Exception e) {
            LOGGER.warning("synchronization failed: " + e);
         }
      }
      try {
         return stored.exists() ? load(stored) : null;
      } catch (Exception e) {
         LOGGER.warning("stored answer unreadable: " + e);
         return null;
      }
   }

   private static SynchResp load(final File file) throws Exception
   {
      InputStream in = new FileInputStream(file);
      try {
         return new RGCParser().parseSynchRespFromStream(in);
      } finally {
         in.close();
      }
   }
}
