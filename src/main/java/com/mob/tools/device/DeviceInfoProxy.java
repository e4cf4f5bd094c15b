/*
 * Implements DeviceInfoProvider by forwarding every interface method to an entry in a name-keyed
 * map instead of computing anything itself. Each public method wraps its arguments in a fresh
 * Invocation subclass and passes it to invokeTyped. The invocation decodes its own method name and
 * calls the static invoke, which reaches the private dispatch; dispatch looks the name up, runs
 * the entry through CacheInstaller.execute and keeps the first value returned. invokeTyped then
 * checks that value against the declared return type, logs and swallows any throwable, and gives
 * primitive return types a fixed default. The methods map is the only state shared by all calls.
 */
package com.mob.tools.device;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.location.Location;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.BlockingQueue;

/**
 * Each overriding method builds a new Invocation on every call, so no invocation object or
 * argument array is reused between calls; Invocation is an inner class, so each instance is bound
 * to the proxy given as its outer instance.
 */
public class DeviceInfoProxy implements com.mob.tools.device.DeviceInfoProvider {

  /**
   * Maps decoded method names to the objects handed to CacheInstaller.execute; it may be null, in
   * which case dispatch finds nothing and every call yields null or its primitive default.
   */
  private HashMap<java.lang.String, java.lang.Object> methods;

  /**
   * Keeps the caller's map itself rather than a copy, so entries the caller adds or removes later
   * are seen by the next dispatch.
   */
  public DeviceInfoProxy(HashMap<java.lang.String, java.lang.Object> methods){
    this.methods = methods;
  }

  /**
   * Public static entry point that lets the invoker classes in this package reach the private
   * dispatch; the proxy passed in supplies the map.
   */
  public static java.lang.Object invoke(DeviceInfoProxy obj, java.lang.String name, java.lang.Object[] args){
    return obj.dispatch(name,args);
  }

  @Override
  public boolean fetch(){
    // Passing boolean.class makes invokeTyped turn a null, failed or non-Boolean result into
    // Boolean.FALSE, so unboxing the returned value never meets null.
    return this.invokeTyped(boolean.class,new BooleanTaskB(this));
  }

  @Override
  public boolean read(){
    return this.invokeTyped(boolean.class,new BooleanCall79(this));
  }

  @Override
  public boolean load(){
    return this.invokeTyped(boolean.class,new BooleanCall90(this));
  }

  @Override
  public boolean check(){
    return this.invokeTyped(boolean.class,new BooleanInvoker101(this));
  }

  @Override
  public boolean find(){
    return this.invokeTyped(boolean.class,new BooleanCall2(this));
  }

  @Override
  public boolean obtain(){
    return this.invokeTyped(boolean.class,new BooleanCall5(this));
  }

  @Override
  public boolean inspect(){
    return this.invokeTyped(boolean.class,new BooleanCall7(this));
  }

  @Override
  public boolean probe(){
    return this.invokeTyped(boolean.class,new BooleanInvoker145(this));
  }

  /**
   * Resolves one named call: returns the first element of the list CacheInstaller.execute produces
   * for the mapped entry, or null when the map is missing, the name is absent, the list is null or
   * empty, or anything throws.
   */
  private Object dispatch(String name, Object[] args){
    try {
      // The null check on the map comes first so a proxy built with no map answers null instead of
      // throwing.
      if(methods != null && methods.containsKey(name)) {
        Object method = methods.get(name);
        // Only the head of the returned list is used; any further elements are ignored.
        java.util.LinkedList<java.lang.Object> ret = com.mob.commons.cc.CacheInstaller.execute(method, args);
        // An empty list is treated like no result, so the caller falls through to null rather than
        // failing on get(0).
        if(ret != null && !ret.isEmpty()) {
          return ret.get(0);
        }
      }
    } catch(Throwable t) {
      // A failure is logged and then reported as null, so callers cannot tell a thrown error from
      // a missing name.
      com.mob.tools.MobLog.getInstance().d(t);
    }

    return null;
  }

  @Override
  public java.lang.String fetch(boolean arg){
    // The invocation stores {arg} with arg boxed to Boolean, and that same one-element array is
    // what dispatch passes on to CacheInstaller.execute.
    return this.invokeTyped(String.class,new StringTaskN(this, arg));
  }

  @Override
  public java.lang.String read(boolean arg){
    return this.invokeTyped(String.class,new StringTaskP(this, arg));
  }

