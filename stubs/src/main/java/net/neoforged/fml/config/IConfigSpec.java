// Stand-in for FML's IConfigSpec: only the members this mod calls.
package net.neoforged.fml.config;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.UnmodifiableConfig;

/** A config's expected shape: checks and corrects loaded data, then serves it. */
public interface IConfigSpec {
    boolean isCorrect(UnmodifiableConfig data);

    void correct(CommentedConfig data);

    void acceptConfig(CommentedConfig data);
}
