/*
 * Presents a map of response fields as a connection-like object. The status code, body and headers
 * are each read from the map under decoded keys, and the body is handed out as a new byte stream
 * on each call. The flag given at construction is always added to the headers as a single-value
 * entry. Header values in the map may be single strings or lists.
 */
package com.mob.mcl.request;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import strings.StringDecoder;

public class ServerConfig {
   private boolean enabled;
   private HashMap<String, Object> data;
   /**
    * Starts from a decoded default and uses the map's value under the body key only when the map
    * exists and holds that key. The value is cast to String, and getBytes() encodes it with the
    * platform default charset.
    */
   private byte[] getBodyBytes() {
      String body = StringDecoder.decode(new byte[]{}, new byte[]{});
      if (this.data != null) {
         String bodyKey = StringDecoder.decode(new byte[]{}, new byte[]{});
         if (this.data.containsKey(bodyKey)) {
            body = (String) this.data.get(bodyKey);
         }
      }
      return body.getBytes();
   }

   /**
    * Leaves the flag false. The data map may be null, and the readers below check for that.
    */
   public ServerConfig(HashMap<String, Object> data) {
      this.data = data;
      this.enabled = false;
   }

   public ServerConfig(HashMap<String, Object> data, boolean enabled) {
      this.data = data;
      this.enabled = enabled;
   }

   /**
    * Returns -1 when no map was given. Otherwise the value under the status key is unboxed from
    * Integer.
    */
   public int getStatusCode() throws IOException {
      if (this.data != null) {
         String statusKey = StringDecoder.decode(new byte[]{}, new byte[]{});
         return (Integer) this.data.get(statusKey);
      } else {
         return -1;
      }
   }

   /**
    * Each call wraps newly encoded bytes, so separate streams can be read independently.
    */
   public InputStream openStream() throws IOException {
      return new ByteArrayInputStream(this.getBodyBytes());
   }

   /**
    * The flag entry is put first, so a map header with the same key replaces it. Values that are
    * neither String nor List are skipped. List values go into the result as the same list object.
    */
   public Map<String, List<String>> getHeaders() throws IOException {
      HashMap<String, List<String>> headersMap = new HashMap<String, List<String>>();
      String enabledKey = StringDecoder.decode(new byte[]{}, new byte[]{});
      this.putSingleValue(headersMap, enabledKey, String.valueOf(this.enabled));
      if (this.data != null) {
         String headersKey = StringDecoder.decode(new byte[]{}, new byte[]{});
         if (this.data.containsKey(headersKey)) {
            HashMap<String, Object> headersMapTemp = (HashMap<String, Object>) this.data.get(headersKey);
            if (headersMapTemp != null) {
               for (Map.Entry<String, Object> entry : headersMapTemp.entrySet()) {
                  if (entry.getValue() instanceof String) {
                     List<String> list = new ArrayList<String>();
                     list.add((String) entry.getValue());
                     headersMap.put(entry.getKey(), list);
                  } else if (entry.getValue() instanceof List) {
                     List<String> list = (List<String>) entry.getValue();
                     headersMap.put(entry.getKey(), list);
                  }
               }
            }
         }
      }
      return headersMap;
   }

   private void putSingleValue(HashMap<String, List<String>> map, String key, String value) {
      List<String> list = new ArrayList<String>();
      list.add(value);
      map.put(key, list);
   }

   public HashMap<String, Object> getData() {
      return this.data;
   }

   /**
    * Same as openStream: a new stream over newly encoded body bytes.
    */
   public InputStream openStreamCopy() throws IOException {
      return new ByteArrayInputStream(this.getBodyBytes());
   }
}