  @Override
  public java.lang.String load(boolean arg){
    return this.invokeTyped(String.class,new StringTaskR(this, arg));
  }

  @Override
  public java.lang.String check(boolean arg){
    return this.invokeTyped(String.class,new StringTaskT(this, arg));
  }

  @Override
  public java.lang.String find(boolean arg){
    return this.invokeTyped(String.class,new StringTaskV(this, arg));
  }

  @Override
  public java.lang.String obtain(boolean arg){
    return this.invokeTyped(String.class,new StringCall5(this, arg));
  }

  @Override
  public ArrayList<HashMap<String, String>> inspect(boolean arg){
    // ArrayList.class.cast checks only the raw class, so a list with any kind of elements passes
    // and reaches the caller under the declared element types unchecked.
    return this.invokeTyped(ArrayList.class,new ArrayListCall2(this, arg));
  }

  @Override
  public java.lang.String probe(boolean arg){
    return this.invokeTyped(String.class,new StringInvoker147(this, arg));
  }

  @Override
  public java.lang.String fetch(java.lang.String arg){
    return this.invokeTyped(String.class,new StringCall15(this, arg));
  }

  @Override
  public java.lang.String read(java.lang.String arg){
    return this.invokeTyped(String.class,new StringInvoker148(this, arg));
  }

  @Override
  public java.util.List<java.lang.String> load(java.lang.String arg){
    // As with ArrayList, List.class accepts any List implementation regardless of what its
    // elements are.
    return this.invokeTyped(List.class,new ListInvoker149(this, arg));
  }

  @Override
  public boolean check(java.lang.String arg){
    return this.invokeTyped(boolean.class,new BooleanInvoker153(this, arg));
  }

  @Override
  public java.lang.String find(java.lang.String arg){
    return this.invokeTyped(String.class,new StringInvoker3(this, arg));
  }

  @Override
  public java.lang.String obtain(java.lang.String arg){
    return this.invokeTyped(String.class,new StringTaskI(this, arg));
  }

  @Override
  public boolean inspect(java.lang.String arg){
    return this.invokeTyped(boolean.class,new BooleanCall3(this, arg));
  }

  @Override
  public android.content.pm.ResolveInfo fetch(android.content.Intent arg,int arg0){
    // Both arguments are stored in order, giving {arg, arg0} with arg0 boxed to Integer; the
    // result must be a ResolveInfo or the method returns null.
    return this.invokeTyped(ResolveInfo.class,new ResolveInfoInvoker17(this, arg,arg0));
  }

  @Override
  public void fetch(android.view.View arg){
     // Void.class makes invokeTyped drop whatever the dispatched call returns; only the side
     // effects of the call itself remain.
     this.invokeTyped(Void.class,new VoidInvoker20(this, arg));
  }

  @Override
  public java.lang.Object fetch(int arg,int arg0,boolean arg1){
    // Object.class accepts any non-null result unchanged, so this method returns whatever the
    // dispatched entry produced, or null.
    return this.invokeTyped(Object.class,new ObjectTaskA(this, arg, arg0, arg1));
  }

  /**
   * Wraps one pending call: subclasses keep the arguments given at construction and implement
   * invoke to perform the call and return it as T.
   */
  public abstract class Invocation<T> {
    /**
     * Fixed at construction; invokeTyped later reads it through getArgs and hands it back to
     * invoke.
     */
    private Object[] args;

    /**
     * Subclasses built with only the proxy pass no varargs and so store an empty array, not null.
     */
    public Invocation(Object... args) {
      this.args = args;
    }

    /**
     * Static accessor so invokeTyped can read the private args of any invocation without knowing
     * its subclass.
     */
    public static Object[] getArgs(Invocation<?> invocation) {
      return invocation.args;
    }

    /**
     * The cast to T is unchecked and erased at run time; a result of the wrong type only fails
     * where it is used as the concrete type, which happens inside invokeTyped's try block.
     */
    public T cast(Object result) {
      return (T) result;
    }

    /**
     * Receives the array from getArgs; each invoker passes it straight through to the dispatched
     * call.
     */
    public abstract T invoke(Object[] args);
  }

