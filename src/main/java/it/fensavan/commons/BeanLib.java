/*
 * Reads, writes and copies JavaBean properties through java.beans introspection, and creates
 * map-backed proxies for bean interfaces. Every lookup goes through getPropertyDescriptors, which
 * keeps only properties with both a getter and a setter and, for interfaces, also walks the parent
 * interfaces. Nothing is cached, so each call introspects the class again. Classes are
 * instantiated reflectively, while interfaces get a proxy whose BeanInvocationHandler keeps values
 * in a HashMap keyed by property name. getMapOfBeanProperties reads either that map directly or
 * every getter of a real object.
 */
package it.fensavan.commons;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Contiene metodi statici di utilità per la gestione dei bean.
 * @see it.fensavan.commons.ReflectionLib
 * @see it.fensavan.commons.ProxyLib
 */
public final class BeanLib {

	/**
	 * Array di oggetti vuoto.
	 */
	private static final Object[] EMPTY_OBJECT_ARRAY = new Object[0];

	/**
	 * Costruttore privato per evitare l'instanziazione della classe.
	 */
	private BeanLib() {
	}

	/**
	 * Ritorna l'elenco delle proprietà del Bean {@code beanClass}.
	 * @param beanClass La classe del bean di cui l'elenco delle proprietà.
	 * @return L'elenco delle proprietà della classe Bean {@code beanClass}.
	 */
	public static String[] getPropertyNames(Class<?> beanClass) {
		Validate.notNull(beanClass);
		// Names come in introspection order, with properties of parent interfaces appended after
		// those of the interface itself; read-only and write-only properties never appear.
		List<PropertyDescriptor> propertyDescriptors = getPropertyDescriptors(beanClass);
		var propertyNames = new String[propertyDescriptors.size()];
		for (var i = 0; i < propertyNames.length; i++) {
			propertyNames[i] = propertyDescriptors.get(i).getName();
		}
		return propertyNames;
	}

	/**
	 * Ritorna l'esistenza o meno della proprietà {@code property} del Bean {@code beanClass}.
	 * @param beanClass La classe Bean del quale controllare l'esistenza (non <code>null</code>).
	 * @param property La proprietà da controllare (non <code>null</code>).
	 * @return L'esistenza o meno della proprietà {@code property} del Bean {@code beanClass}.
	 * @see #getPropertyDescriptor(Class, String)
	 */
	public static boolean existsProperty(Class<?> beanClass, String property) {
		Validate.notNull(beanClass);
		Validate.notNull(property);
		// False both when the name is unknown and when it lacks either a getter or a setter.
		return getPropertyDescriptor(beanClass, property) != null;
	}

	/**
	 * Ritorna la classe della proprietà {@code property} del Bean {@code beanClass}.
	 * @param beanClass La classe Bean di cui la classe è presente la proprietà {@code property} (non <code>null</code>).
	 * @param property La proprietà da controllare (non <code>null</code>).
	 * @return La classe della proprietà {@code property} del Bean {@code beanClass}.
	 * Restituisce <code>null</code> se la proprietà non esiste.
	 */
	public static Class<?> getPropertyClass(Class<?> beanClass, String property) {
		Validate.notNull(beanClass);
		Validate.notNull(property);
		PropertyDescriptor propertyDescriptor = getPropertyDescriptor(beanClass, property);
		// A property that is missing, or not both readable and writable, gives null here rather
		// than an exception.
		if (propertyDescriptor == null) {
			return null;
		}
		return propertyDescriptor.getPropertyType();
	}

	/**
	 * Imposta il valore {@code value} della proprietà {@code property} del Bean {@code bean}. Sarà chiamato il setter
	 * della proprietà {@code property}. Se {@code value} è <code>null</code> la proprietà verrà impostata a
	 * <code>null</code>.
	 * @param bean Il Bean sul quale impostare la proprietà {@code property} (non <code>null</code>).
	 * @param property La proprietà da impostare (non <code>null</code>).
	 * @param value Il valore della proprietà {@code property} (anche <code>null</code>).
	 */
	public static void setProperty(Object bean, String property, Object value) {
		Validate.notNull(bean);
		Validate.notNull(property);
		var beanClass = bean.getClass();
		PropertyDescriptor propertyDescriptor = getPropertyDescriptor(beanClass, property);
		if (propertyDescriptor == null) {
			// Unlike getPropertyClass, an unknown property counts as a caller error here.
			throw new IllegalArgumentException(
					String.format("La classe \"%s\" non ha la proprieta' \"%s\"", beanClass.getName(), property));
		}
		// Never null at this point, because getPropertyDescriptor only returns descriptors with
		// both accessors.
		Method setter = propertyDescriptor.getWriteMethod();
		try {
			// A value of the wrong type, or null for a primitive parameter, makes Method.invoke
			// throw IllegalArgumentException, which passes through uncaught. Only access failures
			// and exceptions thrown by the setter itself are wrapped in BeanException.
			setter.invoke(bean, value);
		} catch (IllegalAccessException | InvocationTargetException ex) {
			throw new BeanException(ex);
		}
	}

