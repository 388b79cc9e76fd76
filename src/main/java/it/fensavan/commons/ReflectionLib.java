package it.fensavan.commons;

import java.lang.reflect.Constructor;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * La libreria definisce metodi per trattare le <i>reflections</i> in Java.<br />
 *
 * Possiamo ottenere una <code>Class</code> dato il suo nome completo qualificante <i>fully-qualified name</i> di un oggetto.<br />
 *
 * <i>Lazy</i> istanziazione di una <code>Class< T ></code>.<br />
 * <pre>
 * {@code T result = newInstanceOfX("nomeclasse.A");}
 * {@code <T>T newInstanceOfX(String classname) { return (T) ReflectionLib.newInstance( ReflectionLib.getClass( classname ) ); }}
 * </pre>
 */
public final class ReflectionLib {

    public static final Class[] EMPTY_PARAMETER_TYPES = new Class[0];

    public static final Object[] EMPTY_PARAMETER_VALUES = new Object[0];

    private ReflectionLib () {
    }

    /* *****************************************************************************************************
     *
     * CLASS
     *
     ******************************************************************************************************/

    /**
     * Questo metodo ritorna la <code>Class</code> associata al nome associato.<br />
     * Attenzione! i tipi primitivi non sono risolti per nome.
     *
     * @param classname
     * @return la classe associata, <b>null</b> se non trovata
     */
    public static Class< ? > getClass(String classname) {
        Validate.notBlank( classname );
        try {
            return Class.forName( classname );
        } catch (ClassNotFoundException ex) {
            return null;
        }
    }

    /**
     * Questo metodo ritorna la <code>Class< T></code> associata al nome associato.<br />
     *
     * @param classname
     * @param classLoader
     * @return la classe associata, <b>null</b> se non trovata
     */
    public static Class< ? > getClass(String classname, ClassLoader classLoader) {
        Validate.notBlank( classname );
        Validate.notNull( classLoader );
        try {
            return Class.forName( classname, true, classLoader );
        } catch (ClassNotFoundException ex) {
            return null;
        }
    }

    /* *****************************************************************************************************
     *
     * NEW INSTANCE
     *
     ******************************************************************************************************/

    /**
     * Questo metodo ritorna l'oggetto associato alla classe specificata.
     *
     * @param clazz
     * @return
     */
    public static <T>T newInstance(Class< T > clazz) {
        return newInstance( clazz, EMPTY_PARAMETER_TYPES, EMPTY_PARAMETER_VALUES );
    }

    /**
     * Questo metodo ritorna l'oggetto associato alla classe specificata.
     *
     * @param clazz
     * @param parameterTypes
     * @param parameterValues
     * @return un oggetto
     */
    public static <T>T newInstance(Class< T > clazz, Class[] parameterTypes, Object[] parameterValues) {
        Validate.notNull( clazz );
        Validate.notNull( parameterTypes );
        Validate.notNull( parameterValues );
        Validate.noNullElements( parameterTypes );
        Validate.isTrue( parameterTypes.length == parameterValues.length );

        try {
            final Constructor< T > constructor = getConstructor( clazz, parameterTypes );
            return constructor.newInstance( parameterValues );
        } catch (Exception ex) {
            throw new ReflectionException( ex );
        }
    }

    private static <T>Constructor< T > getConstructor(Class< T > clazz, Class[] parameterTypes) {
        try {
            return clazz.getConstructor( parameterTypes );
        } catch (SecurityException | NoSuchMethodException ex) {
            throw new ReflectionException( ex );
        }
    }

    /* *****************************************************************************************************
     *
     * METHOD
     *
     ******************************************************************************************************/

    /**
     * Questo metodo permette di verificare l'esistenza di un metodo pubblico non statico.
     *
     * @param clazz
     * @param name
     * @param parameterTypes
     * @return <b>true</b> se il metodo con la signature è definito
     */
    public static boolean existsMethod(Class< ? > clazz, String name, Class[] parameterTypes) {
        return getMethod( clazz, name, parameterTypes ) != null;
    }

    /**
     * Questo metodo ritorna un metodo non statico applicabilie al context del tipo specificato.
     *
     * @param clazz
     * @param name
     * @param parameterTypes
     * @return un metodo
     */
    public static Method getMethod(Class< ? > clazz, String name, Class[] parameterTypes) {
        Validate.notNull( clazz );
        Validate.notNull( name );
        Validate.notNull( parameterTypes );
        Validate.noNullElements( parameterTypes );

        final Method m = getMethodOfClass( clazz, name, parameterTypes );
        if (m == null)
            return null;
        return isStatic( m ) ? null : m;
    }

