/*
 * Holds a single reply packet: readers block on the latch until setPacket stores the packet and
 * releases them. Both get methods delegate to awaitPacket. Cancellation is unsupported, so cancel
 * and isCancelled always return false.
 */
package com.mob.mcl.session;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicReference;

import strings.StringDecoder;

public class ResponseFuture implements Future {
   /**
    * Count of 1: the first setPacket opens it for good, and later calls only replace the stored
    * packet.
    */
   public final CountDownLatch latch = new CountDownLatch(1);
   public final AtomicReference<Packet> response = new AtomicReference();

   public boolean cancel(boolean mayInterruptIfRunning) {
      return false;
   }

   public boolean isCancelled() {
      return false;
   }

   public boolean isDone() {
      return this.latch.getCount() == 0L;
   }

   public Packet awaitPacket() throws InterruptedException, ExecutionException {
      this.latch.await();
      return (Packet) this.response.get();
   }

   /**
    * A timed wait that runs out throws TimeoutException instead of returning null.
    */
   public Packet awaitPacket(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
      boolean success = this.latch.await(timeout, unit);
      if (!success) {
         throw new TimeoutException(StringDecoder.decode(new byte[]{}, new byte[]{}));
      } else {
         return (Packet) this.response.get();
      }
   }

   /**
    * The packet is stored before countDown, so any waiter released by the latch sees it.
    */
   public void setPacket(Packet packet) {
      synchronized (this.latch) {
         this.response.set(packet);
         this.latch.countDown();
      }
   }

   public Object get() throws InterruptedException, ExecutionException {
      return this.awaitPacket();
   }

   public Object get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
      return this.awaitPacket(timeout, unit);
   }
}