	/**
	 * Restituisce il valore della proprietà {@code property} del bean {@code bean}. Sarà cioè chiamato il getter
	 * della proprietà {@code property}.
	 * @param bean Il bean contenente la proprietà da ottenere (non <code>null</code>).
	 * @param property La proprietà da ottenere (non <code>null</code>).
	 * @return Il valore della proprietà {@code property} del bean {@code bean}.
	 */
	public static Object getProperty(Object bean, String property) {
		Validate.notNull(bean);
		Validate.notNull(property);
		var beanClass = bean.getClass();
		PropertyDescriptor propertyDescriptor = getPropertyDescriptor(beanClass, property);
		if (propertyDescriptor == null) {
			throw new IllegalArgumentException(
					String.format("La classe \"%s\" non ha la proprieta' \"%s\"", beanClass.getName(), property));
		}
		Method getter = propertyDescriptor.getReadMethod();
		try {
			// Method.invoke accepts a null argument array for a no-argument method; primitive
			// results come back boxed.
			return getter.invoke(bean, (Object[]) null);
		} catch (IllegalAccessException | InvocationTargetException ex) {
			throw new BeanException(ex);
		}
	}

	/**
	 * Crea un nuovo bean del tipo {@code beanClass} e lo restituisce.
	 * @param <T> Il tipo generico T (i.e. la classe del Bean da creare).
	 * @param beanClass La classe del Bean da creare (non <code>null</code>).
	 * @return Un nuovo bean di tipo <code>&lt;T&gt;</code>.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T newInstance(Class<T> beanClass) {
		Validate.notNull(beanClass);
		// An interface cannot be instantiated, so it gets a proxy with a new, empty property map;
		// every property reads as null until it is set.
		if (beanClass.isInterface()) {
			return (T) ProxyLib.newProxy(new BeanInvocationHandler(beanClass));
		} else {
			return ReflectionLib.newInstance(beanClass);
		}
	}

	/**
	 * Ritorna una mappa contenente le proprietà del Bean {@code bean} con i rispettivi valori, avendo cura di non
	 * memorizzare le proprietà aventi valore <code>null</code>.
	 * @param bean Il Bean di cui ottenere le proprietà (non <code>null</code>).
	 * @return Mappa contenente le proprietà del Bean {@code bean}.
	 */
	public static Map<String, ?> getMapOfBeanProperties(Object bean) {
		Validate.notNull(bean);
		var beanClass = bean.getClass();
		// Proxy beans are read straight from their handler instead of through getters.
		if (Proxy.isProxyClass(beanClass)) {
			BeanInvocationHandler handler;
			try {
				// A proxy with any other handler type fails this cast and is reported as an
				// IllegalArgumentException that keeps the original exception as its cause.
				handler = (BeanInvocationHandler) Proxy.getInvocationHandler(bean);
			} catch (ClassCastException ex) {
				throw new IllegalArgumentException(
						"Il bean e' un proxy, ma l'invocationHandler non e' del tipo BeanInvocationHandler", ex);
			}
			// Returns the handler's own map, not a copy, so later setter calls on the proxy show
			// up in it and changes to it reach the proxy. It never holds null values, because the
			// handler removes the key when null is set.
			return handler.getProperties();
		} else {
			Map<String, Object> beanPropertiesMap = new HashMap<String, Object>();
			String[] propertyNames = getPropertyNames(beanClass);
			for (var property : propertyNames) {
				// Each getProperty call introspects the class again and rescans its descriptors,
				// so the cost grows faster than the number of properties.
				Object value = getProperty(bean, property);
				// Null values are left out, matching the proxy branch, where setting null removes
				// the key.
				if (value != null) {
					beanPropertiesMap.put(property, value);
				}
			}
			return beanPropertiesMap;
		}
	}

	/**
	 * Crea un'istanza della classe {@code dest} e vi copia le proprietà omonime dell'oggetto {@code src}.
	 * @param <T> Il tipo generico T (i.e. la classe di destinazione).
	 * @param src È l'oggetto da copiare nella nuova istanza da creare.
	 * @param dest Classe di destinazione.
	 * @return Oggetto del bean con le proprietà copiate.
	 * @see #fill(Object, Object)
	 */
	public static <T> T newInstanceAndFill(Object src, Class<T> dest) {
		Validate.notNull(src);
		Validate.notNull(dest);
		T t;
		// Both branches end up where newInstance would: an interface yields an empty proxy and a
		// class goes through ReflectionLib.newInstance.
		if (dest.isInterface()) {
			t = newInstance(dest);
		} else {
			t = ReflectionLib.newInstance(dest);
		}
		// Copying happens after construction, so values set by the constructor are overwritten for
		// every matching property name.
		fill(src, t);
		return t;
	}

