/*
 * For each entry in the map held in b, both overloads of a build a task from the key, the yg3
 * value and the call's own arguments, then launch it in scope a through f34.a. Each overload then
 * returns lv2.a. The first builds a kr of kind 4 from a request and response, and the second
 * builds a bl1 from a source, an ad config and a response.
 */
package unnamed;

import dramerex.bl1;
import dramerex.f34;
import dramerex.hs0;
import dramerex.ik3;
import dramerex.kr;
import dramerex.l2;
import dramerex.m21;
import dramerex.yj3;

import java.util.Map;
import java.util.Set;

public final class ConfigMapCollector extends hs0 implements kc3 {
    public ConfigMapCollector(u10 scope, Map map, yj3 options) {
        super(scope, map, options);
    }

    @Override
    public final Object a(m21 request, g62 responseInfo, w00 continuation) {
        // One task is launched per map entry, so an empty map launches none.
        for (Map.Entry entry : (Set<Map.Entry>) ((Map) this.b).entrySet()) {
            String str = (String) entry.getKey();
            yg3 value = (yg3) entry.getValue();
            kr task = new kr(str, value, null, request, responseInfo, (byte) 4);
            f34.a(this.a, null, task, 3);
        }
        return lv2.a;
    }

    @Override
    public final Object a(ik3 source, l2 adConfig, g62 responseInfo, w00 continuation) {
        for (Map.Entry entry : (Set<Map.Entry>) ((Map) this.b).entrySet()) {
            String str = (String) entry.getKey();
            yg3 value = (yg3) entry.getValue();
            bl1 task = new bl1(str, value, null, source, adConfig, responseInfo);
            f34.a(this.a, null, task, 3);
        }
        return lv2.a;
    }
}
