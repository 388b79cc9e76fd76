/*
 * Static helpers for null-tolerant equality and ordering, first-non-null selection, membership
 * tests, Java serialization round trips, stack-trace capture, subtype checks, runtime classpath
 * extension and a sleep that does not throw. The methods share no state. The membership test
 * reuses the null-tolerant equals, and deepCopy is a serialize followed by a deserialize over one
 * in-memory buffer. Most entry points pass their arguments through Validate before doing any work.
 * Serialization failures are rethrown as IllegalStateException, so callers need not handle checked
 * exceptions.
 */
package it.fensavan.commons;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

/**
 * Implementa alcune operazioni per la comparazione di oggetti.
 * 
 * 
 */
public final class CommonsLib {

	/**
	 * Private so the class cannot be instantiated; every member is static.
	 */
	private CommonsLib() { 
	}
	
	/**
	 * Confronta due oggetti (ammesso null) per schierare.<br />
	 * 
	 * <pre>
	 * Equals(null, null) = true
	 * Equals(a, b) = false
	 * Equals(a, a) = true
	 * </pre> 
	 * 
	 * <br />
	 * 
	 * Equivalente ad a.equals(b), con a ammesso null.<br />
	 * 
	 * @param obj1 obj1 oggetto 1.
	 * @param obj2 obj2 oggetto 2.
	 * @return boolean true se sono uguali, false altrimenti.
	 */
	public static boolean equals(Object obj1, Object obj2) {
		// When obj1 is non-null its own equals decides, so any asymmetry in that class's equals
		// carries through: equals(a, b) may differ from equals(b, a).
		if (obj1 != null) {
		    return obj1.equals(obj2);
		} else {
			// With obj1 null the result is true only when obj2 is also null.
			return obj2 == null;
 		}
	}
	
	/**
	 * Confronta due oggetti (ammesso null) per precendenza.<br />
	 * 
	 * <pre>
	 * Compare(null, null, *) = 0
	 * Compare(a, b, *) < 0
	 * Compare(b, a, *) > 0
	 * Compare(a, a, *) = 0
	 * 
	 * Compare(null, a, false) > 0
	 * Compare(a, null, false) < 0
	 * 
	 * Compare(null, a, true) < 0
	 * Compare(a, null, true) > 0
	 * </pre> 
	 * 
	 * <br />
	 * 
	 * Equivalente a Comparable.compareTo() ma con gli oggetti ammessi null.<br />
	 * 
	 * @param <T> la classe degli oggetti
	 * @param object1 object1 oggetto 1.
	 * @param object2 object2 oggetto 2.
	 * @param nullMinValue true se il null è considerato minore di tutti
	 * @return 0 se uguali; <0 se object1 precede object2; >0 altrimenti
	 */
	public static <T> int compare(Comparable<T> object1, T object2, boolean nullMinValue) {
		// Nulls sort before everything when nullMinValue is true and after everything otherwise;
		// e.g. sorting b, null, a gives null, a, b with true and a, b, null with false.
		if (object1 == null) {
			if (object2 == null) {
				return 0;
			}
			return nullMinValue ? -1 : 1;
		} else if (object2 == null) {
			return nullMinValue ? 1 : -1;
		}
		// With both values non-null the sign comes from object1's compareTo, which may return
		// magnitudes other than 1.
		return object1.compareTo(object2);
	}
	