  /**
   * Runs the invocation and adapts its result to paramType: primitive classes are checked through
   * their wrapper classes, reference classes through paramType.cast, Void results are discarded,
   * and any throwable is logged and replaced by the default for that type.
   */
  private <T> T invokeTyped(Class <T> paramType, Invocation<T> iv) {
    Object ret = null;

    // A null type or invocation skips the call entirely and ends in the default block below, which
    // leaves ret null for both.
    if (paramType != null && iv != null) {
      try {
        // The invocation is invoked with its own stored arguments, so the arguments given to the
        // public method reach dispatch in the order they were passed to the constructor.
        Object result = iv.invoke(Invocation.getArgs(iv));
        // A null result is never cast, so the defaults below apply both to failures and to calls
        // that legitimately returned null.
        if (result != null && paramType != Void.class) {
          // Class.cast on a primitive class such as boolean.class rejects every value, so the
          // wrapper class does the check instead; for example a dispatched Integer 1 for a boolean
          // method throws here, is logged, and ends as false.
          if (paramType == boolean.class) {
            ret = Boolean.class.cast(result);
          } else if (paramType == int.class) {
            ret = Integer.class.cast(result);
          } else if (paramType == byte.class) {
            ret = Byte.class.cast(result);
          } else if (paramType == char.class) {
            ret = Character.class.cast(result);
          } else if (paramType == short.class) {
            ret = Short.class.cast(result);
          } else if (paramType == long.class) {
            ret = Long.class.cast(result);
          } else if (paramType == float.class) {
            ret = Float.class.cast(result);
          } else if (paramType == double.class) {
            ret = Double.class.cast(result);
          } else {
            // Covers String, String[], collections, Android types and Object; a result of another
            // type throws ClassCastException and is caught below.
            ret = paramType.cast(result);
          }
        }
      } catch (Throwable t) {
        // Every throwable, including errors raised inside the invoker or by StringDecoder, stops
        // here, so no public method of this class propagates an exception.
        com.mob.tools.MobLog.getInstance().d(t);
      }
    }

    // primitive results get a default when the call failed or returned nothing
    if (ret == null) {
      if (paramType == boolean.class) {
        ret = Boolean.FALSE;
      } else if (paramType == int.class) {
        // The int default is -1, not 0, so a dispatched -1 and a failed call look the same to
        // callers such as valueE.
        ret = -1;
      } else if (paramType == byte.class) {
        ret = (byte) 0;
      } else if (paramType == char.class) {
        ret = (char) 0;
      } else if (paramType == short.class) {
        ret = (short) 0;
      } else if (paramType == long.class) {
        ret = (long) 0;
      } else if (paramType == float.class) {
        ret = (float) 0;
      } else if (paramType == double.class) {
        ret = (double) 0;
      }
    }

    // For reference types and Void, ret is still null here, so those methods return null on
    // failure; the primitive defaults guarantee that methods declared to return a primitive never
    // unbox null.
    return (T) ret;
  }

  @Override
  public java.lang.Object fetch(boolean arg,int arg0,java.lang.String arg1,int arg2){
    // Four arguments are stored as {arg, arg0, arg1, arg2}, with the boolean and ints boxed, and
    // passed on in that order.
    return this.invokeTyped(Object.class,new ObjectTaskB(this, arg, arg0, arg1, arg2));
  }

  @Override
  public boolean query(){
    return this.invokeTyped(boolean.class,new BooleanInvoker1(this));
  }

  @Override
  public boolean query(java.lang.String arg){
    return this.invokeTyped(boolean.class,new BooleanCall6(this, arg));
  }

  @Override
  public java.lang.String query(boolean arg){
    return this.invokeTyped(String.class,new StringTaskK(this, arg));
  }

  @Override
  public void query(android.os.Handler.Callback arg){
     // The callback is only handed on as the sole argument; this class never calls it.
     this.invokeTyped(Void.class,new VoidCall(this, arg));
  }

  @Override
  public java.util.ArrayList<java.util.HashMap<java.lang.String,java.lang.String>> query(boolean arg,boolean arg0){
    return this.invokeTyped(ArrayList.class,new ArrayListCall3(this, arg, arg0));
  }

  @Override
  public android.location.Location query(int arg,int arg0,boolean arg1){
    return this.invokeTyped(Location.class,new LocationCall(this, arg, arg0, arg1));
  }

  @Override
  public java.util.List<android.content.pm.ResolveInfo> query(android.content.Intent arg,int arg0){
    return this.invokeTyped(List.class,new ListInvoker16(this, arg, arg0));
  }

