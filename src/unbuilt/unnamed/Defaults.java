/*
 * Holds a shared instance and exposes SharedConfig.DEFAULT as defaultConfig.
 */
package unnamed;

public final class Defaults {

   public static final Defaults instance = new Defaults();
   public static final SharedConfig defaultConfig = SharedConfig.DEFAULT;

}
