/*
 * An invocation handler that can report which interface its proxy was created for and can be
 * serialized.
 */
package it.fensavan.commons;

import java.io.Serializable;
import java.lang.reflect.InvocationHandler;

/**
 * Questo <em>InvocationHandler</em> rende possibile conoscere l'interfaccio
 * denominativa del proxy al quale fa riferimento. 
 *
 */
public interface IntrospectableInvocationHandler extends InvocationHandler, Serializable {

	Class<?> getProxyInterface();
}
