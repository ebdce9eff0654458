/*
 * Static entry points for array helpers: each method passes its arguments unchanged to a
 * same-named static method on ArrayFunctions or ArrayOperations and returns that result. Bounds
 * handling and exceptions therefore come from those classes, and this class holds no state and
 * needs no call order.
 */
package app.collections;

import java.io.IOException;
import java.util.List;

import lambdas.Transform;
import sequences.SequenceView;

/**
 * Every call names its target class, because a bare call with these arguments would bind to this
 * class's own method of the same name and recurse.
 */
public final class ArrayExtensionsKt extends ArrayFunctions {

   public static List toList(Object[] array) {
      return ArrayFunctions.toList(array);
   }

   public static List toMutableList(Object[] array) {
      return ArrayFunctions.toMutableList(array);
   }

   public static List toNonNullList(Object[] array) {
      return ArrayOperations.toNonNullList(array);
   }

   /**
    * The five arguments reach ArrayOperations.copyBytes in the same order; which index ranges are
    * accepted is decided there.
    */
   public static byte[] copyBytes(byte[] source, byte[] target, int offset, int start, int end) {
      return ArrayOperations.copyBytes(source, target, offset, start, end);
   }

   public static Object[] copyObjects(Object[] source, Object[] target, int offset, int start, int end) {
      return ArrayOperations.copyObjects(source, target, offset, start, end);
   }

   /**
    * The Default variants take two trailing arguments, defaults and extra. This class never reads
    * them and forwards them with the rest.
    */
   public static byte[] copyBytesDefault(byte[] source, byte[] target, int offset, int start, int end, int defaults, Object extra) {
      return ArrayOperations.copyBytesDefault(source, target, offset, start, end, defaults, extra);
   }

   public static byte[] sliceBytes(byte[] bytes, int start, int end) {
      return ArrayOperations.sliceBytes(bytes, start, end);
   }

   public static Object[] sliceObjects(Object[] array, int start, int end) {
      return ArrayOperations.sliceObjects(array, start, end);
   }

   public static void fillInts(int[] array, int value, int start, int end) {
      ArrayOperations.fillInts(array, value, start, end);
   }

   public static void fillObjects(Object[] array, Object value, int start, int end) {
      ArrayOperations.fillObjects(array, value, start, end);
   }

   public static void fillIntsDefault(int[] array, int value, int start, int end, int defaults, Object extra) {
      ArrayOperations.fillIntsDefault(array, value, start, end, defaults, extra);
   }

   public static void fillObjectsDefault(Object[] array, Object value, int start, int end, int defaults, Object extra) {
      ArrayOperations.fillObjectsDefault(array, value, start, end, defaults, extra);
   }

   public static List asList(Object[] array) {
      return ArrayFunctions.asList(array);
   }

   public static SequenceView toSequence(Object[] array) {
      return ArrayFunctions.toSequence(array);
   }

   public static int lastIndex(Object[] array) {
      return ArrayFunctions.lastIndex(array);
   }

   public static int indexOf(Object[] array, Object element) {
      return ArrayFunctions.indexOf(array, element);
   }

   /**
    * Declares IOException, so callers must catch or rethrow it even though this method only
    * forwards to ArrayFunctions.join.
    */
   public static String join(Object[] array, CharSequence separator, CharSequence prefix, CharSequence postfix, int limit, CharSequence truncated, Transform transform, int defaults, Object extra) throws IOException {
      return ArrayFunctions.join(array, separator, prefix, postfix, limit, truncated, transform, defaults, extra);
   }

   /**
    * Returns whatever ArrayFunctions.singleChar yields and lets any exception it throws reach the
    * caller; singleObject below works the same way.
    */
   public static char singleChar(char[] chars) {
      return ArrayFunctions.singleChar(chars);
   }

   public static Object singleObject(Object[] array) {
      return ArrayFunctions.singleObject(array);
   }

}
