/*
 * Date and time utilities over java.util.Date and java.sql.Time, driven by the DAY, HOUR, MINUTE
 * and SECOND selectors. trunc and round map each selector to a cascade of Calendar fields to
 * reset; add and between map it to one Calendar field or one millisecond divisor. Any other int
 * throws IllegalArgumentException. Calendars are created in the default time zone, so results
 * depend on it. Range helpers treat a null bound as unbounded, and intersection replaces nulls
 * with MIN_DATE and MAX_DATE while comparing. findEaster computes a day by arithmetic, and
 * isEaster compares only year, month and day against it.
 */
package it.fensavan.commons;

import java.sql.Time;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Gestisce le operazioni sulla data e l'ora.<br />
 * 
 * I metodi che ricevono un "field" leggono un intero che rappresenta la porzione <br />
 * della data coinvolta nell'operazione.
 * Tali valori permessi sono: DAY=-1, HOUR=-2, MINUTE=-3, SECOND=-4.
 * 
 * Es.
 * <pre>
 * trunc(date, DAY);
 * </pre>
 * tronca la data al giorno.
 * 
 */
public final class DateLib {
	
	/**
	 * Being negative, these never coincide with a Calendar field constant, so passing
	 * Calendar.HOUR by mistake lands in the default branch and throws.
	 */
	public static final int DAY    		= -1;
	public static final int HOUR   		= -2;
	public static final int MINUTE 		= -3;
	public static final int SECOND 		= -4;
	
	private static final String DEFAULT_DATE_FORMAT = "dd/MM/yyyy";
	
	/**
	 * Regular expressions matching one or two M, one or two d and one to four y, used to widen
	 * locale patterns to fixed-width fields.
	 */
	private static final String M_1_2 = "M{1,2}";
	private static final String D_1_2 = "d{1,2}";
	private static final String Y_1_4 = "y{1,4}";
	private static final String MM = "MM";
	private static final String DD = "dd";
	private static final String YYYY = "yyyy";

	/**
	 * Fixed unit lengths used as divisors in between; a day is taken as exactly 24 hours, which
	 * holds because between works on offset-adjusted wall-clock millis.
	 */
	private static final long MILLISECS_PER_SECOND = 1000;
	private static final long MILLISECS_PER_MINUTE = 60*MILLISECS_PER_SECOND;
	private static final long MILLISECS_PER_HOUR = 60*MILLISECS_PER_MINUTE;
	private static final long MILLISECS_PER_DAY = 24*MILLISECS_PER_HOUR;
	
	private DateLib() { 
		// Constructor privato
	}
	
	/**
	 * Restituisce il pattern standard dei formati accettati dalla locale.
	 * 
	 * @param locale
	 * 			locale locale in formato.
	 * @return
	 * 			String il pattern standard (setta i pattern alfanumerici con il relativo numero di cifre).
	 */
	public static String getDefaultPattern(Locale locale) {
		// The locale's SHORT date style gives a pattern whose fields may have variable widths.
		SimpleDateFormat dateFormat = (SimpleDateFormat)DateFormat.getDateInstance(DateFormat.SHORT, locale);
		String pattern = dateFormat.toPattern();
		
		// Each letter is widened independently: a pattern such as M/d/yy becomes MM/dd/yyyy and
		// dd.MM.yy becomes dd.MM.yyyy, while fields already at full width are rewritten to the
		// same text.
		pattern = pattern.replaceAll(M_1_2, MM);
		pattern = pattern.replaceAll(D_1_2, DD);
		pattern = pattern.replaceAll(Y_1_4, YYYY);
		
		return pattern;
	}
	
	/**
	 * Formatta una data nel formato (dd/MM/yyyy).
	 * 
	 * @param date
	 * 			Date data da formattare.
	 * @return
	 * 			String la data formattata.
	 */
	public static String format(Date date) {
		Validate.notNull(date);
		
		// A new SimpleDateFormat is built on each call because instances keep mutable state
		// between uses.
		return new SimpleDateFormat(DEFAULT_DATE_FORMAT).format(date);
	}
	
