/*
 * Builds request XML as plain strings. Each request starts with the UTF-8 declaration, and every
 * attribute passes through one helper that skips null values and escapes the rest.
 */
package com.ixberia.rgc.android.synch;

/**
 * Writes the XML requests that the RGC web service takes.
 */
public final class RequestFormatter
{
   private static final String HEADER = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n";

   private RequestFormatter()
   {
   }

   /**
    * A synchronization request for the given content ids.
    */
   public static String formatSynchReq(final int clientId, final String language,
         final String[] contentIds)
   {
      // For example, clientId 7, language de and ids a and b give <synchReq clientId="7"
      // language="de"><content id="a"/><content id="b"/></synchReq> after the header. An empty id
      // array gives no content elements.
      StringBuilder sb = new StringBuilder(HEADER).append("<synchReq");
      attribute(sb, "clientId", String.valueOf(clientId));
      attribute(sb, "language", language);
      sb.append('>');
      for (String id : contentIds) {
         attribute(sb.append("<content"), "id", id).append("/>");
      }
      return sb.append("</synchReq>").toString();
   }

   /**
    * A registration request; null values are left out.
    */
   public static String formatRegisterReq(final int clientId, final Registrar.Sex sex,
         final String firstName, final String lastName, final String eMail, final String phone,
         final String dateOfBirth, final String language, final String userPassword,
         final String salt)
   {
      StringBuilder sb = new StringBuilder(HEADER).append("<registerReq");
      // clientId is always written, even when it is 0. The other fields appear only when non-null,
      // and sex is written as its enum constant name.
      attribute(sb, "clientId", String.valueOf(clientId));
      attribute(sb, "sex", sex == null ? null : sex.name());
      attribute(sb, "firstName", firstName);
      attribute(sb, "lastName", lastName);
      attribute(sb, "email", eMail);
      attribute(sb, "phone", phone);
      attribute(sb, "dateOfBirth", dateOfBirth);
      attribute(sb, "language", language);
      attribute(sb, "password", userPassword);
      attribute(sb, "salt", salt);
      return sb.append("/>").toString();
   }

   private static StringBuilder attribute(final StringBuilder sb, final String name,
         final String value)
   {
      if (value != null) {
         // & is replaced first so the entities added for < and quotes are not escaped again:
         // a<"b"&c becomes a&lt;&quot;b&quot;&amp;c.
         sb.append(' ').append(name).append("=\"").append(value.replace("&", "&amp;")
               .replace("<", "&lt;").replace("\"", "&quot;")).append('"');
      }
      return sb;
   }
}
