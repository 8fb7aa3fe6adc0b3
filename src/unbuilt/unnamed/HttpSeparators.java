/*
 * Builds one shared fe from the HTTP separator characters plus newline and carriage return.
 */
package unnamed;

public abstract class HttpSeparators {

  public static final fe SEPARATORS = q81.w("()<>@,;:\\\"/[]?={} \t\n\r");
}
