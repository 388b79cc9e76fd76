/*
 * Builds a dynamic proxy from a handler whose superclass constructor receives the interface to
 * implement, and checks that calls on the proxy reach the handler's invoke method.
 */
package it.fensavan.commons;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Method;

import org.junit.jupiter.api.Test;

class ProxyLibTest {

    public interface Greeter {
        String greet(String name);
    }

    static class GreeterHandler extends IntrospectableInvocationHandlerSupport {

        private static final long serialVersionUID = 1L;

        GreeterHandler() {
            super(Greeter.class);
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            // Joins the method name and the first argument, so greet("Anna") yields "greet Anna".
            return method.getName() + " " + args[0];
        }
    }

    @Test
    void newProxyImplementsTheHandlerInterface() {
        Greeter greeter = (Greeter) ProxyLib.newProxy(new GreeterHandler());
        assertEquals("greet Anna", greeter.greet("Anna"));
        // A null interface is rejected when the handler is constructed.
        assertThrows(IllegalArgumentException.class, () -> new IntrospectableInvocationHandlerSupport(null) {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                return null;
            }
        });
    }

}