	/**
	 * Formatta una data nel formato specificato.
	 * 
	 * @param date
	 * 			data data da formattare.
	 * @param pattern
	 * 			pattern pattern del formato della data, pattern verificati la locale.
	 * @param locale
	 * 			locale formato della data.
	 * @return
	 * 			String la data formattata.
	 */
	public static String format(Date date, String pattern, Locale locale) {
		Validate.notNull(date);
		Validate.notNull(pattern);
		return new SimpleDateFormat(pattern, locale).format(date);
	}
	
	/**
	 * Formatta una data nel formato specificato.
	 * 
	 * @param date
	 * 			data data da formattare.
	 * @param dateFormat
	 * 			dateFormat formato della data.
	 * @return
	 * 			String la data formattata.
	 */
	public static String format(Date date, DateFormat dateFormat) {
		Validate.notNull(date);
		Validate.notNull(dateFormat);
		return dateFormat.format(date);
	}
	
	/**
	 * Recupera la data  dalla stringa in formato (dd/MM/yyyy).
	 * 
	 * @param string
	 * 			String stringa da formattare.
	 * @exception
	 * 			ParseException quando il formato non è valido.
	 * @return Date.
	 * 			La data formattata.
	 */
	public static Date parse(String string) throws ParseException {
		Validate.notNull(string);
		
		SimpleDateFormat dateFormat = new SimpleDateFormat(DEFAULT_DATE_FORMAT);
		// Strict parsing rejects impossible input such as day 31 of month 02 instead of rolling it
		// forward into March.
		dateFormat.setLenient(false);
		return dateFormat.parse(string);
	}
	
