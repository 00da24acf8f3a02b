// Stand-in for EMF's MathExpressionParser: only the members this mod calls.
package traben.entity_model_features.models.animation.math.expression_tree;

import java.util.Iterator;

/** Parses an animation expression; keeps the characters it read. */
public class MathExpressionParser {
    private final StringBuilder read = new StringBuilder();

    public MathExpressionParser(String expression) {
        Iterator<Character> chars = expression.chars().mapToObj(c -> (char) c).iterator();
        while (chars.hasNext()) read.append(chars.next());
    }
}
