/*
 * Guard methods check an argument, return normally when it passes and throw
 * IllegalArgumentException when it fails. Each check has a bare form, which throws with no
 * message, and a form that takes a message. That message is null for no text, plain text, or
 * "$name", which fills one of the templates below with the name. Arrays, collections, maps and
 * strings fail on null as well as on empty, but the noNullElements methods accept a null container
 * and inspect only its elements.
 */
package it.fensavan.commons;

import java.util.Collection;
import java.util.Map;

// Messages starting with "$" are taken as the parameter name and expanded into a standard message.
public final class Validate {
  /**
   * The %s receives the text after the "$". For example, "$userId" yields: Il parametro "userId"
   * deve essere diverso da null.
   */
  private static final String MESSAGE_PARAM_NULL = "Il parametro \"%s\" deve essere diverso da null";
  private static final String MESSAGE_PARAM_EMPTY = "Il parametro \"%s\" deve essere diverso da null e contenere almeno un elemento";
  private static final String MESSAGE_STRING_EMPTY = "Il parametro \"%s\" deve essere diverso da null e contenere almeno un carattere";
  private static final String MESSAGE_STRING_BLANK = "Il parametro \"%s\" deve essere diverso da null e contenere almeno un carattere non blank";
  /**
   * The %d receives the zero-based position of the first null element found.
   */
  private static final String MESSAGE_PARAM_NULL_ELEMENTS = "Il parametro \"%s\" contiene un elemento null alla posizione %d";
  
  /**
   * The private constructor stops instantiation, since every member is static.
   */
  private Validate() {
  }

  public static void isTrue(final boolean expression) {
    if (!expression) {
      throw new IllegalArgumentException();
    }
  }
  
  /**
   * Here the message is a format string applied to args, unlike the message overloads below that
   * use plain text verbatim. A malformed pattern makes String.format throw its own
   * IllegalFormatException, a subclass of IllegalArgumentException, carrying the formatter's text
   * instead.
   */
  public static void isTrue(final boolean expression, final String message, final Object... args) {
    if (!expression) {
      if (message == null) {
        throw new IllegalArgumentException();
      } else {
        throw new IllegalArgumentException(String.format(message, args));
      }
    }
  }

  public static void notNull(final Object object) {
    if (object == null) {
      throw new IllegalArgumentException();
    }
  }
  
  /**
   * A plain message is passed through unformatted, so any % signs appear exactly as written.
   */
  public static void notNull(final Object object, final String message) {
    if (object == null) {
      if (message == null) {
        throw new IllegalArgumentException();
      } else if (message.startsWith("$")) {
        // substring(1) drops only the leading "$", so a message of just "$" produces a template
        // with an empty name between the quotes.
        final String argumentName = message.substring(1);
        throw new IllegalArgumentException(String.format(MESSAGE_PARAM_NULL, argumentName));
      } else {
        throw new IllegalArgumentException(message);
      }
    }
  }

  public static void notEmpty(final Object[] array) {
    if (array == null || array.length == 0) {
      throw new IllegalArgumentException();
    }
  }
  
  /**
   * Arrays, collections and maps share MESSAGE_PARAM_EMPTY, which speaks of elements, while the
   * string checks use their own character-based templates.
   */
  public static void notEmpty(final Object[] array, final String message) {
    if (array == null || array.length == 0) {
      if (message == null) {
        throw new IllegalArgumentException();
      } else if (message.startsWith("$")) {
        final String argumentName = message.substring(1);
        throw new IllegalArgumentException(String.format(MESSAGE_PARAM_EMPTY, argumentName));
      } else {
        throw new IllegalArgumentException(message);
      }
    }
  }

  public static void notEmpty(final Collection<?> collection) {
    if (collection == null || collection.isEmpty()) {
      throw new IllegalArgumentException();
    }
  }
  
  public static void notEmpty(final Collection<?> collection, final String message) {
    if (collection == null || collection.isEmpty()) {
      if (message == null) {
        throw new IllegalArgumentException();
      } else if (message.startsWith("$")) {
        final String argumentName = message.substring(1);
        throw new IllegalArgumentException(String.format(MESSAGE_PARAM_EMPTY, argumentName));
      } else {
        throw new IllegalArgumentException(message);
      }
    }
  }

