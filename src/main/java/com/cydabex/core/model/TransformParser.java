/*
 * Parses a token stream in a small declaration syntax into a collection of ElementImpl objects,
 * using ANTLR 3 recursive descent. elements() keeps calling element() while the next token can
 * start one, then requires end of input. element() reads an optional id, a colon and a type name,
 * and creates the ElementImpl. It then fills that element from slot assignments between braces.
 * Error messages reported through the recognizer reach emitErrorMessage, which throws
 * RuntimeProblem, so a reported syntax error ends the parse with an exception rather than printing
 * and continuing.
 */
package com.cydabex.core.model;

import com.cydabex.api.RuntimeProblem;
import com.cydabex.core.ElementImpl;

import java.util.ArrayList;
import java.util.Collection;

import org.antlr.runtime.BitSet;
import org.antlr.runtime.Parser;
import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.RecognizerSharedState;
import org.antlr.runtime.Token;
import org.antlr.runtime.TokenStream;

public class TransformParser extends Parser {
    /**
     * Indexed by token type, so position 4 is NAME. Position 8 is "':'", making T__8 the colon,
     * T__9 '{', T__10 ';' and T__11 '}'. The first four entries are ANTLR's reserved types.
     */
    public static final String[] tokenNames = new String[] {
            "<invalid>", "<EOR>", "<DOWN>", "<UP>", "NAME", "QUOTE", "TEXT", "SPACE", "':'", "'{'", "';'", "'}'"
    };
    public static final int QUOTE = 5;
    public static final int NAME = 4;
    public static final int T__11 = 11;
    public static final int T__10 = 10;
    public static final int TEXT = 6;
    public static final int SPACE = 7;
    public static final int EOF = -1;
    public static final int T__9 = 9;
    public static final int T__8 = 8;

    public TransformParser(TokenStream input) {
        this(input, new RecognizerSharedState());
    }

    public TransformParser(TokenStream input, RecognizerSharedState state) {
        super(input, state);
    }

    @Override
    public String[] getTokenNames() {
        return TransformParser.tokenNames;
    }

    @Override
    public String getGrammarFileName() {
        return "com/cydabex/core/model/Transform.g";
    }

    /**
     * ANTLR's default prints the message to standard error. Throwing here turns every reported
     * mismatch into a RuntimeProblem carrying that message.
     */
    @Override
    public void emitErrorMessage(String msg) {
        throw RuntimeProblem.make(msg);
    }

    /**
     * Rule "elements": any number of elements followed by end of input.
     */
    public final Collection<ElementImpl> elements() throws RecognitionException {
        Collection<ElementImpl> elements = null;


        ElementImpl element1 =null;

        // The list is created before parsing begins, so input with no elements yields an empty
        // list rather than null.
        elements = new ArrayList<ElementImpl>();
        try {
            {
                // ( element )*
                loop1:
                do {
                    int alt1=2;
                    int LA1_0 = input.LA(1);

                    // The id is optional, so an element can begin with NAME (as in a:T{...};) or
                    // directly with ':' (as in :T{...};). Any other token ends the loop and falls
                    // through to the EOF check.
                    if ( (LA1_0==NAME||LA1_0==T__8) ) {
                        alt1=1;
                    }


                    switch (alt1) {
                        case 1 :
                        {
                            // The follow set pushed here is used for error recovery inside
                            // element(). The _fsp decrement afterwards pops it, and the two must
                            // stay paired.
                            pushFollow(FOLLOW_element_in_elements77);
                            element1=element();

                            state._fsp--;


                            elements.add(element1);

                        }
                        break;

                        default :
                            break loop1;
                    }
                } while (true);


                // Requiring EOF makes leftover tokens that cannot start an element, such as a
                // stray '}', an error instead of silently ignoring them.
                match(input,EOF,FOLLOW_EOF_in_elements100);

            }

        }
        catch (RecognitionException re) {
            reportError(re);
            recover(input, re);
        }
        return elements;
    }



