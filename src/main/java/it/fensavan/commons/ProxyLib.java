package it.fensavan.commons;

import java.lang.reflect.Proxy;

/**
 * La libreria definisce metodi di utilità sui proxy dinamici.
 *
 */
public final class ProxyLib {

    private ProxyLib () {
    }

    /**
     * Questo metodo crea un nuovo proxy sull'interfaccia {@link IntrospectableInvocationHandler#getProxyInterface()} specificata.
     *
     * @param introspectableInvocationHandler
     * @return un proxy dinamico
     */
    public static Object newProxy(IntrospectableInvocationHandler introspectableInvocationHandler) {
        final Class< ? > proxyInterface = introspectableInvocationHandler.getProxyInterface();
        return Proxy.newProxyInstance( proxyInterface.getClassLoader(), new Class[] { proxyInterface }, introspectableInvocationHandler );
    }

}
