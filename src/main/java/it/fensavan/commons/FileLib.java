/*
 * File helpers: existence checks that also require the right kind of entry, byte and string
 * writers, whole-file readers, and a glob-style name filter used to list a directory. Every public
 * writer funnels into the private write, which optionally creates missing parent directories and
 * then opens one FileOutputStream in append or overwrite mode. Readers open a FileInputStream and
 * hand it to StreamLib for the actual reading. match turns the glob into an anchored regular
 * expression, and dir applies it to each entry name.
 */
package it.fensavan.commons;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * Permette di gestire i file
 * 
 */
public final class FileLib {
	
	/**
	 * Named values for the append and directory-creation boolean parameters of the write methods.
	 */
	public static final boolean APPEND = true;
	public static final boolean OVERWRITE = false;
	
	public static final boolean CREATE_IF_NOT_EXISTS_DIR = true;
	public static final boolean EXCEPTION_IF_NOT_EXISTS_DIR = false;
	
	private FileLib() {
		// Constructor privato
	}
	
	/**
	 * Verifica se il file richiesto della stringa esiste effettivamente.<br />
	 * 
	 * true esiste false non esiste.<br />
	 * 
	 * @param file
	 * 			File file da verificare.
	 * @return
	 * 			if(true) il file esiste else false file non esiste.
	 */
	public static boolean existsFile(String file) {
		Validate.notNull(file);
		
		File f = new File(file);
		// A directory at that path gives false, as does a missing path.
		return f.exists() && f.isFile();
	}

	/**
	 * Verifica se il file richiesto di file esiste effettivamente.<br />
	 * 
	 * true esiste false non esiste.<br />
	 * 
	 * @param file
	 * 			file file da verificare.
	 * @return
	 * 			boolean if(true) il file esiste else false file non esiste.
	 */
	public static boolean existsFile(File file) {
		Validate.notNull(file);
		
		return file.exists() && file.isFile();
	}
	
	
	/**
	 * Verifica se la directory richiesta dalla stringa esiste effettivamente.<br />
	 * 
	 * true esiste false non esiste.<br />
	 * 
	 * @param dir
	 * 			dir directory da verificare.
	 * @return
	 * 			boolean true esiste else false directory non esiste.
	 */
	public static boolean existsDir(String dir) {
		Validate.notNull(dir);
		
		File d = new File(dir);
		// Likewise, a regular file at that path gives false.
		return d.exists() && d.isDirectory();
	}

	/**
	 * Verifica se la file richiesta di file esiste effettivamente.<br />
	 * 
	 * true esiste false non esiste.<br />
	 * 
	 * @param dir
	 * 			dir directory da verificare.
	 * @return
	 * 			true esiste false directory non esiste.
	 */
	public static boolean existsDir(File dir) {
		Validate.notNull(dir);
		
		return dir.exists() && dir.isDirectory();
	}
	
	
	/**
	 * Scrive la stringa sul file.
	 * Crea il file se non esiste, se la dirrectory non esiste solleva un'eccezione.
	 * 
	 * @param file
	 * 			String file destinazione.
	 * @param text
	 * 			String testo da scrivere.
	 * @param append
	 * 			boolean append true accoda il testo, false sovrascrive il file.
	 * 
	 * @exception IOException
	 */
	public static void writeString(String file, String text, boolean append) throws IOException {
		Validate.notNull(file);
		Validate.notNull(text);
		
		// getBytes without a charset encodes with the platform default, so the bytes on disk
		// depend on the machine's default charset.
		write(new File(file), text.getBytes(), append, EXCEPTION_IF_NOT_EXISTS_DIR);
	}
	
	/**
	 * Scrive la stringa sul file.
	 * Crea il file se non esiste, se la dirrectory non esiste solleva un'eccezione.
	 * 
	 * @param file
	 * 				String file destinazione.
	 * @param text
	 * 				String testo da scrivere.
	 * @param append
	 * 				append true accoda il testo, false sovrascrive il file.
	 * @param flagCreateIfNotExistsDir
	 * 				crea la dir se non esiste.
	 * 
	 * @exception IOException
	 */
	public static void writeString(String file, String text, boolean append, boolean flagCreateIfNotExistsDir) throws IOException {
		Validate.notNull(file);
		Validate.notNull(text);
		
		write(new File(file), text.getBytes(), append, flagCreateIfNotExistsDir);
	}
	
	/**
	 * Scrive l'array di byte sul file.
	 * Crea il file se non esiste, se la dirrectory non esiste solleva un'eccezione.
	 * 
	 * @param file
	 * 				String file destinazione.
	 * @param bytes
	 * 				array di byte testo da scrivere.
	 * @param append
	 * 				append true accoda il testo, false sovrascrive il file.
	 * 
	 * @exception IOException
	 */
	public static void writeBytes(String file, byte[] bytes, boolean append) throws IOException {
		Validate.notNull(file);
		Validate.notNull(bytes);
		
		// Without the flag, a missing parent directory makes the FileOutputStream constructor
		// throw FileNotFoundException.
		write(new File(file), bytes, append, EXCEPTION_IF_NOT_EXISTS_DIR);
	}
	