	/**
	 * Questo metodo copia, tramite getter e setter, il valore delle proprietà omonime tra src e dest. Se la copia di
	 * una proprietà fallisce viene lanciata una {@link BeanException}.
	 * @param src È l'oggetto da copiare.
	 * @param dest È l'oggetto di destinazione.
	 */
	public static void fill(Object src, Object dest) {
		Validate.notNull(src);
		Validate.notNull(dest);
		var classSrc = src.getClass();
		List<PropertyDescriptor> srcPropertyDescriptors = getPropertyDescriptors(classSrc);
		var classDest = dest.getClass();
		List<PropertyDescriptor> destPropertyDescriptors = getPropertyDescriptors(classDest);
		// A single one-slot array is reused as the setter's argument list for every copied
		// property.
		var value = new Object[1];
		// For each destination property, every source descriptor is scanned for the same name.
		// Only properties with both accessors on both sides take part, and a null source value is
		// copied as null.
		for (PropertyDescriptor destPropertyDescriptor : destPropertyDescriptors) {
			var propertyName = destPropertyDescriptor.getName();
			for (PropertyDescriptor srcPropertyDescriptor : srcPropertyDescriptors) {
				if (srcPropertyDescriptor.getName().equals(propertyName)) {
					try {
						value[0] = srcPropertyDescriptor.getReadMethod().invoke(src, EMPTY_OBJECT_ARRAY);
						destPropertyDescriptor.getWriteMethod().invoke(dest, value);
					} catch (Exception ex) {
						throw new BeanException(ex);
					}
				}
			}
		}
	}

	/**
	 * Restituisce il descrittore per la proprietà {@code propertyName} del Bean {@code beanClass}. Restituisce
	 * <code>null</code> se la proprietà non esiste o se a tale proprietà non sono associati sia il metodo
	 * <code>getter</code> sia <code>setter</code>.
	 * @param beanClass La classe Bean su cui cercare la proprietà {@code propertyName} (non <code>null</code>).
	 * @param propertyName La proprietà da cercare (non <code>null</code>).
	 * @return Il descrittore per la proprietà {@code propertyName} del Bean {@code beanClass}.
	 */
	public static PropertyDescriptor getPropertyDescriptor(Class<?> beanClass, String propertyName) {
		Validate.notNull(beanClass);
		Validate.notNull(propertyName);
		List<PropertyDescriptor> propertyDescriptors = getPropertyDescriptors(beanClass);
		for (PropertyDescriptor propertyDescriptor : propertyDescriptors) {
			// The accessor checks repeat the filter already applied while collecting descriptors;
			// the first descriptor with the given name wins.
			if (propertyDescriptor.getName().equals(propertyName)
					&& propertyDescriptor.getReadMethod() != null
					&& propertyDescriptor.getWriteMethod() != null)
			{
				return propertyDescriptor;
			}
		}
		return null;
	}

	/**
	 * Restituisce i descrittori delle proprietà del Bean {@code beanClass}. Ricerca anche nelle interfacce ereditate.
	 * @param beanClass La classe Bean di cui ottenere i descrittori delle proprietà (non <code>null</code>).
	 * @return I descrittori delle proprietà del Bean {@code beanClass}.
	 */
	private static List<PropertyDescriptor> getPropertyDescriptors(Class<?> beanClass) {
		var result = new ArrayList<PropertyDescriptor>();
		addPropertyDescriptors(result, beanClass);
		return result;
	}

	/**
	 * Aggiunge ad {@code result} i descrittori delle proprietà del Bean {@code beanClass}. Ricerca anche nelle
	 * interfacce ereditate.
	 * @param result Lista alla quale verranno aggiunti (successivamente) i descrittori delle proprietà del Bean
	 * {@code beanClass}.
	 * @param beanClass La classe Bean di cui ottenere i descrittori delle proprietà (non <code>null</code>).
	 */
	private static void addPropertyDescriptors(List<PropertyDescriptor> result, Class<?> beanClass) {
		PropertyDescriptor[] propertyDescriptors;
		try {
			// For a class, the introspector also reports the class property from getClass; the
			// filter below drops it because it has no setter.
			propertyDescriptors = Introspector.getBeanInfo(beanClass).getPropertyDescriptors();
		} catch (IntrospectionException ex) {
			throw new BeanException(ex);
		}
		for (PropertyDescriptor pd : propertyDescriptors) {
			if (pd.getReadMethod() != null && pd.getWriteMethod() != null) {
				result.add(pd);
			}
		}
		// Introspecting an interface does not report properties declared in its parent interfaces,
		// so they are added by recursion. Classes need no recursion because inherited methods are
		// already included.
		if (beanClass.isInterface()) {
			var parentInterfaces = beanClass.getInterfaces();
			for (var parent : parentInterfaces) {
				addPropertyDescriptors(result, parent);
			}
		}
	}