  @Override
  public android.content.pm.PackageInfo query(boolean arg,int arg0,java.lang.String arg1,int arg2){
    return this.invokeTyped(PackageInfo.class,new PackageInfoInvoker18(this, arg, arg0, arg1, arg2));
  }

  @Override
  public void query(android.view.View arg){
     this.invokeTyped(Void.class,new VoidInvoker19(this, arg));
  }

  @Override
  public java.lang.String query(java.lang.String arg,java.lang.String arg0){
    return this.invokeTyped(String.class,new StringInvoker23(this, arg, arg0));
  }

  @Override
  public void query(android.content.BroadcastReceiver arg) throws java.lang.Throwable{
     // Although declared to throw Throwable, this method cannot do so through invokeTyped, which
     // catches everything.
     this.invokeTyped(Void.class,new VoidInvoker40(this, arg));
  }

  @Override
  public void query(android.content.BroadcastReceiver arg,android.content.IntentFilter arg0)   throws java.lang.Throwable{
     this.invokeTyped(Void.class,new VoidTaskA(this, arg, arg0));
  }

  @Override
  public void query(BlockingQueue<Boolean> q){
     // The queue is passed on untouched as the only argument; nothing in this class reads from it
     // or adds to it.
     this.invokeTyped(Void.class,new VoidTaskB(this, q));
  }

  @Override
  public android.content.pm.ApplicationInfo query(java.lang.String arg,int arg0){
    return this.invokeTyped(ApplicationInfo.class,new AppInfoTaskB(this, arg, arg0));
  }

  @Override
  public android.content.pm.ApplicationInfo query(boolean arg,java.lang.String arg0,int arg1){
    return this.invokeTyped(ApplicationInfo.class,new AppInfoTaskC(this, arg, arg0, arg1));
  }

  @Override
  public java.lang.String valueA(){
    return this.invokeTyped(String.class,new StringCall84(this));
  }

  @Override
  public java.lang.String valueB(){
    return this.invokeTyped(String.class,new StringCall85(this));
  }

  @Override
  public java.lang.String[] valueC(){
    // String[].class.cast accepts only arrays whose runtime type is String[], so an Object[]
    // holding strings still fails and yields null.
    return this.invokeTyped(String[].class,new StringArrayCall86(this));
  }

  @Override
  public java.lang.String valueD(){
    return this.invokeTyped(String.class,new StringCall87(this));
  }

  @Override
  public int valueE(){
    // A missing name, null result or non-Integer result all come back as -1.
    return this.invokeTyped(int.class,new IntegerCall88(this));
  }

  @Override
  public int valueF(){
    return this.invokeTyped(int.class,new IntegerCall89(this));
  }

  @Override
  public int valueG(){
    return this.invokeTyped(int.class,new IntegerCall91(this));
  }

  @Override
  public int valueH(){
    return this.invokeTyped(int.class,new IntegerCall92(this));
  }

  @Override
  public int valueI(){
    return this.invokeTyped(int.class,new IntegerCall93(this));
  }

  @Override
  public int valueJ(){
    return this.invokeTyped(int.class,new IntegerCall94(this));
  }

  @Override
  public int valueK(){
    return this.invokeTyped(int.class,new IntegerCall95(this));
  }

  @Override
  public int valueL(){
    return this.invokeTyped(int.class,new IntegerCall96(this));
  }

  @Override
  public java.util.ArrayList<java.util.HashMap<java.lang.String,java.lang.Object>> valueM(){
    // Only the outer ArrayList is checked; the maps inside and their keys and values reach the
    // caller unchecked.
    return this.invokeTyped(ArrayList.class,new ArrayListCall97(this));
  }

  @Override
  public java.util.HashMap<java.lang.String,java.lang.Object> valueN(){
    return this.invokeTyped(HashMap.class,new HashMapCall98(this));
  }

  @Override
  public java.util.ArrayList<java.util.HashMap<java.lang.String,java.lang.Object>> valueO(){
    return this.invokeTyped(ArrayList.class,new ArrayListCall99(this));
  }

  @Override
  public boolean valueP(){
    return this.invokeTyped(boolean.class,new BooleanInvoker100(this));
  }

  @Override
  public int valueQ(){
    return this.invokeTyped(int.class,new IntegerInvoker102(this));
  }

  @Override
  public java.lang.String valueR(){
    return this.invokeTyped(String.class,new StringInvoker103(this));
  }