	/**
	 * Scrive l'array di byte sul file.
	 * Crea il file se non esiste, se la dirrectory non esiste solleva un'eccezione.
	 * 
	 * @param file
	 * 				String file destinazione.
	 * @param bytes
	 * 				array di byte testo da scrivere.
	 * @param append
	 * 				append true accoda il testo, false sovrascrive il file.
	 * @param flagCreateIfNotExistsDir
	 * 				crea la dir se non esiste.
	 * 
	 * @exception IOException
	 */
	public static void writeBytes(String file, byte[] bytes, boolean append, boolean flagCreateIfNotExistsDir) throws IOException {
		Validate.notNull(file);
		Validate.notNull(bytes);
		
		write(new File(file), bytes, append, flagCreateIfNotExistsDir);
	}
	
	
	
	/**
	 * Scrive la stringa sul file.
	 * Crea il file se non esiste, se la dirrectory non esiste solleva un'eccezione.
	 * 
	 * @param file
	 * 			File file destinazione.
	 * @param text
	 * 			String testo da scrivere.
	 * @param append
	 * 			boolean append true accoda il testo, false sovrascrive il file.
	 * 
	 * @exception IOException
	 */
	public static void writeString(File file, String text, boolean append) throws IOException {
		Validate.notNull(file);
		Validate.notNull(text);
		
		// Same default-charset encoding as the String-path overloads.
		write(file, text.getBytes(), append, EXCEPTION_IF_NOT_EXISTS_DIR);
	}
	
	/**
	 * Scrive la stringa sul file.
	 * Crea il file se non esiste.
	 *  
	 * @param file
	 * 			File file destinazione.
	 * @param text
	 * 			String testo da scrivere.
	 * @param append
	 * 			boolean append true accoda il testo, false sovrascrive il file.
	 * @param flagCreateIfNotExistsDir
	 * 				crea la dir se non esiste.
	 * 
	 * @exception IOException
	 */
	public static void writeString(File file, String text, boolean append, boolean flagCreateIfNotExistsDir) throws IOException {
		Validate.notNull(file);
		Validate.notNull(text);
		
		write(file, text.getBytes(), append, flagCreateIfNotExistsDir);
	}
	
	/**
	 * Scrive l'array di byte sul file.
	 * Crea il file se non esiste, se la dirrectory non esiste solleva un'eccezione.
	 * 
	 * @param file
	 * 				File file destinazione.
	 * @param bytes
	 * 				array di byte testo da scrivere.
	 * @param append
	 * 				append true accoda il testo, false sovrascrive il file.
	 * 
	 * @exception IOException
	 */
	public static void writeBytes(File file, byte[] bytes, boolean append) throws IOException {
		Validate.notNull(file);
		Validate.notNull(bytes);
		
		write(file, bytes, append, EXCEPTION_IF_NOT_EXISTS_DIR);
	}
	
	/**
	 * Scrive l'array di byte sul file.
	 * Crea il file se non esiste, se la dirrectory non esiste solleva un'eccezione.
	 * 
	 * @param file
	 * 				File file destinazione.
	 * @param bytes
	 * 				array di byte testo da scrivere.
	 * @param append
	 * 				append true accoda il testo, false sovrascrive il file.
	 * @param flagCreateIfNotExistsDir
	 * 				crea la dir se non esiste.
	 * 
	 * @exception IOException
	 */
	public static void writeBytes(File file, byte[] bytes, boolean append, boolean flagCreateIfNotExistsDir) throws IOException {
		Validate.notNull(file);
		Validate.notNull(bytes);
		
		write(file, bytes, append, flagCreateIfNotExistsDir);
	}
	
	private static void write(File file, byte[] bytes, boolean append, boolean flagCreateIfNotExistsDir) throws IOException {
	    // Directories are created only on request; with the flag off, a missing parent surfaces as
	    // FileNotFoundException when the stream opens.
	    if(flagCreateIfNotExistsDir) {
			File dir = file.getParentFile();
			// un file senza directory padre non richiede la creazione di directory
			if(dir != null && !dir.exists()) {
				// mkdirs creates every missing ancestor; false means the creation failed, reported
				// as an IOException with no message.
				boolean success = file.getParentFile().mkdirs();
			    if (!success) {
			        throw new IOException();
			    }
			}
	    }
				
		// With append false an existing file is truncated before writing; try-with-resources
		// closes the stream even if write throws.
		try(FileOutputStream out = new FileOutputStream(file, append)) {
			out.write(bytes);
		}
	}
	
	
	/**
	 * Recupera il file in forma di stringa
	 * 
	 * @param file
	 * 			String file da leggere.
	 * @param charset
	 * 			Charset charset del tipo di file.
	 * @return
	 * 			String file letto .
	 * @exception
	 * 			IOException
	 */
	public static String readString(String file, Charset charset) throws IOException {
		Validate.notNull(file);
		Validate.notNull(charset);
		
		// The stream is opened here and passed on without being closed in this method, so closing
		// rests with StreamLib.readStringAndClose; a missing file fails earlier, with
		// FileNotFoundException from the constructor.
		return StreamLib.readStringAndClose(new FileInputStream(file), charset);
	}
	
