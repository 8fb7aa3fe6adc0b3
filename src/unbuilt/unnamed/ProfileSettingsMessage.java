/*
 * Message type whose static block creates DEFAULT_INSTANCE and registers it with rg4.k when the
 * class is initialised. f dispatches on i-1 and returns, per value, a byte 1, a ph4 built from the
 * default instance and five entries, a new instance, a DefaultInstanceHolder, or the default
 * instance itself.
 */
package unnamed;

public final class ProfileSettingsMessage extends rg4 {
    private int zzd;
    private int zze;
    private static final ProfileSettingsMessage DEFAULT_INSTANCE;

    static {
        ProfileSettingsMessage instance = new ProfileSettingsMessage();
        DEFAULT_INSTANCE = instance;
        rg4.k(ProfileSettingsMessage.class, instance);
    }

    private va4 zzg;
    private sa4 zzf;

    @Override
    public final Object f(final int i) {
        final Object result;
        // The switch tests i-1, so i=1 gives byte 1, i=3 gives the ph4, i=4 a new instance, i=5 a
        // holder and i=6 the default instance. Any other i, including 2, reaches throw null and
        // raises NullPointerException.
        switch (i - 1) {
            case 0:
                result = (byte) 1;
                break;
            case 2:
                final Object[] objects = new Object[5];
                String empty = "";
                objects[0] = empty;
                objects[1] = empty;
                objects[2] = my0.g;
                objects[3] = empty;
                objects[4] = empty;
                ProfileSettingsMessage defaultInstance = DEFAULT_INSTANCE;
                result = new ph4(defaultInstance, "", objects);
                break;
            case 3:
                result = new ProfileSettingsMessage();
                break;
            case 4:
                result = new DefaultInstanceHolder(DEFAULT_INSTANCE);
                break;
            case 5:
                result = DEFAULT_INSTANCE;
                break;
            default:
                throw null;
        }

        return result;
    }
}