  @Override
  public java.lang.String valueS(){
    return this.invokeTyped(String.class,new StringInvoker104(this));
  }

  @Override
  public java.lang.String valueT(){
    return this.invokeTyped(String.class,new StringInvoker105(this));
  }

  @Override
  public java.util.HashMap<java.lang.String,java.lang.Object> valueU(){
    return this.invokeTyped(HashMap.class,new HashMapInvoker106(this));
  }

  @Override
  public java.util.ArrayList<java.util.ArrayList<java.lang.String>> valueV(){
    // Backed by ArrayListInvoker107; the nested ArrayList<String> elements are not checked.
    return this.invokeTyped(ArrayList.class,new ArrayListInvoker107(this));
  }

  @Override
  public int valueW(){
    return this.invokeTyped(int.class,new IntegerCall(this));
  }

  @Override
  public int valueX(){
    return this.invokeTyped(int.class,new IntegerCall2(this));
  }

  @Override
  public java.lang.String valueY(){
    return this.invokeTyped(String.class,new StringCall(this));
  }

  @Override
  public java.util.HashMap<java.lang.String,java.util.HashMap<java.lang.String,java.lang.Long>> valueZ(){
    // HashMap.class.cast checks only the outer map, so the inner maps and their Long values are
    // trusted as they come.
    return this.invokeTyped(HashMap.class,new HashMapCall(this));
  }

  @Override
  public java.util.HashMap<java.lang.String,java.lang.Object> query_A(){
    return this.invokeTyped(HashMap.class,new HashMapInvoker151(this));
  }

  @Override
  public java.util.ArrayList<java.util.HashMap<java.lang.String,java.lang.Object>> query_B(){
    return this.invokeTyped(ArrayList.class,new ArrayListInvoker152(this));
  }

  @Override
  public java.lang.String query_C(){
    return this.invokeTyped(String.class,new StringInvoker154(this));
  }

  @Override
  public java.lang.String query_D(){
    return this.invokeTyped(String.class,new StringInvoker155(this));
  }

  @Override
  public java.lang.String query_E(){
    return this.invokeTyped(String.class,new StringInvoker4(this));
  }

  @Override
  public java.lang.String query_F(){
    return this.invokeTyped(String.class,new StringTaskD(this));
  }

  @Override
  public int query_G(){
    return this.invokeTyped(int.class,new IntegerTaskE(this));
  }

  @Override
  public java.lang.String query_H(){
    return this.invokeTyped(String.class,new StringCall82(this));
  }

  @Override
  public boolean query_I(){
    return this.invokeTyped(boolean.class,new BooleanCall9(this));
  }

  @Override
  public java.lang.String query_J(){
    return this.invokeTyped(String.class,new StringInvoker10(this));
  }

  @Override
  public boolean query_K(){
    return this.invokeTyped(boolean.class,new BooleanCall(this));
  }

  @Override
  public java.lang.Object query_L(){
    return this.invokeTyped(Object.class,new ObjectCall(this));
  }

  @Override
  public android.content.Context query_M(){
    // Must be a Context instance or the method returns null.
    return this.invokeTyped(Context.class,new ContextInvoker15(this));
  }

  @Override
  public java.lang.String query_N(){
    return this.invokeTyped(String.class,new StringInvoker21(this));
  }

  @Override
  public java.lang.String query_O(){
    return this.invokeTyped(String.class,new StringInvoker22(this));
  }

  @Override
  public long query_P(){
    // Default for long is 0L, so a failed call here reads as zero.
    return this.invokeTyped(long.class,new LongInvoker25(this));
  }

  @Override
  public java.lang.String query_Q(){
    return this.invokeTyped(String.class,new StringInvoker26(this));
  }

  @Override
  public java.lang.String query_R(){
    return this.invokeTyped(String.class,new StringInvoker27(this));
  }

  @Override
  public java.lang.String query_S(){
    return this.invokeTyped(String.class,new StringInvoker28(this));
  }

  @Override
  public java.lang.String query_T(){
    return this.invokeTyped(String.class,new StringInvoker29(this));
  }

  @Override
  public java.lang.String query_U(){
    return this.invokeTyped(String.class,new StringInvoker30(this));
  }

  @Override
  public java.lang.String query_V(){
    return this.invokeTyped(String.class,new StringInvoker31(this));
  }

  @Override
  public java.lang.String query_W(){
    return this.invokeTyped(String.class,new StringInvoker32(this));
  }