	/**
	 * {@link java.lang.reflect.InvocationHandler} inerente un Bean.
	 */
	private static class BeanInvocationHandler implements IntrospectableInvocationHandler {

		private static final long serialVersionUID = 1L;

		private static final String SET = "set";

		private static final String GET = "get";

		private static final String IS = "is";

		private static final String TO_STRING = "toString";

		/**
		 * The interface the proxy implements, returned by getProxyInterface and used for toString.
		 */
		private final Class<?> beanClass;

		/**
		 * Read-and-write property names, fixed at construction and used to reject accessor calls
		 * for names that are not properties.
		 */
		private final String[] propertyNames;

		/**
		 * Current values keyed by property name; a missing key means the property is null.
		 */
		private final Map<String, Object> properties = new HashMap<String, Object>();

		BeanInvocationHandler(Class<?> beanClass) {
			this.beanClass = beanClass;
			this.propertyNames = BeanLib.getPropertyNames(beanClass);
		}

		/**
		 * Lowercases only the first character, using Locale.ENGLISH so the result does not depend
		 * on the default locale: "FirstName" becomes "firstName", and an empty remainder stays
		 * empty and never matches a property name. Longer names go through the introspector's own
		 * rule, which names the properties, so one that starts with two capitals, such as "URL",
		 * stays as it is.
		 */
		private static String getDecapitalized(String str) {
			String decapitalizedStr;
			switch (str.length()) {
				case 0:
					decapitalizedStr = str;
					break;
				case 1:
					decapitalizedStr = str.toLowerCase(Locale.ENGLISH);
					break;
				default:
					decapitalizedStr = Introspector.decapitalize(str);
					break;
			}
			return decapitalizedStr;
		}

		private static BeanException getBeanException(String methodName) {
			return new BeanException("Il metodo \"" + methodName + "\" non corrisponde ad un setter o getter di un bean");
		}

		@Override
		public Class<?> getProxyInterface() {
			return this.beanClass;
		}

		Map<String, Object> getProperties() {
			return this.properties;
		}

		/**
		 * A property that was never set, or was set to null, returns null, or the default value of
		 * a primitive return type, read from a new one-element array of that type.
		 */
		private Object getValue(Method getter, String property) {
			var value = this.properties.get(property);
			return value == null && getter.getReturnType().isPrimitive()
					? Array.get(Array.newInstance(getter.getReturnType(), 1), 0) : value;
		}

		@Override
		public Object invoke(Object proxy, Method method, Object[] args) {
			var methodName = method.getName();
			String property;
			// Prefixes are tested in the order set, get, is. The text after the prefix is
			// decapitalized to find the property, so setFirstName and getFirstName both act on
			// firstName.
			if (methodName.startsWith(SET)) {
				property = getDecapitalized(methodName.substring(SET.length()));
				if (!ArrayLib.contains(this.propertyNames, property)) {
					throw BeanInvocationHandler.getBeanException(methodName);
				}
				// A setter has exactly one argument. A null value removes the entry rather than
				// storing null, so an unset property and one set to null read the same.
				var value = args[0];
				if (value == null) {
					this.properties.remove(property);
					return void.class;
				} else {
					this.properties.put(property, value);
					return void.class;
				}
			} else if (methodName.startsWith(GET)) {
				property = getDecapitalized(methodName.substring(GET.length()));
				if (!ArrayLib.contains(this.propertyNames, property)) {
					throw BeanInvocationHandler.getBeanException(methodName);
				}
				return getValue(method, property);
			} else if (methodName.startsWith(IS)) {
				property = getDecapitalized(methodName.substring(IS.length()));
				if (!ArrayLib.contains(this.propertyNames, property)) {
					throw BeanInvocationHandler.getBeanException(methodName);
				}
				// Same lookup as for get, serving is-style getters.
				return getValue(method, property);
			} else if (TO_STRING.equals(methodName)) {
				// Class.toString gives "interface " followed by the interface's name.
				return getProxyInterface().toString();
			} else {
				// Any other method, including equals and hashCode, is rejected with a
				// BeanException.
				throw BeanInvocationHandler.getBeanException(methodName);
			}
		}

	}

}
