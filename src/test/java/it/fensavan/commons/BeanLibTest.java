/*
 * Tests BeanLib's reflection helpers on a concrete class with a validating setter and a
 * getter-only method, and on interfaces that BeanLib.newInstance turns into proxy beans. The
 * checks cover which getter/setter pairs count as properties, how failures while reading or
 * writing are wrapped, copying between concrete beans and proxies, and how proxies handle
 * non-accessor methods, primitive defaults, null values and all-caps property names.
 */
package it.fensavan.commons;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

class BeanLibTest {

    public interface Named {
        String getName();
        void setName(String name);
    }

    /**
     * It extends Named, so property discovery on an interface is seen to include the inherited
     * name property.
     */
    public interface PersonBean extends Named {
        Integer getAge();
        void setAge(Integer age);
    }

    public interface Device {
        int getCount();
        void setCount(int count);
        boolean isActive();
        void setActive(boolean active);
        String getURL();
        void setURL(String url);
    }

    public static class Person {
        private String name;
        private Integer age;
        private String city = "Roma";

        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public Integer getAge() { return age; }
        /**
         * Rejecting negative ages gives the tests a setter that throws, so they can observe how
         * BeanLib wraps the failure.
         */
        public void setAge(Integer age) {
            if (age != null && age < 0) {
                throw new IllegalStateException("eta' negativa");
            }
            this.age = age;
        }
        public String getCity() { return city; }
        public void setCity(String city) { this.city = city; }
        /**
         * It has no setter, so BeanLib neither lists readOnly as a property nor lets it be
         * written.
         */
        public String getReadOnly() { return "r"; }
    }

    @Test
    void beanProperties() {
        assertEquals(Set.of("name", "age", "city"), Set.of(BeanLib.getPropertyNames(Person.class)));
        assertEquals(Set.of("name", "age"), Set.of(BeanLib.getPropertyNames(PersonBean.class)));
        assertTrue(BeanLib.existsProperty(Person.class, "age"));
        assertFalse(BeanLib.existsProperty(Person.class, "readOnly"));
        assertEquals(Integer.class, BeanLib.getPropertyClass(Person.class, "age"));
        assertNull(BeanLib.getPropertyClass(Person.class, "missing"));
        assertEquals("setName", BeanLib.getPropertyDescriptor(Person.class, "name").getWriteMethod().getName());

        Person person = new Person();
        BeanLib.setProperty(person, "name", "Anna");
        assertEquals("Anna", person.getName());
        assertEquals("Anna", BeanLib.getProperty(person, "name"));

        assertThrows(IllegalArgumentException.class, () -> BeanLib.setProperty(person, "readOnly", "x"));
        assertThrows(IllegalArgumentException.class, () -> BeanLib.getProperty(person, "missing"));
        BeanException ex = assertThrows(BeanException.class, () -> BeanLib.setProperty(person, "age", -1));
        // The setter's exception sits two causes deep: BeanException wraps an intermediate
        // exception, which wraps the IllegalStateException.
        assertEquals("eta' negativa", ex.getCause().getCause().getMessage());
    }

    @Test
    void beanCreationAndCopying() {
        PersonBean bean = BeanLib.newInstance(PersonBean.class);
        assertNull(bean.getName());
        bean.setName("Luca");
        bean.setAge(30);
        assertEquals("Luca", bean.getName());
        assertEquals(30, bean.getAge());
        // The proxy's toString returns the interface's Class.toString text.
        assertEquals("interface " + PersonBean.class.getName(), bean.toString());
        assertEquals(Map.of("name", "Luca", "age", 30), BeanLib.getMapOfBeanProperties(bean));

        // Only properties the source has are copied: PersonBean has no city, so city keeps its
        // field default.
        Person person = BeanLib.newInstanceAndFill(bean, Person.class);
        assertEquals("Luca", person.getName());
        assertEquals(30, person.getAge());
        assertEquals("Roma", person.getCity());
        assertEquals(Map.of("name", "Luca", "age", 30, "city", "Roma"), BeanLib.getMapOfBeanProperties(person));

        person.setAge(null);
        // A null age is copied as null instead of being skipped.
        PersonBean copy = BeanLib.newInstanceAndFill(person, PersonBean.class);
        assertEquals("Luca", copy.getName());
        assertNull(copy.getAge());

        Person target = BeanLib.newInstance(Person.class);
        bean.setAge(-5);
        // fill propagates the setter's rejection of -5 as a BeanException.
        assertThrows(BeanException.class, () -> BeanLib.fill(bean, target));
    }

    @Test
    void proxyBeanRejectsMethodsThatAreNoAccessors() {
        PersonBean bean = BeanLib.newInstance(PersonBean.class);
        // hashCode is neither a getter nor a setter, so the proxy throws a BeanException whose
        // message names the method.
        BeanException ex = assertThrows(BeanException.class, bean::hashCode);
        assertTrue(ex.getMessage().contains("hashCode"));
        bean.setName("x");
        // Setting name back to null removes it, so the property map ends up empty and holds no key
        // mapped to null.
        bean.setName(null);
        assertTrue(BeanLib.getMapOfBeanProperties(bean).isEmpty());
    }

    @Test
    void proxyBeanPrimitiveDefaultsAndAcronyms() {
        Device device = BeanLib.newInstance(Device.class);
        // Unset primitive properties read as 0 and false instead of failing on a missing value.
        assertEquals(0, device.getCount());
        assertFalse(device.isActive());
        device.setURL("http://localhost");
        assertEquals("http://localhost", device.getURL());
        // The key stays URL, exactly as it appears in getURL and setURL.
        assertEquals(Map.of("URL", "http://localhost"), BeanLib.getMapOfBeanProperties(device));
    }

}