  @Override
  public java.lang.String query_X(){
    return this.invokeTyped(String.class,new StringInvoker33(this));
  }

  @Override
  public java.lang.String query_Y(){
    return this.invokeTyped(String.class,new StringInvoker34(this));
  }

  @Override
  public java.lang.String query_Z(){
    return this.invokeTyped(String.class,new StringInvoker36(this));
  }

  @Override
  public java.util.HashMap<java.lang.String,java.lang.Long> query_a(){
    return this.invokeTyped(HashMap.class,new HashMapCall2(this));
  }

  @Override
  public int query_b(){
    return this.invokeTyped(int.class,new IntegerCall3(this));
  }

  @Override
  public java.lang.String query_c(){
    return this.invokeTyped(String.class,new StringCall2(this));
  }

  @Override
  public java.lang.String query_d(){
    return this.invokeTyped(String.class,new StringCall3(this));
  }

  @Override
  public java.lang.String query_e(){
    return this.invokeTyped(String.class,new StringCall4(this));
  }

  @Override
  public java.lang.String query_f(){
    return this.invokeTyped(String.class,new StringCall6(this));
  }

  @Override
  public java.lang.String query_g(){
    return this.invokeTyped(String.class,new StringCall7(this));
  }

  @Override
  public boolean query_h(){
    return this.invokeTyped(boolean.class,new BooleanCall4(this));
  }

  @Override
  public int query_i(){
    return this.invokeTyped(int.class,new IntegerCall4(this));
  }

  @Override
  public java.util.ArrayList<java.util.HashMap<java.lang.String,java.lang.String>> query_j(){
    return this.invokeTyped(ArrayList.class,new ArrayListCall(this));
  }

  @Override
  public java.lang.String query_k(){
    return this.invokeTyped(String.class,new StringCall8(this));
  }

  @Override
  public java.util.HashMap<java.lang.String,java.lang.Object> query_l(){
    return this.invokeTyped(HashMap.class,new HashMapCall3(this));
  }

  @Override
  public java.util.HashMap<java.lang.String,java.lang.String> query_m(){
    return this.invokeTyped(HashMap.class,new HashMapCall4(this));
  }

  @Override
  public java.lang.String query_n(){
    return this.invokeTyped(String.class,new StringCall9(this));
  }

  @Override
  public java.lang.String query_o(){
    return this.invokeTyped(String.class,new StringCall10(this));
  }

  @Override
  public java.util.HashMap<java.lang.String,java.lang.Object> query_p(){
    return this.invokeTyped(HashMap.class,new HashMapCall5(this));
  }

  @Override
  public java.lang.String query_q(){
    return this.invokeTyped(String.class,new StringCall11(this));
  }

  @Override
  public java.lang.String query_r(){
    return this.invokeTyped(String.class,new StringCall12(this));
  }

  @Override
  public java.lang.String query_s(){
    return this.invokeTyped(String.class,new StringCall13(this));
  }

  @Override
  public java.util.HashMap<java.lang.String,java.lang.Object> query_t(){
    return this.invokeTyped(HashMap.class,new HashMapCall6(this));
  }

  @Override
  public java.lang.String query_u(){
    return this.invokeTyped(String.class,new StringCall14(this));
  }

  @Override
  public java.util.ArrayList<java.util.HashMap<java.lang.String,java.lang.String>> query_v(){
    return this.invokeTyped(ArrayList.class,new ArrayListCall4(this));
  }

  @Override
  public java.util.ArrayList<java.util.HashMap<java.lang.String,java.lang.String>> query_w(){
    return this.invokeTyped(ArrayList.class,new ArrayListCall5(this));
  }

  @Override
  public java.lang.String query_x(){
    return this.invokeTyped(String.class,new StringInvoker144(this));
  }

  @Override
  public java.lang.String query_y(){
    return this.invokeTyped(String.class,new StringInvoker146(this));
  }

  @Override
  public java.lang.String query_z(){
    return this.invokeTyped(String.class,new StringInvoker150(this));
  }

  @Override
  public java.lang.String fetch_a(){
    return this.invokeTyped(String.class,new StringInvoker37(this));
  }

  @Override
  public java.lang.String fetch_b(){
    return this.invokeTyped(String.class,new StringInvoker38(this));
  }

  @Override
  public java.util.HashMap<java.lang.String,java.lang.Object> fetch_c(){
    return this.invokeTyped(HashMap.class,new HashMapInvoker39(this));
  }

