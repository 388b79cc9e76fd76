/*
 * Static helpers for object arrays: a membership test, configurable string rendering, conversion
 * of collections and map keys or values into typed arrays, swapping null for an empty array,
 * in-place shuffling, first and last element access, and set operations. The typed conversions all
 * go through getArray, which builds the target array reflectively from a Class, so callers get a
 * real T[] rather than an Object[]. The set operations collect into a LinkedHashSet to keep the
 * order of first appearance. They then reuse getArray with the runtime component type of the first
 * array. Equality in contains, intersection and difference goes through CommonsLib.equals in a
 * linear scan, while union relies on the set's own equals and hashCode.
 */
package it.fensavan.commons;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;

/**
 * Contiene metodi statici di utilità per la gestione degli array.
 */
public final class ArrayLib {

	/**
	 * Costruttore privato per evitare l'instanziazione della classe.
	 */
	private ArrayLib() {
	}

	/**
	 * Restituisce <code>true</code> se l'array {@code array} contiene l'oggetto {@code obj},
	 * <code>false</code> altrimenti.
	 * @param array L'array da controllare.
	 * @param obj L'oggetto da cercare (può essere {@code null}).
	 * @return <code>true</code> se l'array {@code array} contiene l'oggetto {@code obj},
	 * <code>false</code> altrimenti.
	 */
	public static boolean contains(Object[] array, Object obj) {
		// Only the array itself must be non-null; obj may be null and is compared with each
		// element in turn.
		Validate.notNull(array);
		// Linear scan that returns at the first match, so the cost grows with the array length and
		// duplicates make no difference.
		for (Object o : array) {
			if (CommonsLib.equals(o, obj)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Restituisce una stringa ottenuta dalla concatenazione della rappresentazione in stringa degli elementi dell'array
	 * {@code array}. Se {@code array} è <code>null</code> viene restituita "<code>null</code>", se è vuoto viene
	 * restituita "<code>[]</code>". Se invece l'array contiene un solo elemento viene restituita
	 * "<code>[elemento]</code>". Se l'array contiene più di un elemento viene restituita
	 * "<code>[elemento, elemento, ..., elemento]</code>".
	 * @param array L'array di partenza.
	 * @return Una stringa rappresentante il contenuto dell'array {@code array}.
	 */
	public static String toString(Object[] array) {
		// Uses brackets and a comma-space delimiter, passing null for both null strings.
		// StringBuilder.append(String) writes the text null for a null argument, so a null array
		// gives null and {"a", null} gives [a, null].
		return toString(array, "[", "]", ", ", null, null);
	}

	/**
	 * Restituisce una stringa ottenuta dalla concatenazione della rappresentazione in stringa degli elementi dell'array
	 * {@code array}, interponendo tra gli elementi la stringa {@code delimiter} e facendo precedere all'ottenuta
	 * stringa la stringa {@code prefix}, e facendo seguire la stringa {@code suffix}.
	 * @param array L'array di partenza.
	 * @param prefix Il prefisso.
	 * @param suffix Il suffisso.
	 * @param delimiter Il delimitatore tra gli elementi dell'array.
	 * @param nullArrayString La stringa da utilizzare nel caso in cui l'array fornito sia <code>null</code>.
	 * @param nullElementString La stringa da utilizzare nel caso in cui un elemento dell'array sia <code>null</code>.
	 * @return Una stringa rappresentante il contenuto dell'array {@code array}.
	 */
	public static String toString(Object[] array, String prefix, String suffix, String delimiter,
			String nullArrayString, String nullElementString) {
		var sb = new StringBuilder();
		// A null array ignores prefix, suffix and delimiter entirely; only nullArrayString is
		// written, and an empty array still gets prefix and suffix, e.g. [].
		if (array == null) {
			sb.append(nullArrayString);
		} else {
			// A null prefix, suffix or delimiter is left out rather than written as the text null.
			if (prefix != null) {
				sb.append(prefix);
			}
			for (var i = 0; i < array.length; i++) {
				// The delimiter goes before every element except the first, so three elements get
				// exactly two delimiters: {1, 2, 3} with "-" and no prefix or suffix gives 1-2-3.
				if (i > 0) {
					if (delimiter != null) {
						sb.append(delimiter);
					}
				}
				// A null element is written as nullElementString; if that is itself null, append
				// writes the text null.
				if (array[i] == null) {
					sb.append(nullElementString);
				} else {
					// Non-null elements are rendered through their own toString, via
					// StringBuilder.append(Object).
					sb.append(array[i]);
				}
			}
			if (suffix != null) {
				sb.append(suffix);
			}
		}
		return sb.toString();
	}

	/**
	 * Restituisce un <code>array</code> di tipo <code>&lt;T&gt;</code> contenente tutti gli elementi contenuti nella
	 * collezione {@code collection}. Se la collezione fornita è vuota viene restituito un array vuoto.
	 * <p><b>NOTA BENE</b>: il tipo di ritorno di questo metodo  <code>&lt;T&gt;[]</code> e non <code>Object[]</code>.
	 * Per avere un conversione solo di generici il tipo di ritorno non può essere <code>&lt;T&gt;[]</code>
	 * perche non c'è modo di costruire un array del tipo specificato dal generico <code>&lt;T&gt;</code>.
	 * Per avere delle istanze di tipo <code>&lt;T&gt;[]</code> l'unica possibilità è quella di utilizzare lo speciale
	 * metodo {@link java.util.List#toArray(Object[]) List.toArray(T[])}, il quale pero' necessita che gli sia passato
	 * l'array del tipo voluto già definito o creato (nello specifico è richiesto un array vuoto o pieno, mai
	 * <code>null</code>). Per riassumere il seguente esempio fallisce con una <code>ClassCastException</code>:
	 *
	 * <pre>{@code record Dog() {}
	 *
	 * List<Dog> dogList = List.of(new Dog(), new Dog());
	 * Dog[] dogArray = (Dog[]) dogList.toArray(); // CCE
	 * }</pre>
	 *
	 * Mentre questo funziona:
	 * <pre>{@code
	 * Dog[] dogArray = dogList.toArray(new Dog[0]);
	 * }</pre>
	 * Seppur non troppo diretto questo metodo fornisce una possibilità in questo senso
	 * <pre>{@code
	 * List<Dog> dogList = List.of(new Dog(), new Dog());
	 * Dog[] dogArray = ArrayLib.getArray(dogList, Dog.class)
	 * }</pre>
	 * @param <T> Il tipo generico T.
	 * @param collection La collezione di partenza (non <code>null</code>).
	 * @param clazz La classe degli elementi della collezione (i.e. generico T).
	 * @return Un array di tipo <code>&lt;T&gt;[]</code> contenente gli elementi della collezione
	 * {@code collection}.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T[] getArray(Collection<T> collection, Class<T> clazz) {
		Validate.notNull(collection);
		Validate.notNull(clazz);
		// The array is created with exactly size slots of the requested class, so toArray fills it
		// in place and returns that same instance with the right runtime type. An empty collection
		// gives a zero-length array.
		return collection.toArray((T[]) Array.newInstance(clazz, collection.size()));
	}

	/**
	 * Restituisce un array di tipo <code>String[]</code> contenente tutti gli elementi contenuti nella collezione
	 * {@code collection}. Se la collezione fornita è vuota viene restituito un array vuoto.
	 * @param collection La collezione di partenza (non <code>null</code>).
	 * @return UN array di tipo <code>String[]</code> contenente tutti gli elementi contenuti nella collezione
	 * {@code collection}.
	 */
	public static String[] getStringArray(Collection<String> collection) {
		Validate.notNull(collection);
		// A zero-length String[] only tells toArray the element type; it allocates a new array of
		// the correct size.
		return collection.toArray(new String[0]);
	}

	/**
	 * Restituisce un array di oggetti di tipo <code>&lt;K&gt;</code> contenente tutte le chiavi della mappa
	 * {@code map}. Se la mappa fornita è vuota viene restituito un array vuoto.
	 * @param <K> Il tipo generico K (i.e. le chiavi).
	 * @param map La mappa di partenza (non <code>null</code>).
	 * @param clazz La classe degli elementi della collezione (i.e. generico K).
	 * @return Un array di tipo <code>&lt;K&gt;[]</code> contenente le chiavi della mappa {@code map}.
	 * @see #getArray(Collection, Class)
	 */
	public static <K> K[] getArrayOfKeys(Map<K, ?> map, Class<K> clazz) {
		// The key set is a view, so the array holds the keys present at the moment of the call, in
		// the map's iteration order.
		return getArray(map.keySet(), clazz);
	}

	/**
	 * Restituisce un array di oggetti di tipo <code>String[]</code> contenente tutte le chiavi
	 * della mappa {@code map}. <b>N.B.</b>: si assume che la mappa sia di tipo <code>Map&lt;String, ?&gt;</code>.
	 * Se la mappa fornita è vuota viene restituito un array vuoto.
	 * @param map La mappa di partenza (non <code>null</code>).
	 * @return Un array di tipo <code>String[]</code> contenente le chiavi della mappa {@code map}.
	 * @see #getStringArray(Collection)
	 */
	public static String[] getStringArrayOfKeys(Map<String, ?> map) {
		// Same as getArrayOfKeys, but the String[] type comes from getStringArray, so no Class
		// argument is needed.
		return getStringArray(map.keySet());
	}

	/**
	 * Restituisce un array di oggetti di tipo <code>&lt;V&gt;</code> contenente tutti i valori della mappa
	 * {@code map}. Se la mappa fornita è vuota viene restituito un array vuoto.
	 * @param <V> Il tipo generico V (i.e. i valori).
	 * @param map La mappa di partenza (non <code>null</code>).
	 * @param clazz La classe degli elementi della collezione (i.e. generico V).
	 * @return Un array di tipo <code>&lt;V&gt;[]</code> contenente i valori della mappa {@code map}.
	 * @see #getArray(Collection, Class)
	 */
	public static <V> V[] getArrayOfValues(Map<?, V> map, Class<V> clazz) {
		// Values are not deduplicated: a map with two keys both mapping to "x" gives an array with
		// "x" twice.
		return getArray(map.values(), clazz);
	}

	/**
	 * Restituisce un array di oggetti di tipo <code>String[]</code> contenente tutti i valori
	 * della mappa {@code map}. <b>NOTA BENE</b>: si assume che la mappa sia di tipo <code>Map&lt;?, String&gt;</code>.
	 * Se la mappa fornita è vuota viene restituito un array vuoto.
	 * @param map La mappa di partenza (non <code>null</code>).
	 * @return Un array di tipo <code>String[]</code> contenente i valori della mappa {@code map}.
	 * @see #getStringArray(Collection)
	 */
	public static String[] getStringArrayOfValues(Map<?, String> map) {
		// Same as getArrayOfValues, with the String[] type fixed by getStringArray.
		return getStringArray(map.values());
	}

	/**
	 * Resistuisce un array <code>&lt;T&gt;</code> rappresentante una versione "sicura" dell'array {@code array}.
	 * Se {@code array} è <code>null</code> viene restituito un array vuoto di tipo <code>&lt;T&gt;</code>, altrimenti
	 * viene restituito l'array {@code array}.
	 * @param <T> Il tipo generico T.
	 * @param array L'array di partenza.
	 * @param clazz La classe degli elementi dell'array (i.e. generico T).
	 * @return L'array fornito o un array vuoto di tipo <code>&lt;T&gt;</code>.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T[] safe(T[] array, Class<T> clazz) {
		// A non-null array is returned as is, not copied, so writes through the result reach the
		// caller's array; only the null case allocates a new zero-length array of clazz.
		return array != null ? array : (T[]) Array.newInstance(clazz, 0);
	}

	/**
	 * Rimescola randomicamente {@code array}, in tempo lineare.
	 * @param array L'array da rimescolare.
	 */
	public static void shuffle(Object[] array) {
		// ThreadLocalRandom gives each thread its own generator, so concurrent callers do not
		// share one; the array is reordered in place and nothing is returned.
		var rnd = ThreadLocalRandom.current();
		// Fisher–Yates: i walks from the last index down to 1, and each slot is swapped with a
		// random index in 0..i, so every permutation is equally likely. For length 3, i=2 picks
		// from {0,1,2}, then i=1 picks from {0,1}. Arrays of length 0 or 1 skip the loop.
		for (var i = array.length - 1; i > 0; i--) {
			var index = rnd.nextInt(i + 1);
			var obj = array[index];
			array[index] = array[i];
			array[i] = obj;
		}
	}

	/**
	 * Restituisce il primo elemento dell'array <code>&lt;T&gt;</code> {@code array} se questo risulta non vuoto,
	 * <code>null</code> altrimenti.
	 * @param <T> Il tipo generico T.
	 * @param array L'array di partenza (non <code>null</code>).
	 * @return Il primo elemento dell'array <code>&lt;T&gt;</code> {@code array} se questo risulta non vuoto,
	 * <code>null</code> altrimenti.
	 */
	public static <T> T first(T[] array) {
		Validate.notNull(array);
		// An empty array yields null, which the caller cannot tell apart from an array whose first
		// element is null.
		if (array.length == 0) {
			return null;
		}
		return array[0];
	}

	/**
	 * Restituisce l'ultimo elemento dell'array <code>&lt;T&gt;</code> {@code array} se questo risulta non vuoto,
	 * <code>null</code> altrimenti.
	 * @param <T> Il tipo generico T.
	 * @param array L'array di partenza (non <code>null</code>).
	 * @return L'ultimo elemento dell'array <code>&lt;T&gt;</code> {@code array} se questo risulta non vuoto,
	 * <code>null</code> altrimenti.
	 */
	public static <T> T last(T[] array) {
		Validate.notNull(array);
		// Same rule as first: empty gives null, indistinguishable from a null last element.
		if (array.length == 0) {
			return null;
		}
		return array[array.length - 1];
	}

	/**
	 * Restituisce l'unione, così come definita dalla teoria della insiemi, degli insiemi {@code array1} e
	 * {@code array2}.
	 * @param <T> Il tipo generico T.
	 * @param array1 Il primo array (non <code>null</code>).
	 * @param array2 Il secondo array (non <code>null</code>).
	 * @return L'array rappresentante l'unione degli insiemi {@code array1} e {@code array2}.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T[] union(T[] array1, T[] array2) {
		Validate.notNull(array1);
		Validate.notNull(array2);
		// LinkedHashSet drops duplicates by equals and hashCode and keeps insertion order, so
		// array1's elements come first. For example union({a,b,a},{b,c}) gives {a,b,c}; repeats
		// inside a single input are removed too.
		Set<T> unionSet = new LinkedHashSet<T>();
		Collections.addAll(unionSet, array1);
		Collections.addAll(unionSet, array2);
		// The result type follows array1's runtime component type; for example, a String[] array1
		// always yields a String[].
		var clazz = (Class<T>) array1.getClass().getComponentType();
		return getArray(unionSet, clazz);
	}

	/**
	 * Restituisce l'intersezione, così come definita dalla teoria della insiemi, degli insiemi {@code array1} e
	 * {@code array2}.
	 * @param <T> Il tipo generico T.
	 * @param array1 Il primo array (non <code>null</code>).
	 * @param array2 Il secondo array (non <code>null</code>).
	 * @return L'array rappresentante l'intersezione degli insiemi {@code array1} e {@code array2}.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T[] intersection(T[] array1, T[] array2) {
		Validate.notNull(array1);
		Validate.notNull(array2);
		Set<T> intersectionSet = new LinkedHashSet<T>();
		// Nested scan costing up to array1.length times array2.length comparisons; break stops at
		// the first match. The result keeps array1's order and the set drops repeats:
		// intersection({a,b,a},{a,c}) gives {a}.
		for (T obj1 : array1) {
			for (T obj2 : array2) {
				if (CommonsLib.equals(obj1, obj2)) {
					intersectionSet.add(obj1);
					break;
				}
			}
		}
		var clazz = (Class<T>) array1.getClass().getComponentType();
		return getArray(intersectionSet, clazz);
	}

	/**
	 * Restituisce una array rappresentante l'insieme <code>array1 - array2</code>.
	 * @param <T> Il tipo generico T.
	 * @param array1 Il primo array (non <code>null</code>).
	 * @param array2 Il secondo array (non <code>null</code>).
	 * @return Una array rappresentante l'insieme <code>array1 - array2</code>.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T[] difference(T[] array1, T[] array2) {
		Validate.notNull(array1);
		Validate.notNull(array2);
		Set<T> diff = new LinkedHashSet<T>();
		for (T obj1 : array1) {
			// An array1 element is kept only if no element of array2 matches it. The set then
			// drops repeats, so difference({a,b,c,a},{b}) gives {a,c}.
			boolean contains = false;
			for (T obj2 : array2) {
				if (CommonsLib.equals(obj1, obj2)) {
					contains = true;
					break;
				}
			}
			if (!contains) {
				diff.add(obj1);
			}
		}
		var clazz = (Class<T>) array1.getClass().getComponentType();
		return getArray(diff, clazz);
	}

}
