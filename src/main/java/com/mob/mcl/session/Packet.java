/*
 * Defines the frame format used on the session socket, and converts frames to and from byte
 * buffers. A frame is the marker byte 1, a 4-byte body length, a 4-byte code and an 8-byte
 * sequence, big-endian as ByteBuffer's default, followed by the body bytes. readAll pulls
 * consecutive frames from a buffer, and toBytes writes one frame.
 */
package com.mob.mcl.session;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import strings.StringDecoder;

public class Packet implements Serializable {
   /**
    * Byte count of the encoded body, not its character count.
    */
   public final int length;
   public final int type;
   public long sequence;
   public String body;

   // 17 header bytes: marker, length, code, sequence
   public int totalSize() {
      return 17 + this.length;
   }

   /**
    * Stops when fewer than 17 bytes remain or a frame cannot be read, and returns the frames read
    * so far. The buffer position is left past whatever was consumed.
    */
   public static List<Packet> readAll(ByteBuffer buffer) {
      ArrayList<Packet> list = new ArrayList<Packet>();

      while (buffer.remaining() >= 17) {
         Packet p = readPacket(buffer);
         if (p == null) break;
         list.add(p);
      }

      return list;
   }

   /**
    * Returns null when the header is rejected or the body is not yet fully in the buffer. new
    * String uses the platform default charset.
    */
   public static Packet readPacket(ByteBuffer buffer) {
      Packet packet = parseHeader(buffer);
      if (packet != null && packet.length > 0) {
         if (packet.length > buffer.remaining()) return null;
         byte[] bytes = new byte[packet.length];
         buffer.get(bytes);
         packet.body = new String(bytes);
      }

      return packet;
   }

   public Packet(int code) {
      this(code, null);
   }

   /**
    * Length is the encoded byte count under the decoded charset, or 0 for null text. The sequence
    * starts at 0.
    */
   public Packet(int code, String text) {
      this(text == null ? 0 : text.getBytes(Charset.forName(StringDecoder.decode(new byte[]{}, new byte[]{}))).length,
            code, 0L, text);
   }

   public Packet(int length, int code, long sequence, String text) {
      this.length = length;
      this.type = code;
      this.sequence = sequence;
      this.body = text;
   }

   /**
    * Consumes 17 bytes and rejects a marker other than 1 or a code above 9999. For example, 01, 00
    * 00 00 05, 00 00 00 0A and then eight sequence bytes give length 5 and code 10.
    */
   public static Packet parseHeader(ByteBuffer buffer) {
      byte magic = buffer.get();
      if (magic != 1) {
         return null;
      }

      int length = buffer.getInt();
      int code = buffer.getInt();
      if (code > 9999) {
         return null;
      }

      long sequence = buffer.getLong();
      return new Packet(length, code, sequence, null);
   }

   /**
    * The buffer is sized from length, so the encoded body must be exactly length bytes to fill it.
    */
   public byte[] toBytes() {
      ByteBuffer buffer = ByteBuffer.allocate(this.totalSize());
      buffer.put((byte) 1);
      buffer.putInt(this.length);
      buffer.putInt(this.type);
      buffer.putLong(this.sequence);
      if (this.body != null) {
         String charset = StringDecoder.decode(new byte[]{}, new byte[]{});
         buffer.put(this.body.getBytes(Charset.forName(charset)));
      }

      return buffer.array();
   }
}