	/**
	 * Confronta due stringhe ignorando la differenza case sensitive.<br />
	 * 
	 * <pre>
	 * Compare(null, null, *) = 0
	 * Compare(a, b, *) < 0
	 * Compare(b, a, *) > 0
	 * Compare(a, a, *) = 0
	 * Compare(A, a, *) = 0
	 * Compare(a, A, *) = 0
	 * 
	 * Compare(null, a, false) > 0
	 * Compare(a, null, false) < 0
	 * 
	 * Compare(null, a, true) < 0
	 * Compare(a, null, true) > 0
	 * </pre> 
	 * 
	 * @param object1 object1 oggetto 1.
	 * @param object2 object2 oggetto 2.
	 * @param nullMinValue true se il null è considerato minore di tutti
	 * @return 0 se uguali; <0 se object1 precede object2; >0 altrimenti
	 */
	public static int compareIgnoreCase(String object1, String object2, boolean nullMinValue) {
		if (object1 == null) {
			if (object2 == null) {
				return 0;
			}
			return nullMinValue ? -1 : 1;
		} else if (object2 == null) {
			return nullMinValue ? 1 : -1;
		}
		// compareToIgnoreCase compares character by character after case folding, so "Abc" and
		// "aBC" give 0.
		return object1.compareToIgnoreCase(object2);
	}
	
	/**
	 * Restituisce il primo objetto non null
	 */
	@SafeVarargs
    public static <T> T coalesce(T... objects) {
		// A null array, passed as (Object[]) null, yields null, and so does an empty array.
		if (objects == null) {
			return null;
		}
		for (T t : objects) {
			if (t != null) {
				return t;
			}
		}
		return null;
	}
	