	/**
	 * Recupera il file in forma di stringa
	 * 
	 * @param file
	 * 			file file da leggere.
	 * @param charset
	 * 			charset charset del tipo di file.
	 * @return
	 * 			string file letto 
	 * @exception
	 * 			IOException
	 */
	public static String readString(File file, Charset charset) throws IOException {
		Validate.notNull(file);
		Validate.notNull(charset);
		
		// Same hand-over of the opened stream as the String overload.
		return StreamLib.readStringAndClose(new FileInputStream(file), charset);
	}
	
	/**
	 * Recupera il file in forma dell'array di byte.
	 * 
	 * @param file
	 * 				String file da leggere.
	 * 
	 * @exception IOException
	 * 
	 * @return bytes il file letto.
	 */
	public static byte[] readBytes(String file) throws IOException {
		Validate.notNull(file);
		// A missing or unreadable file throws FileNotFoundException here, before StreamLib reads
		// anything.
		return StreamLib.readBytesAndClose(new FileInputStream(file));
	}
	
	/**
	 * Recupera il file in forma dell'array di byte.
	 * 
	 * @param file
	 * 				(file) File da leggere.
	 * 
	 * @exception IOException
	 * 
	 * @return
	 * 			bytes il file letto.
	 */
	public static byte[] readBytes(File file) throws IOException {
		Validate.notNull(file);
		return StreamLib.readBytesAndClose(new FileInputStream(file));
	}

	

	/**
	 * Verifica se il nome del file risponde al pattern.
	 * i caratteri '*' identificano 0-N caratteri qualsiasi.
	 * i caratteri '?' identificano 1 carattere e uno solo.
	 * 
	 * @param fileName
	 * 			 nome del file da verificare.
	 * @param pattern
	 * 			 pattern pattern di verifica.
	 * @return
	 * 			boolean true se il pattern è rispettato.
	 */
	public static boolean match(String fileName, String pattern) {
		Validate.notNull(fileName);
		Validate.notNull(pattern);
	   
	    // The glob is translated one character at a time into a regular expression.
	    StringBuilder regexpBuilder = new StringBuilder();
	      
	    int length = pattern.length();
	    for(int i=0 ; i<length ; i++) {
	        char ch = pattern.charAt(i);
	        // * becomes .* (any run, including an empty one) and ? becomes . (exactly one
	        // character).
	        if(ch == '*') {
	            regexpBuilder.append('.').append('*');
	        } else if(ch == '?') {
	            regexpBuilder.append('.');
	        } else if("([{^-$|]})+.".indexOf(ch) != -1) {
	            // The character is one of the listed regex metacharacters, so it is escaped to
	            // match literally; e.g. the dot in *.txt becomes \. .
	            regexpBuilder.append('\\').append(ch);
	        } else {
	            regexpBuilder.append(ch);
	        }
	    }
	    String regexp = regexpBuilder.toString();
	    // String.matches requires the whole name to match: *.txt becomes .*\.txt, which accepts
	    // a.txt but not a.txt.bak; the match is case-sensitive.
	    return fileName.matches(regexp);
	}  
	
	/**
	 * Recupera la lista dei file contenuti nella directory in argomento il cui nome risponde al pattern.
	 * 
	 * @param directory
	 * 				File la directory partenza.
	 * @param pattern
	 * 				pattern di verifica del nome (se null sono accettati tutti i files).
	 * @return
	 * 			List la lista dei file trovati.
	 */
    public static List<File> dir(File directory, String pattern) {
		Validate.notNull(directory);
		// The directory must exist and be a directory before it is listed.
		Validate.isTrue(directory.exists() && directory.isDirectory());
		
        List <File> fileList = new ArrayList<>();

        // Only direct entries are scanned, with no recursion, in whatever order File.list returns
        // them.
        for(String fileName : directory.list()) {
        	if(pattern == null || match(fileName, pattern)) {
	            File file = new File(directory, fileName);
	            // Subdirectories and other non-regular entries are skipped even when their names
	            // match.
	            if(file.isFile()) {
	                fileList.add(file);
	            }
        	}
        }
        return fileList;
    }
		
	
}
