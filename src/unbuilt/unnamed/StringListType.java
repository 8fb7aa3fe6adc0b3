/*
 * Fixes the type argument of TypeCapture to ArrayList<String> and adds no members.
 */
package unnamed;

import java.util.ArrayList;

public final class StringListType extends TypeCapture<ArrayList<String>> {
}
