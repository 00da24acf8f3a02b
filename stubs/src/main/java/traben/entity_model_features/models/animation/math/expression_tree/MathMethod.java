// Stand-in for EMF's MathMethod: only the members this mod calls.
package traben.entity_model_features.models.animation.math.expression_tree;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** A function call in an animation expression. */
public class MathMethod {
    /** Splits the text of a call's arguments at its commas. */
    public static List<String> getArgsList(String args) {
        List<String> list = new ArrayList<>();
        StringBuilder current = new StringBuilder();
        Iterator<Character> chars = args.chars().mapToObj(c -> (char) c).iterator();
        while (chars.hasNext()) {
            char c = chars.next();
            if (c == ',') {
                list.add(current.toString());
                current.setLength(0);
            } else {
                current.append(c);
            }
        }
        list.add(current.toString());
        return list;
    }
}