    /**
     * Rule "element": an optional id, ':' and a type name, then '{' followed by
     * any number of slot assignments of the form NAME ':' QUOTE TEXT? QUOTE ';',
     * closed by '}' ';'.
     */
    public final ElementImpl element() throws RecognitionException {
        ElementImpl element = null;


        Token id=null;
        Token type=null;
        Token slot=null;
        Token text=null;

        try {
            {
                // optional id
                int alt2=2;
                int LA2_0 = input.LA(1);

                // If the first token is NAME it is the id; otherwise the element is built with a
                // null id and parsing goes straight to the colon.
                if ( (LA2_0==NAME) ) {
                    alt2=1;
                }
                switch (alt2) {
                    case 1 :
                    {
                        id=(Token)match(input,NAME,FOLLOW_NAME_in_element131);

                    }
                    break;

                }


                match(input,T__8,FOLLOW_8_in_element140);

                type=(Token)match(input,NAME,FOLLOW_NAME_in_element148);

                // The element is created right after the type name and before '{', so each slot
                // assignment in the loop below can be put into it.
                element = new ElementImpl(id != null ? id.getText() : null, type != null ? type.getText() : null);

                match(input,T__9,FOLLOW_9_in_element160);

                // slot assignments
                loop4:
                do {
                    int alt4=2;
                    int LA4_0 = input.LA(1);

                    // Only NAME can begin a slot assignment. Any other token ends the slots, and
                    // the closing '}' ';' is then required.
                    if ( (LA4_0==NAME) ) {
                        alt4=1;
                    }


                    switch (alt4) {
                        case 1 :
                        {
                            slot=(Token)match(input,NAME,FOLLOW_NAME_in_element178);

                            // Each slot starts without text, so an empty value never takes the
                            // text of the slot before it.
                            text=null;

                            match(input,T__8,FOLLOW_8_in_element188);

                            match(input,QUOTE,FOLLOW_QUOTE_in_element198);

                            int alt3=2;
                            int LA3_0 = input.LA(1);

                            // The token after the opening quote is either TEXT or the closing
                            // quote, so TEXT is taken only when it is present.
                            if ( (LA3_0==TEXT) ) {
                                alt3=1;
                            }
                            switch (alt3) {
                                case 1 :
                                {
                                    text=(Token)match(input,TEXT,FOLLOW_TEXT_in_element208);

                                }
                                break;

                            }


                            match(input,QUOTE,FOLLOW_QUOTE_in_element219);

                            match(input,T__10,FOLLOW_10_in_element229);

                            // For color:"red"; this puts "red" under "color". For color:""; no
                            // TEXT token was matched, so text is null and the empty string is
                            // stored instead.
                            element.put(slot != null ? slot.getText() : null, text != null ? text.getText() : "");

                        }
                        break;

                        default :
                            break loop4;
                    }
                } while (true);


                match(input,T__11,FOLLOW_11_in_element252);

                match(input,T__10,FOLLOW_10_in_element258);

            }

        }
        catch (RecognitionException re) {
            reportError(re);
            recover(input, re);
        }
        // After a recovered error this may be an element missing later slots, or null if the
        // failure came before the type name was read.
        return element;
    }



    /**
     * Follow sets passed to pushFollow and match. The recognizer uses them to decide which tokens
     * may come next when recovering from a mismatch.
     */
    public static final BitSet FOLLOW_element_in_elements77 = new BitSet(new long[]{0x0000000000000110L});
    public static final BitSet FOLLOW_EOF_in_elements100 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_NAME_in_element131 = new BitSet(new long[]{0x0000000000000100L});
    public static final BitSet FOLLOW_8_in_element140 = new BitSet(new long[]{0x0000000000000010L});
    public static final BitSet FOLLOW_NAME_in_element148 = new BitSet(new long[]{0x0000000000000200L});
    public static final BitSet FOLLOW_9_in_element160 = new BitSet(new long[]{0x0000000000000810L});
    public static final BitSet FOLLOW_NAME_in_element178 = new BitSet(new long[]{0x0000000000000100L});
    public static final BitSet FOLLOW_8_in_element188 = new BitSet(new long[]{0x0000000000000020L});
    public static final BitSet FOLLOW_QUOTE_in_element198 = new BitSet(new long[]{0x0000000000000060L});
    public static final BitSet FOLLOW_TEXT_in_element208 = new BitSet(new long[]{0x0000000000000020L});
    public static final BitSet FOLLOW_QUOTE_in_element219 = new BitSet(new long[]{0x0000000000000400L});
    public static final BitSet FOLLOW_10_in_element229 = new BitSet(new long[]{0x0000000000000810L});
    public static final BitSet FOLLOW_11_in_element252 = new BitSet(new long[]{0x0000000000000400L});
    public static final BitSet FOLLOW_10_in_element258 = new BitSet(new long[]{0x0000000000000002L});
}
