package com.cydabex.core;

import com.cydabex.api.Logger;
import com.cydabex.api.RuntimeProblem;
import com.cydabex.core.model.TransformLexer;
import com.cydabex.core.model.TransformParser;

import java.util.Collection;

import org.antlr.runtime.ANTLRStringStream;
import org.antlr.runtime.CharStream;
import org.antlr.runtime.CommonTokenStream;
import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.TokenStream;

/**
 * Query analyzer for {@link Model#transform(String)}
 */
final class TransformAnalyzer {

    /**
     * Analyze query and return collection of elements
     * @param query The query
     * @return Elements found in the query
     * @checkstyle RedundantModifier (100 lines)
     */
    // @checkstyle IllegalInstantiation (20 lines)
    public Collection<ElementImpl> analyze(final String query) {
        // Same pipeline as QueryAnalyzer, but with the transform grammar. The returned elements
        // are still unnumbered, so number() throws on them until SimpleModel renames them.
        final CharStream stream = new ANTLRStringStream(query);
        final TransformLexer source = new TransformLexer(stream);
        final TokenStream tokens = new CommonTokenStream(source);
        final TransformParser parser = new TransformParser(tokens);
        Collection<ElementImpl> found;
        try {
            found = parser.elements();
        } catch (RecognitionException ex) {
            // Parse errors are rethrown unchecked, so transform() and load() see no
            // RecognitionException.
            throw RuntimeProblem.make(ex);
        }
        Logger.debug(this, "#analyze(%s): %d elements found", query, found.size());
        return found;
    }

}