    /**
     * Questo metodo consente l'esecuzione di un metodo.
     *
     *
     * @param instance
     * @param methodName
     * @return il valore di ritorno
     */
    public static Object invokeMethod(Object instance, String methodName) {
        Validate.notNull( instance );
        Validate.notNull( methodName );
        return invokeMethod( instance.getClass(), instance, methodName, EMPTY_PARAMETER_TYPES, EMPTY_PARAMETER_VALUES );
    }

    /**
     * Questo metodo consente l'esecuzione di un metodo.
     *
     *
     * @param instance
     * @param methodName
     * @param parameterTypes
     * @param parameterValues
     * @return il valore di ritorno
     */
    public static Object invokeMethod(Object instance, String methodName, Class[] parameterTypes, Object[] parameterValues) {
        Validate.notNull( instance );
        Validate.notNull( methodName );
        Validate.notNull( parameterTypes );
        Validate.noNullElements( parameterTypes );
        Validate.isTrue( parameterTypes.length == parameterValues.length );
        return invokeMethod( instance.getClass(), instance, methodName, parameterTypes, parameterValues );
    }

    /* *****************************************************************************************************
     *
     * STATIC METHOD
     *
     ******************************************************************************************************/

    /**
     * Questo metodo permette di verificare l'esistenza di un metodo statico.
     *
     * @see #existsMethod(Class, String, Class[])
     * @param clazz
     * @param name
     * @param parameterTypes
     * @return <b>true</b> se il metodo con la signature è definito
     */
    public static boolean existsStaticMethod(Class< ? > clazz, String name, Class[] parameterTypes) {
        return getStaticMethod( clazz, name, parameterTypes ) != null;
    }

    /**
     * Questo metodo ritorna un metodo statico applicabilie al context del tipo specificato.
     *
     * @param clazz
     * @param name
     * @param parameterTypes
     * @return un metodo
     */
    public static Method getStaticMethod(Class< ? > clazz, String name, Class[] parameterTypes) {
        Validate.notNull( clazz );
        Validate.notNull( name );
        Validate.notNull( parameterTypes );
        Validate.noNullElements( parameterTypes );

        final Method m = getMethodOfClass( clazz, name, parameterTypes );
        if (m == null)
            return null;
        return ! isStatic( m ) ? null : m;
    }

    /**
     * Questo metodo consente l'esecuzione di un metodo.
     *
     *
     * @param clazz
     * @param methodName
     * @return il valore di ritorno
     */
    public static Object invokeStaticMethod(Class< ? > clazz, String methodName) {
        Validate.notNull( clazz );
        Validate.notNull( methodName );
        return invokeMethod( clazz, null, methodName, EMPTY_PARAMETER_TYPES, EMPTY_PARAMETER_VALUES );
    }

    /**
     * Questo metodo consente l'esecuzione di un metodo.
     *
     *
     * @param clazz
     * @param methodName
     * @param parameterTypes
     * @param parameterValues
     * @return il valore di ritorno
     */
    public static Object invokeStaticMethod(Class< ? > clazz, String methodName, Class[] parameterTypes, Object[] parameterValues) {
        Validate.notNull( clazz );
        Validate.notNull( methodName );
        Validate.notNull( parameterTypes );
        Validate.noNullElements( parameterTypes );
        Validate.isTrue( parameterTypes.length == parameterValues.length );
        return invokeMethod( clazz, null, methodName, parameterTypes, parameterValues );
    }

    /* *****************************************************************************************************
     *
     * METODI DI UTILITA'
     *
     ******************************************************************************************************/

    private static Method getMethodOfClass(Class< ? > clazz, String name, Class[] parameterTypes) {
        try {
            return clazz.getMethod( name, parameterTypes );
        } catch (SecurityException | NoSuchMethodException ex) {
            return null;
        }
    }

    private static Object invokeMethod(Class< ? > clazz, Object instance, String name, Class[] parameterTypes, Object[] parameterValues) {
        try {
            final Method m = clazz.getMethod( name, parameterTypes );
            return m.invoke( instance, parameterValues );
        } catch (Exception ex) {
            throw new ReflectionException( ex );
        }
    }

    private static boolean isStatic(Member m) {
        return Modifier.isStatic( m.getModifiers() );
    }

}
