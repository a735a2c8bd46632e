/**
 * Query of the model: "/class", "//class" and "class" all select the elements of type "class".
 */
grammar Query;

@header {
package com.cydabex.core.model;

import com.cydabex.api.RuntimeProblem;
}

@lexer::header {
package com.cydabex.core.model;

import com.cydabex.api.RuntimeProblem;
}

@members {
    /**
     * Every syntax error stops the query, as in TransformParser.
     */
    @Override
    public void emitErrorMessage(String msg) {
        throw RuntimeProblem.make(msg);
    }
}

@lexer::members {
    /**
     * A character that fits no token stops the query.
     */
    @Override
    public void emitErrorMessage(String msg) {
        throw RuntimeProblem.make(msg);
    }
}

context returns [String context]
    : ('/' '/'?)? NAME EOF { $context = $NAME.text; }
    ;

NAME : ('a'..'z' | 'A'..'Z' | '0'..'9' | '_' | '-' | '.')+ ;
