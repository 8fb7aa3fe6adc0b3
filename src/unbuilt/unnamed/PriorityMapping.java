/*
 * A fixed two-way mapping between three az1 constants and the integers 0 to 2, built once in the
 * static block: DEFAULT is 0, VERY_LOW is 1 and HIGHEST is 2.
 */
package unnamed;

import android.util.SparseArray;

import java.util.HashMap;
import java.util.Set;

public abstract class PriorityMapping {
    public static final SparseArray priorityByValue = new SparseArray<>();
    public static final HashMap valueByPriority = new HashMap<>();

    static {
        PriorityMapping.valueByPriority.put(az1.DEFAULT, 0);
        PriorityMapping.valueByPriority.put(az1.VERY_LOW, 1);
        PriorityMapping.valueByPriority.put(az1.HIGHEST, 2);
        // The SparseArray is filled from the HashMap, so both directions hold the same pairs; for
        // example, valueToPriority(2) returns HIGHEST.
        for (az1 p : (Set<az1>) PriorityMapping.valueByPriority.keySet()) {
            PriorityMapping.priorityByValue.append((Integer)PriorityMapping.valueByPriority.get(p), p);
        }
    }

    public static int priorityToValue(az1 priority) {
        Integer v = (Integer)PriorityMapping.valueByPriority.get(priority);
        if(v != null) {
            return v;
        }
        // An unmapped constant is reported, and 0 is returned if the report returns.
        ValueErrors.report(priority, "PriorityMapping is missing known Priority value ");
        return 0;
    }

    public static az1 valueToPriority(int v) {
        az1 p = (az1)PriorityMapping.priorityByValue.get(v);
        if(p != null) {
            return p;
        }
        // Values outside 0 to 2, such as 5, are reported and give null if the report returns.
        Unreachable.report(StringConcat.of(v, "Unknown Priority for value "));
        return null;
    }
}
