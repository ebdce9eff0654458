/*
 * Static facade over list, iterable and collection helpers: each method hands its arguments
 * unchanged to one static method on IterableFunctions, ListFactories, ListBuilders, IterableSizes,
 * ListSorting or CollectionAdditions and returns that result. No fields live here, so any state,
 * such as whatever reset and prepare act on, belongs to those helpers. The class adds no checks of
 * its own for null, empty or out-of-range input.
 */
package app.collections;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import indices.IndexSequence;
import lambdas.Transform;
import sequences.SequenceView;

/**
 * Every call names its target class, since a bare call with the same arguments would bind back to
 * the method here and recurse.
 */
public final class ListUtils extends IterableFunctions {

   public static List takeFirst(List list, int count) {
      return IterableFunctions.takeFirst(list, count);
   }

   public static List toList(Iterable iterable) {
      return IterableFunctions.toList(iterable);
   }

   public static Object first(List list) {
      return IterableFunctions.first(list);
   }

   public static Object last(List list) {
      return IterableFunctions.last(list);
   }

   public static Object elementAt(List list, int index) {
      return IterableFunctions.elementAt(list, index);
   }

   /**
    * Returns the Appendable that IterableFunctions.joinTo gives back. join below takes the same
    * parameters minus the buffer and returns a String instead.
    */
   public static Appendable joinTo(Iterable iterable, Appendable buffer, CharSequence separator, CharSequence prefix, CharSequence postfix, int limit, CharSequence truncated, Transform transform, int defaults, Object extra) {
      return IterableFunctions.joinTo(iterable, buffer, separator, prefix, postfix, limit, truncated, transform, defaults, extra);
   }

   public static String join(Iterable iterable, CharSequence separator, CharSequence prefix, CharSequence postfix, int limit, CharSequence truncated, Transform transform, int defaults, Object extra) {
      return IterableFunctions.join(iterable, separator, prefix, postfix, limit, truncated, transform, defaults, extra);
   }

   public static Object firstOrNull(List list) {
      return IterableFunctions.firstOrNull(list);
   }

   public static Object lastOrNull(List list) {
      return IterableFunctions.lastOrNull(list);
   }

   public static Comparable max(Iterable iterable) {
      return IterableFunctions.max(iterable);
   }

   /**
    * The two plus overloads are chosen at compile time by the static type of the second argument.
    * For example, plus(list, otherList) takes the Iterable form, while plus(list, (Object)
    * otherList) takes the Object form.
    */
   public static List plus(Collection collection, Iterable elements) {
      return IterableFunctions.plus(collection, elements);
   }

   public static List plus(Collection collection, Object element) {
      return IterableFunctions.plus(collection, element);
   }

   public static Object single(Iterable iterable) {
      return IterableFunctions.single(iterable);
   }

   public static List copy(Iterable iterable) {
      return IterableFunctions.copy(iterable);
   }

   public static List sortedWith(Iterable iterable, Comparator comparator) {
      return IterableFunctions.sortedWith(iterable, comparator);
   }

   public static int[] toIntArray(Collection collection) {
      return IterableFunctions.toIntArray(collection);
   }

   public static List reversedCopy(Iterable iterable) {
      return IterableFunctions.reversedCopy(iterable);
   }

   public static List asReadOnly(List list) {
      return ListFactories.asReadOnly(list);
   }

   public static List copyToList(Collection collection) {
      return IterableFunctions.copyToList(collection);
   }

   public static Set toSet(Iterable iterable) {
      return IterableFunctions.toSet(iterable);
   }

   public static List emptyList() {
      return ListFactories.emptyList();
   }

   public static List combine(Iterable iterable, Iterable other) {
      return IterableFunctions.combine(iterable, other);
   }

   public static List singletonList(Object element) {
      return ListFactories.singletonList(element);
   }

   /**
    * With varargs, a call with no arguments passes an empty array, but a lone null argument is
    * passed as the array itself rather than as one element. Writing (Object) null passes a
    * one-element array holding null. The same holds for listOf, mutableListOf and listOfNonNull.
    */
   public static ArrayList arrayListOf(Object... elements) {
      return ListBuilders.arrayListOf(elements);
   }

   /**
    * from, to, defaults and extra are forwarded as given. The returned index, including what it
    * means for a missing key, comes from ListBuilders.
    */
   public static int binarySearchDefault(List list, Comparable key, int from, int to, int defaults, Object extra) {
      return ListBuilders.binarySearchDefault(list, key, from, to, defaults, extra);
   }

   public static List createList() {
      return ListBuilders.createList();
   }

   public static SequenceView asSequence(Collection collection) {
      return ListBuilders.asSequence(collection);
   }

   public static int lastIndex(List list) {
      return ListBuilders.lastIndex(list);
   }

   public static List listOf(Object... elements) {
      return ListBuilders.listOf(elements);
   }

   public static List mutableListOf(Object... elements) {
      return ListBuilders.mutableListOf(elements);
   }

   public static List listOfNonNull(Object... elements) {
      return ListBuilders.listOfNonNull(elements);
   }

   public static List distinct(List list) {
      return ListBuilders.distinct(list);
   }

   /**
    * reset and prepare take no arguments and return nothing, so any effect they have is on state
    * inside ListBuilders or beyond. This class enforces no order between them.
    */
   public static void reset() {
      ListBuilders.reset();
   }

   public static void prepare() {
      ListBuilders.prepare();
   }

   public static int countUntil(Iterable iterable, int defaultValue) {
      return IterableSizes.countUntil(iterable, defaultValue);
   }

   public static void sortInPlace(List list) {
      ListSorting.sortInPlace(list);
   }

   public static void sortInPlace(List list, Comparator comparator) {
      ListSorting.sortInPlace(list, comparator);
   }

   public static boolean addAll(Collection collection, Iterable elements) {
      return CollectionAdditions.addAll(collection, elements);
   }

   /**
    * An array argument selects this overload because arrays are not Iterable; a List goes to the
    * overload above.
    */
   public static boolean addAll(Collection collection, Object[] elements) {
      return CollectionAdditions.addAll(collection, elements);
   }

   public static IndexSequence indicesOf(Iterable iterable) {
      return IterableFunctions.indicesOf(iterable);
   }

   public static boolean contains(Iterable iterable, Object element) {
      return IterableFunctions.contains(iterable, element);
   }

   public static int count(Iterable iterable) {
      return IterableFunctions.count(iterable);
   }
}
