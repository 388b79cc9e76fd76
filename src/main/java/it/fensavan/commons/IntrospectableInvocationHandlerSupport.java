/*
 * Abstract base that stores the proxy interface once at construction and returns it from a final
 * getter, leaving invoke to subclasses.
 */
package it.fensavan.commons;

/**
 * Implementazione di supporto che conosce l'interfaccia denominativa del proxy.
 * 
 *
 */
public abstract class IntrospectableInvocationHandlerSupport implements IntrospectableInvocationHandler {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Interfaccia di riferimento: l'interfaccia "denominativa" del proxy,
	 * ciè l'interfaccia primordiale (non un'interfaccia di servizio ausiliare).
	 */
	private final Class<?> proxyInterface;
	
	/**
	 * Istanziatore.
	 * 
	 * @param proxyInterface
	 * 		interfaccia di riferimento del proxy
	 */
	protected IntrospectableInvocationHandlerSupport(Class<?> proxyInterface) {
		// The interface is required, since getProxyInterface has nothing else to return.
		Validate.notNull(proxyInterface);
		
		this.proxyInterface = proxyInterface;
	}

	/**
	 * Restituisce l'interfaccia di riferimento.
	 */
	@Override
	public final Class<?> getProxyInterface() {
		// Final, so subclasses always report the interface given at construction.
		return proxyInterface;
	}


}
