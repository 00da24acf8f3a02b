// Stand-in for EMF's MathExpressionParser: only the members this mod calls.
package traben.entity_model_features.models.animation.math.expression_tree;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Parses an animation expression: splits it into names and numbers, and the signs between them. */
public class MathExpressionParser {
    private final List<String> tokens = new ArrayList<>();

    public MathExpressionParser(String expression) {
        Iterator<Character> chars = expression.chars().mapToObj(c -> (char) c).iterator();
        StringBuilder word = new StringBuilder();
        while (chars.hasNext()) {
            char c = chars.next();
            if (Character.isLetterOrDigit(c) || c == '_' || c == '.') {
                word.append(c);
                continue;
            }
            if (!word.isEmpty()) tokens.add(word.toString());
            word.setLength(0);
            if (!Character.isWhitespace(c)) tokens.add(String.valueOf(c));
        }
        if (!word.isEmpty()) tokens.add(word.toString());
    }

    public List<String> tokens() {
        return tokens;
    }
}