	public static boolean in(Object obj, Object... args) {
		// Membership uses the null-tolerant equals above, so in(null, "x", null) is true; a null
		// args array makes the loop throw NullPointerException.
		for (Object e : args) {
			if (equals(obj, e)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Clona in maniera profonda (deep) l'oggetto in argomento.<br />
	 * 
	 * <pre>
	 * obj = clone(oggetto) != oggetto
	 * </pre> 
	 * 
	 * <br />
	 * 
	 * Crea un clone in deep-mode utilizzando la serializzazione.<br />
	 * L'oggetto reso "clonabile" (serializzabile) deve essere costituito da oggetti tutti serializzabili.<br />
	 * 
	 * @param object object oggetto da clonare.
	 * @return <T> T la deep copy dell'oggetto.
	 * @exception IllegalStateException
	 */
	public static <T> T deepCopy(T object) {
		Validate.notNull(object);

		try {
			// The whole object graph is written to an in-memory buffer and read back, producing
			// new instances throughout while references shared inside the graph stay shared in the
			// copy.
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ObjectOutputStream outObj = new ObjectOutputStream(out);
			outObj.writeObject(object);

			ByteArrayInputStream in = new ByteArrayInputStream(out.toByteArray());
			ObjectInputStream inObj = new ObjectInputStream(in);
			// Unchecked cast: the reader recreates the runtime class of the argument, so the cast
			// matches T.
			return (T)inObj.readObject();
		} catch (IOException | ClassNotFoundException e) {
			// A non-serializable member anywhere in the graph surfaces here as an IOException
			// wrapped in IllegalStateException.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Serializza l'oggetto in argomento.<br />
	 * 
	 * <pre>
	 * bytes = serialize(oggetto)
	 * </pre> 
	 * 
	 * <br />
	 * 
	 * Crea un array di byte che rappresento la serializzazione dell'oggetto.<br />
	 * Tutti gli oggetti dell'albero di serializzazione devono essere serializzabili.<br />
	 * 
	 * @param object object oggetto da serializzare.
	 * @return byte[] l'array di byte che rappresenta la serializzazione dell'oggetto. 
	 * @exception IllegalStateException
	 */
	public static byte[] serialize(Object object) {
		Validate.notNull(object);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ObjectOutputStream outObj = new ObjectOutputStream(out);
			outObj.writeObject(object);
			return out.toByteArray();			
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
	
	/**
	 * Deserializza l'array di byte in argomento.<br />
	 * 
	 * <pre>
	 * oggetto = deserialize(bytes)
	 * </pre> 
	 * 
	 * <br />
	 * 
	 * Crea un oggetto sulla base dell'array di byte che rappresento la serializzazione dello stesso.<br />
	 * 
	 *@param bytes bytes l'array di byte che rappresenta la serializzazione dell'oggetto. 
	 * @return <T> T l'oggetto deserializzato.
	 * @exception IllegalStateException
	 */
	public static <T> T deserialize(byte[] bytes) {
		Validate.notNull(bytes);
		try {
			ByteArrayInputStream in = new ByteArrayInputStream(bytes);
			ObjectInputStream inObj = new ObjectInputStream(in);
			// The caller chooses T; a mismatch between T and the stored class appears only as a
			// ClassCastException where the result is used.
			return (T)inObj.readObject();
		} catch (IOException | ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}
	
	/**
	 * Verifica se l'oggetto passato in argomento è serializzabile.<br />
	 * 
	 * @param object object oggetto da verificare.
	 * @return boolean true se l'oggetto è serializzabile.
	 */
	public static boolean isSerializable(Object object) { 
		Validate.notNull(object);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ObjectOutputStream outObj = new ObjectOutputStream(out);
			// Serializability is tested by actually writing the full graph, so the cost grows with
			// the size of the graph.
			outObj.writeObject(object);
			return true;
		} catch (Exception e) {
			// Any exception, not only NotSerializableException, counts as not serializable.
			return false;
		}
	}
	
	/**
	 * Restituisce la stringa dello stack associato al throwable.<br />
	 * 
	 * @param throwable
	 * 			exception eccezione.
	 * @return
	 * 			string stack dell'eccezione.
	 */
	public static String getPrintStackTrace(Throwable throwable) {
		Validate.notNull(throwable);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream print = new PrintStream(out);
		// printStackTrace also writes causes and suppressed exceptions, so the string holds the
		// full chain.
		throwable.printStackTrace(print);
	    // Bytes are decoded with the platform default charset, the same one the PrintStream used
	    // to encode them.
	    return out.toString();
	}

	/**
	 * Verifica se la classe passata in argomento è sottocasse di {@code parent}. 
	 * 
	 * @param descendant
	 * 		descendant classe da verificare
	 * @param parent
	 * 		parent classe genitore
	 * @return boolean true se {@code descendant} è sottoclasse di {@code parent}
	 */
	public static boolean isDescendant(Class<?> descendant, Class<?> parent) {
		Validate.notNull(descendant);
		Validate.notNull(parent);
		
		// isAssignableFrom is also true when both classes are the same and when parent is an
		// interface implemented by descendant.
		return parent.isAssignableFrom(descendant);
	}
	
	/**
	 * Aggiunge un file al class loader runtime.
	 * 
	 * @param classLoader class loader runtime
	 * @param file file da aggiungere
	 * 
	 * @exception AddFileToClasspathException
	 */
	public static void addFileToClasspath(URLClassLoader classLoader, File file) throws AddFileToClasspathException {
		Validate.notNull(file);
			
		Validate.isTrue(file.exists());
		
		URL url;
		try {
			// The file becomes a file: URL; for an existing directory the URI ends with a slash,
			// which URLClassLoader treats as a folder of classes rather than a jar.
			url = file.toURI().toURL();
		} catch (MalformedURLException e) {
			throw new AddFileToClasspathException(e);
		}
		
		Method method;
		try {
			// addURL is protected in URLClassLoader, so it is looked up reflectively and opened
			// with setAccessible before being invoked on the given loader.
			method = URLClassLoader.class.getDeclaredMethod("addURL", URL.class);
		} catch (SecurityException | NoSuchMethodException e) {
			throw new AddFileToClasspathException(e);
		}
		
		method.setAccessible(true);
		
		try {
			// Every reflective failure, including an exception thrown inside addURL, is wrapped in
			// AddFileToClasspathException.
			method.invoke(classLoader, url);
		} catch (IllegalArgumentException | InvocationTargetException | IllegalAccessException e) {
			throw new AddFileToClasspathException(e);
		}
	}
	
	public static void sleep(int millis) {
		try {
			// An interruption ends the wait early; the exception is printed, the interrupt flag is
			// set again for the caller and the method returns normally.
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			e.printStackTrace();
			Thread.currentThread().interrupt();
		}
	}
	
	
	
}
