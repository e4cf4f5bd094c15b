/*
 * Carries request and reply traffic over one socket as Packet frames. The constructor marks the
 * connection live, notifies the listener and starts a daemon thread that reads the stream, splits
 * it into frames and dispatches them. send registers a ResponseFuture under the packet's sequence
 * before writing. dispatch completes the future whose sequence matches an incoming reply and hands
 * codes from 9001 to the listener instead. close acts once and clears pending requests.
 */
package com.mob.mcl.session;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import strings.StringDecoder;

public class SocketConnection {
   public final Socket socket;
   public SocketAddress remoteAddress;
   public final ConnectionListener listener;
   /**
    * Set true in the constructor and flipped to false by the first close.
    */
   public final AtomicBoolean connected = new AtomicBoolean(false);

   public class ReaderThread extends Thread {
      public ReaderThread(String name) {
         super(name);
         this.setDaemon(true);
      }

      public void run() {
         SocketConnection.this.readLoop();
      }
   }

   /**
    * The reader thread starts inside the constructor, so listener callbacks can arrive before the
    * caller holds the new object. Field initializers, including pendingRequests, run before this
    * body.
    */
   public SocketConnection(Socket socket, ConnectionListener listener) {
      this.socket = socket;
      this.listener = listener;
      this.connected.getAndSet(true);
      listener.onStarted(this);
      String threadName = StringDecoder.decode(new byte[]{}, new byte[]{});
      (new ReaderThread(threadName)).start();
   }

   /**
    * Weak keys: a future the caller has dropped can be collected before its reply arrives, and
    * that reply then matches nothing.
    */
   public final Map<ResponseFuture, Long> pendingRequests = new WeakHashMap<ResponseFuture, Long>();

   /**
    * The future is registered before writing so that a fast reply cannot arrive unmatched. On a
    * write failure the listener receives the error and null is returned.
    */
   public ResponseFuture send(Packet packet) {
      long sequence = packet.sequence;
      ResponseFuture responseFuture = new ResponseFuture();
      synchronized (this.pendingRequests) {
         this.pendingRequests.put(responseFuture, sequence);
      }

      try {
         OutputStream output = this.socket.getOutputStream();
         byte[] bytes = packet.toBytes();
         output.write(bytes);
         output.flush();
         return responseFuture;
      } catch (Throwable thr) {
         this.listener.onError(this, thr);
         return null;
      }
   }

   /**
    * Bytes accumulate until a read returns fewer than 8096 bytes, and then the whole accumulation
    * is parsed. For example, 40 bytes holding one frame with a 10-byte body dispatch that packet
    * and keep the 13 leftover bytes for the next read.
    */
   public void readLoop() {
      try {
         InputStream input = this.socket.getInputStream();
         ByteArrayOutputStream bytesWritten = new ByteArrayOutputStream();
         byte[] buffer = new byte[8096];

         int numRead;
         while ((numRead = input.read(buffer)) != -1) {
            bytesWritten.write(buffer, 0, numRead);
            if (numRead < buffer.length) {
               bytesWritten.flush();
               int sum = 0;
               byte[] dst = bytesWritten.toByteArray();
               ByteBuffer byteBuffer = ByteBuffer.wrap(dst);

               // skip bytes up to the packet start marker
               while (byteBuffer.hasRemaining() && byteBuffer.get() != 1) {
                  ++sum;
               }

               // position(sum) moves back onto the marker, which the scan loop has already
               // consumed.
               List<Packet> packetList = Packet.readAll((ByteBuffer) byteBuffer.position(sum));
               Iterator iter = packetList.iterator();

               while (iter.hasNext()) {
                  Packet pack = (Packet) iter.next();
                  // sum ends as the offset just past the last complete frame.
                  sum += pack.totalSize();
               }

               this.dispatch(packetList);
               bytesWritten.reset();
               // keep the unparsed tail for the next read
               int lastByteSize = dst.length - sum;
               if (lastByteSize > 0) {
                  bytesWritten.write(dst, sum, lastByteSize);
               }
            }
         }
         // End of stream closes with closedByOther set to true.
         this.close(true);
      } catch (Throwable thr) {
         this.listener.onError(this, thr);
         this.close(true);
      }

   }

   /**
    * A reply completes only the first pending future with its sequence, and replies that match no
    * future are dropped.
    */
   public void dispatch(List<Packet> packetList) {
      Iterator iter = packetList.iterator();

      while (true) {
         while (iter.hasNext()) {
            Packet packet = (Packet) iter.next();
            // codes from 9001 go to the listener, lower ones complete the matching pending request
            if (this.listener != null && packet.type >= 9001) {
               this.listener.onServerCommand(this, packet);
            }

            if (packet.type < 9001) {
               synchronized (this.pendingRequests) {
                  Iterator iter2 = this.pendingRequests.entrySet().iterator();

                  while (iter2.hasNext()) {
                     Entry<ResponseFuture, Long> responseFuture = (Entry) iter2.next();
                     if (((Long) responseFuture.getValue()).equals(packet.sequence)) {
                        ((ResponseFuture) responseFuture.getKey()).setPacket(packet);
                        break;
                     }
                  }
               }
            }
         }

         return;
      }
   }

   /**
    * getAndSet lets only the first call close the socket and notify the listener. Exceptions from
    * either step are ignored.
    */
   public void close(boolean closedByOther) {
      if (!this.connected.getAndSet(false)) {
         return;
      }

      try {
         this.socket.close();
         this.listener.onStateChanged(this, closedByOther);
      } catch (Throwable thr) {
      }

      this.connected.getAndSet(false);
      this.pendingRequests.clear();
   }
}
