/*
 * Holds four shared presets covering off and on, each built once with no source and once with
 * PresetSource.SHARED when the class loads.
 */
package unnamed;

public abstract class AmPresets {
    public static final Preset defaultOff = new Preset(null, false);
    public static final Preset defaultOn = new Preset(null, true);
    public static final Preset sourcedOff;
    public static final Preset sourcedOn;

    static {
        PresetSource source = PresetSource.SHARED;
        sourcedOff = new Preset(source, false);
        sourcedOn = new Preset(source, true);
    }
}
