/*
 * Registers a client with the server. Each registerClient call formats the request body through
 * RequestFormatter, sends it over a new HttpURLConnection with HTTP Basic credentials and parses
 * the reply into a RegisterResp with RGCParser. The server URL, credentials and language are fixed
 * at construction and reused for every call. Network and parse errors are thrown to the caller.
 */
package com.ixberia.rgc.android.synch;

import com.ixberia.rgc.android.model.RegisterResp;
import com.ixberia.rgc.android.parser.RGCParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.logging.Logger;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class Registrar
{

   private URL serverURL;

   private String user;

   private String password;

   private String language;

   private static final Logger LOGGER = Logger.getLogger(Registrar.class.getName());

   /**
    * Constructor
    * 
    * @param serverURL
    *           The url of the server
    * @param user
    * @param password
    * @param language
    *           The client's language
    */
   public Registrar(final URL serverURL, final String user, final String password,
         final String language)
   {
      this.serverURL = serverURL;
      this.user = user;
      this.password = password;
      this.language = language;
   }

   public RegisterResp registerClient(final int clientId, final Sex sex, final String firstName,
         final String lastName, final String eMail, final String phone, final String dateOfBirth)
         throws IOException, ParserConfigurationException, SAXException
   {
      // Variant without a user password and salt; both are passed on as null.
      return registerClient(clientId, sex, firstName, lastName, eMail, phone, dateOfBirth, null,
            null);
   }

   public RegisterResp registerClient(final int clientId, final Sex sex, final String firstName,
         final String lastName, final String eMail, final String phone, final String dateOfBirth,
         final String userPassword, final String salt) throws IOException,
         ParserConfigurationException, SAXException
   {

      String reqBody = RequestFormatter.formatRegisterReq(clientId, sex, firstName, lastName, eMail,
            phone, dateOfBirth, language, userPassword, salt);

      // open http connection
      HttpURLConnection con = (HttpURLConnection) serverURL.openConnection();
      // set authentication info
      String userpass = user + ":" + password;
      // The header value is "Basic " followed by the Base64 of "user:password"; getBytes uses the
      // platform default charset, so the encoding of non-ASCII credentials depends on it.
      String basicAuth = "Basic " + Base64.encodeBytes(userpass.getBytes());
      con.setRequestProperty("Authorization", basicAuth);
      // send xml content
      if (reqBody != null) {
         // Requesting output makes HttpURLConnection send a POST; with a null body the request
         // stays a GET.
         con.setDoOutput(true);
         OutputStream os = con.getOutputStream();
         OutputStreamWriter osw = new OutputStreamWriter(os, "UTF-8");
         try {
            osw.write(reqBody);
            osw.flush();
         } finally {
            // Closing the writer also closes the output stream of the connection, even when
            // writing fails.
            osw.close();
         }
      }
      // get response
      InputStream is = con.getInputStream();
      // getInputStream throws an IOException for HTTP error statuses, so an error reply never
      // reaches the parser.
      try {
         // parse response to RegisterResp Object
         RGCParser parser = new RGCParser();
         return parser.parseRegisterRespFromStream(is);
      } finally {
         // Runs even when parsing throws, so the stream is closed and the connection released.
         is.close();
         con.disconnect();
      }

   }

   public enum Sex
   {
      MALE, FEMALE;
   }
}