  public static void notEmpty(final Map<?, ?> map) {
    if (map == null || map.isEmpty()) {
      throw new IllegalArgumentException();
    }
  }

  public static void notEmpty(final Map<?, ?> map, final String message) {
    if (map == null || map.isEmpty()) {
      if (message == null) {
        throw new IllegalArgumentException();
      } else if (message.startsWith("$")) {
        final String argumentName = message.substring(1);
        throw new IllegalArgumentException(String.format(MESSAGE_PARAM_EMPTY, argumentName));
      } else {
        throw new IllegalArgumentException(message);
      }
    }
  }

  public static void notEmpty(final String string) {
    if (string == null || string.isEmpty()) {
      throw new IllegalArgumentException();
    }
  }

  public static void notEmpty(final String string, final String message) {
    // Only null or length zero fails here, so " " passes; use notBlank to reject whitespace.
    if (string == null || string.isEmpty()) {
      if (message == null) {
        throw new IllegalArgumentException();
      } else if (message.startsWith("$")) {
        final String argumentName = message.substring(1);
        throw new IllegalArgumentException(String.format(MESSAGE_STRING_EMPTY, argumentName));
      } else {
        throw new IllegalArgumentException(message);
      }
    }
  }
  
  public static void notBlank(final String string) {
    // trim removes characters up to U+0020, so "  \t" fails, while a string holding only U+00A0
    // survives trim and passes.
    if (string == null || string.trim().isEmpty()) {
      throw new IllegalArgumentException();
    }
  }
  
  public static void notBlank(final String string, final String message) {
    if (string == null || string.trim().isEmpty()) {
      if (message == null) {
        throw new IllegalArgumentException();
      } else if (message.startsWith("$")) {
        final String argumentName = message.substring(1);
        throw new IllegalArgumentException(String.format(MESSAGE_STRING_BLANK, argumentName));
      } else {
        throw new IllegalArgumentException(message);
      }
    }
  }
  
  /**
   * A null array passes silently; callers that must reject it pair this with notNull.
   */
  public static void noNullElements(final Object[] array) {
    if (array != null) {
      for (final Object object : array) {
        if (object == null) {
          throw new IllegalArgumentException();
        }
      }
    }
  }

  public static void noNullElements(final Object[] array, final String message) {
    if (array != null) {
      // index counts the elements before the current one, so for {"a", null} the message reports
      // position 1.
      int index = 0;
      for (final Object object : array) {
        if (object == null) {
          if (message == null) {
            throw new IllegalArgumentException();
          } else if (message.startsWith("$")) {
            final String argumentName = message.substring(1);
            throw new IllegalArgumentException(String.format(MESSAGE_PARAM_NULL_ELEMENTS, argumentName, index));
          } else {
            // A plain message is used as a format with the index as its only argument, e.g.
            // "element %d missing" becomes "element 1 missing". Any literal % in it must be
            // doubled.
            throw new IllegalArgumentException(String.format(message, index));
          }
        }
        index++;
      }
    }
  }
  
  public static void noNullElements(final Collection<?> collection) {
    if (collection != null) {
      for (final Object object : collection) {
        if (object == null) {
          throw new IllegalArgumentException();
        }
      }
    }
  }
  
  public static void noNullElements(final Collection<?> collection, final String message) {
    if (collection != null) {
      // The index follows the collection's iteration order, so it is a real position only for
      // ordered collections such as a List. For a HashSet it is just the count of elements visited
      // before the null.
      int index = 0;
      for (final Object object : collection) {
        if (object == null) {
          if (message == null) {
            throw new IllegalArgumentException();
          } else if (message.startsWith("$")) {
            final String argumentName = message.substring(1);
            throw new IllegalArgumentException(String.format(MESSAGE_PARAM_NULL_ELEMENTS, argumentName, index));
          } else {
            throw new IllegalArgumentException(String.format(message, index));
          }
        }
        index++;
      }
    }
  }
}
