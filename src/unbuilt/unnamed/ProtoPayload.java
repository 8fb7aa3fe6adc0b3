/*
 * Message type with one shared instance zzb, which rg4.k registers when the class loads; f answers
 * a request number with a value or an object.
 */
package unnamed;

public final class ProtoPayload extends rg4 {
    private static final ProtoPayload zzb = new ProtoPayload();
    private int zzd;
    private be4 zze;
    private t94 zzf;

    static {
        rg4.k(ProtoPayload.class, zzb);
    }

    @Override
    public final Object f(int i) {
        // The switch works on i - 1, so i = 1 gives the byte 1, 3 a ph4, 4 a new ProtoPayload, 5
        // an od4 and 6 zzb itself, while any other value throws.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new ph4(zzb, "", new Object[]{"", "", ""});
            case 3:
                return new ProtoPayload();
            case 4:
                return new od4(zzb);
            case 5:
                return zzb;
            default:
                throw null;
        }
    }
}
