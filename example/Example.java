// Un breve esempio d'uso della libreria, da eseguire contro le classi compilate:
//   java -cp target/classes example/Example.java
import it.fensavan.commons.ByteDeserializer;
import it.fensavan.commons.ByteSerializer;
import it.fensavan.commons.DateLib;
import it.fensavan.commons.ParseLib;
import it.fensavan.commons.SecurityLib;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Runs three independent demonstrations in sequence and prints their results: a binary write and
 * read back, text parsed into values and formatted again, and a salted password hash checked
 * against the right and a wrong password.
 */
public class Example {

    public static void main(String[] args) throws Exception {
        // serializzazione binaria di alcuni valori e rilettura nello stesso ordine
        ByteSerializer serializer = new ByteSerializer("UTF-8");
        // The deserializer below must read the values back in exactly this order (string, integer,
        // date, map), because the stream holds them back to back.
        serializer.writeString("Roma");
        serializer.writeInteger(42);
        // Months are 1-based here, so getDate(2024, 3, 31) is 31 March 2024, the same day later
        // checked with isEaster.
        serializer.writeDate(DateLib.getDate(2024, 3, 31));
        serializer.writeMap(Map.of("citta", List.of("Roma", "Milano"), "abitanti", 2_750_000L));

        // Passing getLength() limits reading to the written bytes; bytes of the array past that
        // length are not read.
        ByteDeserializer deserializer = new ByteDeserializer(serializer.getBytes(), serializer.getLength(), "UTF-8");
        System.out.println("stringa: " + deserializer.readString());
        System.out.println("intero:  " + deserializer.readInteger());
        System.out.println("data:    " + DateLib.format(deserializer.readDate()));
        System.out.println("mappa:   " + deserializer.readMap());

        // testo in valori e ritorno
        BigDecimal price = ParseLib.parse("19.90", BigDecimal.class);
        Date date = ParseLib.parse("25/12/2026", Date.class);
        System.out.println("prezzo:  " + price + ", data: " + ParseLib.format(date));
        System.out.println("Pasqua 2024 il 31/03: " + DateLib.isEaster(DateLib.getDate(2024, 3, 31)));

        // password con salt
        String salt = SecurityLib.generateSalt();
        String hash = SecurityLib.hashPassword("segreto", salt);
        System.out.println("hash:    " + hash);
        System.out.println("segreto: " + SecurityLib.checkPassword("segreto", hash, salt));
        System.out.println("altro:   " + SecurityLib.checkPassword("altro", hash, salt));
    }

}