	/**
	 * Recuepra la data dalla stringa nel formato specificato.
	 * 
	 * @param string
	 * 			String stringa da formattare.
	 * @param pattern
	 * 			String pattern formato della data.
	 * @param locale
	 * 			Locale la locale validatrice.
	 * @return
	 * 			Date data formattata.
	 * @throws ParseException
	 * 			quando il formato non è valido.
	 */
	public static Date parse(String string, String pattern, Locale locale) throws ParseException {
		Validate.notNull(string);
		Validate.notNull(pattern);
		
		SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, locale);
		dateFormat.setLenient(false);
		return dateFormat.parse(string);
	}
	
	/**
	 * Recupera la data dalla stringa nel formato specificato.
	 * 
	 * @param string
	 * 			String stringa da formattare.
	 * @param dateFormat
	 * 			DateFormat formato della data.
	 * @return
	 * 			Date la data formattata.
	 * @throws ParseException
	 * Quando il formato non è valido.
	 */
	public static Date parse(String string, DateFormat dateFormat) throws ParseException {
		Validate.notNull(string);
		Validate.notNull(dateFormat);
		// Leniency and time zone are whatever the caller configured on dateFormat.
		return dateFormat.parse(string);		
	}
	
	/**
	 * Disegna una data dai parametri passati.
	 * 
	 * @param year
	 * 			int anno (cifre).
	 * @param month
	 * 			int mese (cifre da 1 a 12).
	 * @param day
	 * 			int giorno (cifre).
	 * @return
	 * 			Date data disegnata
	 */
	public static Date getDate(int year, int month, int day) {
		// Calendar months are zero-based, hence month-1, and the time fields are zero, so the
		// result is local midnight. Out-of-range values roll over on the default lenient calendar,
		// e.g. month 13 gives January of the following year.
		Calendar calendar = new GregorianCalendar(year, month-1, day);
		return calendar.getTime();
	}
	
	/**
	 * Disegna una data tra i parametri passati.
	 * 
	 * @param year
	 * 			int anno (cifre).
	 * @param month
	 * 			int mese (cifre da 1 a 12).
	 * @param day
	 * 			int giorno (cifre).
	 * @param hour
	 * 			int ora (cifre).
	 * @param minute
	 * 			int minuto (cifre).
	 * @param second
	 * 			int second (cifre).
	 * @return
	 * 			Date date data recuerata.
	 */
	public static Date getDate(int year, int month, int day, int hour, int minute, int second) {
		// Same month shift; milliseconds are zero and the fields are read in the default time
		// zone.
		Calendar calendar = new GregorianCalendar(year, month-1, day, hour, minute, second);
		return calendar.getTime();
	}
	
	/**
	 * Recupera la date dai parametri passati.
	 * 
	 * @param year
	 * 			int anno (cifre).
	 * @param month
	 * 			int mese (cifre da 1 a 12).
	 * @param day
	 * 			int giorno (cifre).
	 * @param time
	 * 			Time tempo.
	 * @return
	 * 			Date data.
	 */
	public static Date getDate(int year, int month, int day, Time time) {
		Calendar calendar = new GregorianCalendar();
		// Starting from the Time keeps its hour, minute, second and millisecond; only year, month
		// and day are then overwritten.
		calendar.setTime(time);
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month-1);
		calendar.set(Calendar.DAY_OF_MONTH, day);

		return calendar.getTime();
	}
	
	/**
	 * Recupera la Date dai parametri passati.
	 * 
	 * @param date
	 * 			data Date.
	 * @param time
	 * 			Time tempo.
	 * @return
	 * 			Data .
	 */
	public static Date getDate(Date date, Time time) {
		Calendar dateCalendar = new GregorianCalendar();
		// Only year, month and day of date are read; its time of day is discarded in favour of
		// time's.
		dateCalendar.setTime(date);
		
		Calendar calendar = new GregorianCalendar();
		calendar.setTime(time);
		calendar.set(Calendar.YEAR, dateCalendar.get(Calendar.YEAR));
		calendar.set(Calendar.MONTH, dateCalendar.get(Calendar.MONTH));
		calendar.set(Calendar.DAY_OF_MONTH, dateCalendar.get(Calendar.DAY_OF_MONTH));

		return calendar.getTime();
	}
	
	/**
	 * Recupera il tempo dai parametri passati.
	 * 
	 * @param hour
	 * 			int ora (cifre).
	 * @param minute
	 * 			int minuto (cifre).
	 * @param second
	 * 			int secondi (cifre).
	 * @return
	 * 			Time ora.
	 */
	public static Time getTime(int hour, int minute, int second) {
		// The time is anchored to 1 January 1970 local time, so the underlying millis depend on
		// the default zone; milliseconds are zero.
		Calendar calendar = new GregorianCalendar(1970, Calendar.JANUARY, 1, hour, minute, second);
		return new Time(calendar.getTimeInMillis());
	}
	
	/**
	 * Recupera il tiempo dai parametri passati.
	 * 
	 * @param date
	 * 			data Date.
	 * @return
	 * 			Time tiempo.
	 */
	public static Time getTime(Date date) {
		Validate.notNull(date);
		
		// The full instant is kept, date part included; Time only hides it when printed, so
		// comparisons between Time values still see it.
		return new Time(date.getTime());
	}
	
	/**
	 * Tronca la data al "field".
	 * 
	 * @param date
	 * 			data Date data da tagliare.
	 * @param field
	 * 			field int field coinvolto (DAY=-1, HOUR=-2, MINUTE=-3, SECOND=-4).
	 * @return
	 * 			Date data tagliata.
	 */
	public static Date trunc(Date date, int field) {
		Validate.notNull(date);
		Calendar calendar = new GregorianCalendar();
		calendar.setTime(date);
		
		// The private overload mutates the calendar in place.
		trunc(calendar, field);
		
		return calendar.getTime();
	}
	
	/**
	 * Each case zeroes every field finer than the selected one; e.g. 10:47:33.250 becomes
	 * 10:00:00.000 with HOUR and 00:00:00.000 of the same day with DAY.
	 */
	private static void trunc(Calendar calendar, int field) {
		switch (field) {
			case SECOND :
				calendar.set(Calendar.MILLISECOND, 0);
				break;
			case MINUTE :
				calendar.set(Calendar.SECOND, 0);
				calendar.set(Calendar.MILLISECOND, 0);
				break;
			case HOUR :
				calendar.set(Calendar.MINUTE, 0);
				calendar.set(Calendar.SECOND, 0);
				calendar.set(Calendar.MILLISECOND, 0);
				break;
			case DAY :
				calendar.set(Calendar.HOUR_OF_DAY, 0);
				calendar.set(Calendar.MINUTE, 0);
				calendar.set(Calendar.SECOND, 0);
				calendar.set(Calendar.MILLISECOND, 0);
				break;
			default : 
				throw new IllegalArgumentException();
		}
	}
	
	/**
	 * Arrotonda la data al "field".
	 * 
	 * @param date
	 * 			data Date data da arrotondare.
	 * @param field
	 * 			field int field coinvolto (DAY=-1, HOUR=-2, MINUTE=-3, SECOND=-4).
	 * @return
	 * 			Date data arrotondata.
	 */
	public static Date round(Date date, int field) {
		Validate.notNull(date);
		
		Calendar calendar = new GregorianCalendar();
		calendar.setTime(date);
		
		round(calendar, field);
		
		return calendar.getTime();
	}
	
	/**
	 * Adds half of the selected unit, letting the calendar carry into the next unit, then zeroes
	 * the finer fields as trunc does. With HOUR, 10:29:59 becomes 10:59:59 and truncates to 10:00,
	 * while 10:30:00 becomes 11:00 and stays there; exactly half a unit rounds up.
	 */
	private static void round(Calendar calendar, int field) {
		switch (field) {
			case SECOND :
				calendar.add(Calendar.MILLISECOND, 500);
				calendar.set(Calendar.MILLISECOND, 0);
				break;
			case MINUTE :
				calendar.add(Calendar.SECOND, 30);
				calendar.set(Calendar.SECOND, 0);
				calendar.set(Calendar.MILLISECOND, 0);
				break;
			case HOUR :
				calendar.add(Calendar.MINUTE, 30);
				calendar.set(Calendar.MINUTE, 0);
				calendar.set(Calendar.SECOND, 0);
				calendar.set(Calendar.MILLISECOND, 0);
				break;
			case DAY :
				// Twelve hours added to a time at or after noon crosses midnight, so such times
				// round to the following day.
				calendar.add(Calendar.HOUR_OF_DAY, 12);
				calendar.set(Calendar.HOUR_OF_DAY, 0);
				calendar.set(Calendar.MINUTE, 0);
				calendar.set(Calendar.SECOND, 0);
				calendar.set(Calendar.MILLISECOND, 0);
				break;
			default : 
				throw new IllegalArgumentException();
		}
	}
	
	/**
	 * Aggiunge dati alla data sul field.
	 * 
	 * @param date
	 * 			Data date da aggiungere.
	 * @param field
	 * 			Field int field coinvolto (DAY=-1, HOUR=-2, MINUTE=-3, SECOND=-4).
	 * @param amount
	 * 			amount int dati da agiungere.
	 * @return
	 * 			Date data risultante.
	 */
	public static Date add(Date date, int field, int amount) {
		Validate.notNull(date);
		Calendar calendar = new GregorianCalendar();
		calendar.setTime(date);
		// Negative amounts subtract, and Calendar.add carries across month and year ends; e.g. 1
		// DAY added to the last day of a month gives the first of the next.
		switch (field) {
			case SECOND :
				calendar.add(Calendar.SECOND, amount);
				break;
			case MINUTE :
				calendar.add(Calendar.MINUTE, amount);
				break;
			case HOUR :
				calendar.add(Calendar.HOUR_OF_DAY, amount);
				break;
			case DAY :
				calendar.add(Calendar.DAY_OF_MONTH, amount);
				break;
			default : 
				throw new IllegalArgumentException();
		}
		return calendar.getTime();
	}
	
	/**
	 * Recupera la differenza tra due date in "field".
	 * 
	 * @param startDate
	 * 			startDate Date inizio dell'intervallo.
	 * @param endDate
	 * 			endDate Date fine dell'intervallo.
	 * @param field
	 * 			field int field coinvolto (DAY=-1, HOUR=-2, MINUTE=-3, SECOND=-4).
	 * @return
	 * 			int differenza in "field" tra le date.
	 */
	public static int between(Date startDate, Date endDate, int field) {
		Validate.notNull(startDate);
		Validate.notNull(endDate);

		Calendar start = Calendar.getInstance(); 
		start.setTime(startDate);
		
		Calendar end = Calendar.getInstance(); 
		end.setTime(endDate);
		
		// Each instant is shifted by its own zone offset, daylight saving included, so the
		// difference is in local wall-clock time and a day spanning a clock change still counts as
		// 24 hours.
		long startL = start.getTimeInMillis() + start.getTimeZone().getOffset(start.getTimeInMillis());
		long endL = end.getTimeInMillis() + end.getTimeZone().getOffset(end.getTimeInMillis());
		
		long divisor;
		switch (field) {
    		case SECOND :
    			divisor = MILLISECS_PER_SECOND;
    			break; 
    		case MINUTE :
    			divisor = MILLISECS_PER_MINUTE;
    			break; 
    		case HOUR :
    			divisor = MILLISECS_PER_HOUR;
    			break; 
    		case DAY :
    			divisor = MILLISECS_PER_DAY;
    			break; 
			default : 
				throw new IllegalArgumentException();
		}
				
		// Long division truncates toward zero before the cast to int: 23 hours with DAY gives 0,
		// and an end before the start gives zero or a negative count.
		return (int)((endL - startL) / divisor);
	}
	
	/**
	 * Restotuisce l'assoluto dell'ora (senza tempo).
	 * 
	 * @return
	 * 			Date data del giorno.
	 */
	public static Date today() {
		// The current instant truncated to local midnight.
		return trunc(new Date(), DAY);
	}
	
	/**
	 * Restituuisce la fine della giornata.
	 * 
	 * @param date
	 * 			Date la data coinvolta.
	 * @return
	 * 			Date 23:59:59,999 (ms prima di mezzanotte) della data coinvolta.
	 */
	public static Date endOfDay(Date date) {
		Validate.notNull(date);
		
		Calendar calendar = new GregorianCalendar();
		calendar.setTime(date);
		
		// Going to midnight, adding one day and stepping back one millisecond lands on the last
		// millisecond of the same day even at month ends: the last day of a month goes to the
		// first of the next at 00:00, then back to 23:59:59.999.
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		
		calendar.add(Calendar.DAY_OF_MONTH, 1);
		calendar.add(Calendar.MILLISECOND, -1);
		
		return calendar.getTime();
	}
	
	/**
	 * Recupera e numero di giorni tra due date.
	 * 
	 * @param startDate
	 * 			Date inizio intervallo.
	 * @param endDate
	 * 			Date fine intervallo.
	 * @return
	 * 			int differenza di giorni tra le due date.
	 */
	public static int daysBetween(Date startDate, Date endDate) {
		// Truncating first counts calendar days crossed: 23:00 to 01:00 the next day gives 1,
		// whereas between on the raw values would give 0.
		Date t1 = trunc(startDate, DAY);
		Date t2 = trunc(endDate, DAY);
		return between(t1, t2, DAY);
	}
	
	/**
	 * Valida un range di date.
	 * 
	 * @param startDate
	 * 			Date start data di start.
	 * @param endDate
	 * 			Date end data da endare.
	 * @return
	 * 			boolean data valida o meno.
	 */
	public static boolean isValidRange(Date startDate, Date endDate) {
		// A null bound is unbounded, so any null makes the range valid; equal dates form a valid
		// one-instant range.
		return startDate == null || endDate == null || !startDate.after(endDate);
	}
	
	/**
	 * Verifica se data è ricompresa negl'estremi inclusi).<br />
	 * null viene considerato +-infnito.<br />
	 * Una data successiva/precedente ad endDate/startDate rispettivamente è considerata implicitamente fuori dal range (nullo = è un estremo del range illimitato).
	 * 
	 * @param date
	 * 			date da verificare.
	 * @param startDate
	 * 			startDate inizio del range (null = è un estremo del range illimitato).
	 * @param endDate
	 * 			endDate fine  del range (null = è un estremo del range illimitato).
	 * @return
	 * 			boolean vero se <code>date</code> è nel range da <code>startDate</code> a <code>endDate</code>.
	 * 
	 */
	public static boolean isInRange(Date date, Date startDate, Date endDate) {
		Validate.notNull(date);
		// An inverted range is treated as a caller error and throws instead of returning false.
		if(startDate != null && endDate != null && startDate.after(endDate)) {
			throw new IllegalArgumentException("Range di date non valido startDate=" + startDate + ", endDate=" + endDate);
		}
		// Both bounds are inclusive: a date equal to startDate or endDate is in range.
		if(startDate != null && date.before(startDate)) {
			return false;
		}
		return (endDate == null || !date.after(endDate));
	}

	/**
	 * Verifica se il periodo startDate1-endDate1 si intersechi con quello startDate2-endDate2.<br />
	 * null viene considerato +-infnito.<br />
	 * 
	 * @param startDate1
	 * 			startDate1 inizio intervallo 1 (null = è un estremo del range illimitato).
	 * @param endDate1
	 * 			endDate1 fine del range i1 (null = è un estremo del range illimitato).
	 * @param startDate2
	 * 			startDate2 inizio intervallo 2 (null = è un estremo del range illimitato).
	 * @param endDate2
	 * 			endDate2  fine del range i2 (null = è un estremo del range illimitato).
	 * @exception IllegalArgumentException
	 * 			quando il "range" è invalido.
	 * @return
	 * 			boolean true se i due intervalli si intersecano.
	 */
	public static boolean isIntersected(Date startDate1, Date endDate1, Date startDate2, Date endDate2) {
		// Delegates to intersection, so inverted intervals throw here too.
		return intersection(startDate1, endDate1, startDate2, endDate2) != null;
	}
	
	/**
	 * Sentinels that replace a null bound so the comparisons in intersection need no null checks;
	 * they are mapped back to null at the end. getDate builds them in the default time zone when
	 * the class is initialised.
	 */
	private static final Date MIN_DATE = DateLib.getDate(1000, 1, 1);
	private static final Date MAX_DATE = DateLib.getDate(3000, 1, 1);
	
	/**
	 * Restituisce l'intersezione temporale tra i due intervalli.<br />
	 * null viene considerato +-infnito.<br />
	 * Restituisce un array [startDateResult, endDateResult} nullo se non vi è intersezione. 
	 * 
	 * @param startDate1
	 * 			startDate1 inizio intervallo 1 (null = è un estremo del range illimitato).
	 * @param endDate1
	 * 			endDate1 fine del range i1 (null = è un estremo del range illimitato).
	 * @param startDate2
	 * 			startDate2 inizio intervallo 2 (null = è un estremo del range illimitato).
	 * @param endDate2
	 * 			endDate2  fine del range i2 (null = è un estremo del range illimitato).
	 * @exception IllegalArgumentException
	 * 			quando il "range" è invalido.
	 * @return
	 * 			Date[] l'intersezione, null se non vi è intersezione.
	 */
	public static Date[] intersection(Date startDate1, Date endDate1, Date startDate2, Date endDate2) {
		
		if(startDate1 != null && endDate1 != null && startDate1.after(endDate1)) {
			throw new IllegalArgumentException("Intervallo di date non valido startDate1=" + startDate1 + ", endDate1=" + endDate1);
		}
		if(startDate2 != null && endDate2 != null && startDate2.after(endDate2)) {
			throw new IllegalArgumentException("Intervallo di date non valido startDate2=" + startDate2 + ", endDate2=" + endDate2);
		}
		
		Date sd1 = startDate1 == null ? MIN_DATE : startDate1;
		Date ed1 = endDate1 == null ? MAX_DATE : endDate1;
		Date sd2 = startDate2 == null ? MIN_DATE : startDate2;
		Date ed2 = endDate2 == null ? MAX_DATE : endDate2;
		
		Date[] result;
		// Three cases by which interval starts first; the later start paired with the earlier end
		// forms the result. Because before is strict, intervals that only touch, with ed1 equal to
		// sd2, still intersect in that single instant.
		if(sd1.equals(sd2)) {
			result = new Date[]{sd1, ed1.before(ed2) ? ed1 : ed2};
		} else if(sd1.before(sd2)) {
			if(ed1.before(sd2)) {
				return null;
			}
			// e.g. [1 Mar, 10 Mar] with [5 Mar, open] gives [5 Mar, 10 Mar], since ed2 is MAX_DATE
			// and 10 Mar is before it.
			result = new Date[]{sd2, ed1.before(ed2) ? ed1 : ed2};
		} else {
			if(ed2.before(sd1)) {
				return null;
			}
			result = new Date[]{sd1, ed1.before(ed2) ? ed1 : ed2};
		}
		// Turning the sentinels back into null keeps open ends open; a real bound that exactly
		// equals a sentinel is reported as null as well.
		if(result[0].equals(MIN_DATE)) {
			result[0] = null;
		}
		if(result[1].equals(MAX_DATE)) {
			result[1] = null;
		}
		return result;
	}


	/**
	 * Verifica se la data è Pasqua.
	 * 
	 * @param date
	 * 			date da verificare.
	 * @return
	 * 			boolean true se la data è Pasqua.
	 */
	public static boolean isEaster(Date date) {
		Validate.notNull(date);
		
		Calendar calendar = new GregorianCalendar();
		
		calendar.setTime(date);
		int year = calendar.get(Calendar.YEAR);
		// Year, zero-based month and day are packed into one int, e.g. the 31st of March of year Y
		// gives Y*10000 + 2*100 + 31. Comparing packed days ignores the time of day, which differs
		// because findEaster keeps the current clock time.
		int dateYMD = year * 10000 
				+ calendar.get(Calendar.MONTH) * 100 
				+ calendar.get(Calendar.DAY_OF_MONTH);
		
		Date easter = findEaster(year);
		// Years outside 1573..2499 have no computed Easter, so no date in them is Easter.
		if (easter == null) {
			return false;
		}
		
		// The same calendar and the same year are reused, so both packed values use identical
		// encoding.
		calendar.setTime(easter);
		int easterYMD = year * 10000 
				+ calendar.get(Calendar.MONTH) * 100 
				+ calendar.get(Calendar.DAY_OF_MONTH);
				
		return easterYMD == dateYMD;
	}
	
	/**
	 * Calcola il giorno di Pasqua per l'anno passato.<br />
	 * Supporta il calendario la Chiesa A.D.
	 * 
	 * @param year
	 * 			year anno da verificare (1573 <= x <= 2499).
	 * @return
	 * 			Date il giorno di Pasqua per l'anno specificato (null se l'anno non è supportaato).
	 */
	public static Date findEaster(int year)  {

		if (year >= 1573 && year <= 2499) {
			// a, b and c are the year modulo 19, 4 and 7; m and n are century-dependent constants
			// chosen by the range tests below.
			int a = year % 19;
			int b = year % 4;
			int c = year % 7; 

			int m = 0;
			int n = 0;

			// Before the Gregorian reform the calendar holds Julian dates, which take these constants.
			if (year <= 1582) {
				m = 15;
				n = 6;
			}
			if (year >= 1583 && year <= 1699) {
				m = 22;
				n = 2;
			} 
			if (year >= 1700 && year <= 1799) {
				m = 23;
				n = 3;
			}

			if (year >= 1800 && year <= 1899) {
				m = 23;
				n = 4;
			}

			if (year >= 1900 && year <= 2099) {
				m = 24;
				n = 5;
			}

			if (year >= 2100 && year <= 2199) {
				m = 24;
				n = 6;
			} 

			if (year >= 2200 && year <= 2299) {
				m = 25;
				n = 0;
			}

			if (year >= 2300 && year <= 2399) {
				m = 26;
				n = 1;
			}

			if (year >= 2400) {
				m = 25;
				n = 1;
			}

			// Worked trace for year 2024: a=10, b=0, c=1, m=24, n=5; d=(190+24)%30=4,
			// e=(0+4+24+5)%7=5; d+e=9 is below 10, so the day is 9+22, March 31.
			int d = (19 * a + m) % 30;
			int e = (2 * b + 4 * c + 6 * d + n) % 7;

			// The calendar starts at the current instant, so the result carries the current time
			// of day; only year, month and day are set.
			Calendar calendar = new GregorianCalendar();
			calendar.set(Calendar.YEAR, year);
			
			// Sums below 10 fall in March as day d+e+22, from 22 to 31; otherwise April as day
			// d+e-9, so a sum of 10 gives April 1.
			if ((d + e) < 10) {
				calendar.set(Calendar.MONTH, Calendar.MARCH);
				calendar.set(Calendar.DAY_OF_MONTH, d + e + 22);
			} else {
				calendar.set(Calendar.MONTH, Calendar.APRIL);
				int day = d + e - 9;
				//Eccezione della data pasquale quando risulta il 26 di aprile che deve invece essere il 19.
				if (26 == day) {
					day = 19;
				}

				//Eccezione: il 25 di aprile con d=28, e=6 e a>10 diventa il 18.
		        if (25 == day && 28 == d && e == 6 && a > 10) {
		        	day = 18;
		        }
		                
				calendar.set(Calendar.DAY_OF_MONTH, day);
			}

			return calendar.getTime();
		}
		
		// null marks an unsupported year; isEaster relies on it.
		return null;
	}
	

	
}
