package com.cydabex.core;

import com.cydabex.api.Logger;
import com.cydabex.api.RuntimeProblem;
import com.cydabex.core.model.QueryLexer;
import com.cydabex.core.model.QueryParser;

import org.antlr.runtime.ANTLRStringStream;
import org.antlr.runtime.CharStream;
import org.antlr.runtime.CommonTokenStream;
import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.TokenStream;

/**
 * Query analyzer for {@link Model#query(String)}
 */
final class QueryAnalyzer {

    /**
     * Analyze query and return its context
     * @param query The query
     * @return Context found in the query
     * @checkstyle RedundantModifier (5 lines)
     */
    public String analyze(final String query) {
        // The lexer, token stream and parser are built per call over the query string. context()
        // yields the element type that SimpleModel.query filters on.
        final CharStream stream = new ANTLRStringStream(query);
        final QueryLexer source = new QueryLexer(stream);
        final TokenStream tokens = new CommonTokenStream(source);
        final QueryParser parser = new QueryParser(tokens);
        String context;
        try {
            context = parser.context();
        } catch (RecognitionException ex) {
            // Parse errors are rethrown unchecked, so callers of analyze() see no checked
            // exception.
            throw RuntimeProblem.make(ex);
        }
        Logger.debug(
            this, "#query('%s'): found context '%s'",
            query, context
        );
        return context;
    }

}
