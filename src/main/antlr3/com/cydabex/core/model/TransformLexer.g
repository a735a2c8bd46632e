/**
 * Lexer of the model's DSL for TransformParser. Its token types come from Transform.tokens, the
 * parser's constants: NAME=4, QUOTE=5, TEXT=6, SPACE=7, then ':', '{', ';' and '}' as 8 to 11.
 */
lexer grammar TransformLexer;

options { tokenVocab = Transform; }

@header {
package com.cydabex.core.model;

import com.cydabex.api.RuntimeProblem;
}

@members {
    /**
     * Between an opening and a closing QUOTE, everything up to the next quote is one TEXT token.
     */
    private boolean quoted;

    /**
     * A character that fits no token stops lexing, as TransformParser stops at a syntax error.
     */
    @Override
    public void emitErrorMessage(String msg) {
        throw RuntimeProblem.make(msg);
    }
}

NAME : { !quoted }?=> ('a'..'z' | 'A'..'Z' | '0'..'9' | '_' | '-' | '.')+ ;

QUOTE : '"' { this.quoted = !this.quoted; } ;

TEXT : { quoted }?=> (~'"')+ ;

SPACE : { !quoted }?=> (' ' | '\t' | '\r' | '\n')+ { $channel = HIDDEN; } ;

T__8 : { !quoted }?=> ':' ;

T__9 : { !quoted }?=> '{' ;

T__10 : { !quoted }?=> ';' ;

T__11 : { !quoted }?=> '}' ;
