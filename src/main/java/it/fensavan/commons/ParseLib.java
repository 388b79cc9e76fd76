package it.fensavan.commons;

import java.math.BigDecimal;
import java.sql.Time;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * La libreria definisce metodi per serializzare / parsificare oggetti da e verso stringhe.<br />
 *
 * I seguenti tipi di dato sono supportati: <code>String, Byte, Short, Integer, Long, Float, Double, BigDecimal, Time, Date, Character, Boolean, Class</code>.<br />
 * Per quanto riguarda l'oggetto <code>Time</code>, in fase di parsificazione, usiamo un pattern di data standard: <code>ParseLib.DD_MM_YYYY_HH_MM = "dd/MM/yyyy HH:mm";</code>
 * In fase di rappresentazione di in oggetto <code>Time</code>, secondo lo standard <code>SQL</code>, viene incluso solo la porzione <i>Ore:Minuti</i>.
 *
 * Possiamo definire un oggetto di questo tipo in modo affordable.<br />
 * <li>
 * <pre>
 * Integer numberAsInteger = ParseLib.parse("10000", Integer.class);
 * BigDecimal numberAsBigDecimal = ParseLib.parse("10.5", BigDecimal.class);
 * Date dateAsDate = ParseLib.parse("10/10/2015", Date.class);
 * Time timeAsTime = ParseLib.parse("11:11", Time.class);
 * </pre>
 * </li>
 *
 * E' possibile ottenere la rappresentazione in formato <code>String</code> in modo facile.
 *
 * <pre>
 * String asString = ParseLib.format( (Object) new Integer(10) );
 * </pre>
 */
public final class ParseLib {

    private ParseLib () {
    }

    /**
     * Questo metodo permette di costruire un oggetto di tipo <code>T</code>. Viene assegnato come valore di ritorno all'oggetto in questione.
     *
     * @param str
     * @param type
     * @return
     * @throws ParseException
     */
    public static <T> T parse(String str, Class<T> type) throws ParseException {
        Validate.notNull( type );
        return (T) parseObject( str, type );
    }

    private static final String DD_MM_YYYY_HH_MM = "dd/MM/yyyy HH:mm";
    private static final String DATE_01_01_1970 = "01/01/1970 ";
    private static final String HH_MM = "HH:mm";


    private static Object parseObject(String str, Class< ? > type) throws ParseException {
        Validate.notNull( type );
        if (type.equals( String.class )) {
            if (StringLib.isBlank( str ))
                return null;
            return str;

        } else if (type.equals( Byte.class )) {
            if (StringLib.isBlank( str ))
                return null;
            try {
                return Byte.valueOf( str, 10 );
            } catch (Exception ex) {
                throw new ParseException( ex );
            }
        } else if (type.equals( Short.class )) {
            if (StringLib.isBlank( str ))
                return null;
            try {
                return Short.valueOf( str, 10 );
            } catch (Exception ex) {
                throw new ParseException( ex );
            }
        } else if (type.equals( Integer.class )) {
            if (StringLib.isBlank( str ))
                return null;
            try {
                return Integer.valueOf( str, 10 );
            } catch (Exception ex) {
                throw new ParseException( ex );
            }
        } else if (type.equals( Long.class )) {
            if (StringLib.isBlank( str ))
                return null;
            try {
                return Long.valueOf( str, 10 );
            } catch (Exception ex) {
                throw new ParseException( ex );
            }
        } else if (type.equals( Float.class )) {
            if (StringLib.isBlank( str ))
                return null;
            try {
                return Float.valueOf( str );
            } catch (Exception ex) {
                throw new ParseException( ex );
            }
        } else if (type.equals( Double.class )) {
            if (StringLib.isBlank( str ))
                return null;
            try {
                return Double.valueOf( str );
            } catch (Exception ex) {
                throw new ParseException( ex );
            }
        } else if (CommonsLib.isDescendant( type, BigDecimal.class )) {
            if (StringLib.isBlank( str ))
                return null;
            try {
                return new BigDecimal( str );
            } catch (Exception ex) {
                throw new ParseException( ex );
            }
        } else if (CommonsLib.isDescendant( type, Time.class )) {
            if (StringLib.isBlank( str ))
                return null;
            try {
                // setto la data al giorno "01/01/1970" : ho una data BASE e ci aggancio l'ora estratta
                final SimpleDateFormat sdf = new SimpleDateFormat( DD_MM_YYYY_HH_MM );
                sdf.setLenient( false ); // niente overflow !
                final Date on1970Jan1 = sdf.parse( DATE_01_01_1970 + str );
                return new Time( on1970Jan1.getTime() );
            } catch (Exception ex) {
                throw new ParseException( ex );
            }
        } else if (CommonsLib.isDescendant( type, Date.class )) {
            if (StringLib.isBlank( str ))
                return null;
            try {
                return DateLib.parse( str );
            } catch (Exception ex) {
                throw new ParseException( ex );
            }
        } else if (type.equals( Boolean.class )) {
            if (StringLib.isBlank( str ))
                return null;
            try {
                return Boolean.valueOf( str );
            } catch (Exception ex) {
                throw new ParseException( ex );
            }
        } else if (type.equals( Character.class )) {
            if (StringLib.isBlank( str ))
                return null;
            if (str.length() != 1)
                throw new ParseException();
            return str.charAt( 0 );
        } else if (type.equals( Class.class )) {
            if (StringLib.isBlank( str ))
                return null;
            try {
                return Class.forName( str );
            } catch (Exception ex) {
                throw new ParseException( ex );
            }
        }

        throw new ParseException( "Tipo di dato non consentito " + type );
    }

    /**
     * Questo metodo permette di ottenere la rappresentazione <code>String</code> di un oggetto.
     *
     * @param o
     * @return
     */
    public static String format(Object o) {
        if (o == null)
            return null;

        final Class< ? > type = o.getClass();

        if (type.equals( String.class )) {
            return (String) o;

        } else if (type.equals( Byte.class )) {
            return Byte.toString( (Byte) o );
        } else if (type.equals( Short.class )) {
            return Short.toString( (Short) o );
        } else if (type.equals( Integer.class )) {
            return Integer.toString( (Integer) o );
        } else if (type.equals( Long.class )) {
            return Long.toString( (Long) o );
        } else if (type.equals( Float.class )) {
            return Float.toString( (Float) o );
        } else if (type.equals( Double.class )) {
            return Double.toString( (Double) o );
        } else if (CommonsLib.isDescendant( type, BigDecimal.class )) {
            return o.toString();
        } else if (type.equals( Date.class )) {
            return DateLib.format( (Date) o );
        } else if (type.equals( Time.class )) {
            return DateLib.format( (Time) o, new SimpleDateFormat( HH_MM ) );
        } else if (type.equals( Boolean.class )) {
            return Boolean.toString( (Boolean) o );
        } else if (type.equals( Character.class )) {
            return Character.toString( (Character) o );
        } else if (type.equals( Class.class )) {
            return ((Class< ? >) o).getName();
        }

        throw new IllegalArgumentException( "Tipo di dato non consentito " + type );
    }

}