  @Override
  public android.content.pm.ApplicationInfo fetch_d(){
    return this.invokeTyped(ApplicationInfo.class,new AppInfoTaskA(this));
  }

  @Override
  public java.util.ArrayList<java.util.HashMap<java.lang.String,java.lang.Object>> fetch_e(){
    return this.invokeTyped(ArrayList.class,new ArrayListTask(this));
  }

  @Override
  public java.lang.String fetch_f(){
    return this.invokeTyped(String.class,new StringTaskB(this));
  }

  @Override
  public java.lang.String fetch_g(){
    return this.invokeTyped(String.class,new StringTaskC(this));
  }

  @Override
  public java.lang.String fetch_h(){
    return this.invokeTyped(String.class,new StringTaskE(this));
  }

  @Override
  public long fetch_i(){
    return this.invokeTyped(long.class,new LongTask(this));
  }

  @Override
  public double fetch_j(){
    // Default for double is 0.0; a dispatched Float would fail Double.class.cast and also give
    // 0.0.
    return this.invokeTyped(double.class,new DoubleTask(this));
  }

  @Override
  public int fetch_k(){
    return this.invokeTyped(int.class,new IntegerTaskA(this));
  }

  @Override
  public boolean fetch_l(){
    return this.invokeTyped(boolean.class,new BooleanTaskA(this));
  }

  @Override
  public java.lang.String fetch_m(){
    return this.invokeTyped(String.class,new StringTaskF(this));
  }

  @Override
  public java.lang.String fetch_n(){
    return this.invokeTyped(String.class,new StringTaskG(this));
  }

  @Override
  public int fetch_o(){
    return this.invokeTyped(int.class,new IntegerTaskB(this));
  }

  @Override
  public int fetch_p(){
    return this.invokeTyped(int.class,new IntegerTaskC(this));
  }

  @Override
  public java.lang.String fetch_q(){
    return this.invokeTyped(String.class,new StringTaskJ(this));
  }

  @Override
  public int fetch_r(){
    return this.invokeTyped(int.class,new IntegerTaskD(this));
  }

  @Override
  public boolean test(){
    return this.invokeTyped(boolean.class,new BooleanInvoker2(this));
  }

  @Override
  public boolean verify(){
    return this.invokeTyped(boolean.class,new BooleanInvoker24(this));
  }

  @Override
  public java.lang.String describe(){
    return this.invokeTyped(String.class,new StringInvoker35(this));
  }

  @Override
  public java.lang.String title(){
    return this.invokeTyped(String.class,new StringTaskA(this));
  }

  @Override
  public java.lang.String label(){
    return this.invokeTyped(String.class,new StringTaskH(this));
  }

  @Override
  public java.lang.String resolve(){
    return this.invokeTyped(String.class,new StringTaskL(this));
  }

  @Override
  public java.lang.String lookup(){
    return this.invokeTyped(String.class,new StringTaskM(this));
  }

  @Override
  public java.lang.String[] collect(){
    // Same String[] rule as valueC: only an actual String[] is returned, anything else becomes
    // null.
    return this.invokeTyped(String[].class,new StringArrayTask(this));
  }

  @Override
  public java.lang.String measure(){
    return this.invokeTyped(String.class,new StringTaskO(this));
  }

  @Override
  public java.lang.String summarize(){
    return this.invokeTyped(String.class,new StringTaskQ(this));
  }

  @Override
  public java.lang.String calculate(){
    return this.invokeTyped(String.class,new StringTaskS(this));
  }

  @Override
  public java.lang.String compute(){
    return this.invokeTyped(String.class,new StringTaskU(this));
  }

  @Override
  public java.lang.String gather(){
    return this.invokeTyped(String.class,new StringCall78(this));
  }

  @Override
  public java.lang.String sample(){
    return this.invokeTyped(String.class,new StringCall80(this));
  }

  @Override
  public java.lang.String extract(){
    return this.invokeTyped(String.class,new StringCall81(this));
  }

  @Override
  public java.lang.String build(){
    return this.invokeTyped(String.class,new StringCall822(this));
  }

  @Override
  public java.lang.String make(){
    // Like every method here, a failure anywhere in the chain is logged once by dispatch or
    // invokeTyped and never reaches the caller, who only sees null.
    return this.invokeTyped(String.class,new StringCall83(this));
  }

}
