/*
 * Checks a parsed ROM document against the rom.xsd schema found at the root of the classpath. The
 * handler records every warning, error and fatal error message rather than throwing. After
 * validation, any recorded message becomes a ROMException whose text is all the messages joined. A
 * SAXException or IOException raised while building the schema or validating is also wrapped in a
 * ROMException.
 */
package com.cydabex.api;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.transform.dom.DOMSource;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.apache.commons.lang.StringUtils;
import org.w3c.dom.Document;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

final class ROMValidator {

    /**
     * Schema factory
     */
    private static SchemaFactory schemaFactory =
            SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);

    /**
     * Validate document.
     * @param document The document to validate
     * @throws ROMException If can't parse or validate
     */
    public void validate(Document document) throws ROMException {
        // A new handler for each call keeps one document's messages out of the next document's
        // result.
        final StrictErrorHandler handler =
            new StrictErrorHandler();
        try {
            // The schema is compiled again from /rom.xsd on every call; only the factory is
            // shared.
            Validator validator = schemaFactory
                .newSchema(getClass().getResource("/rom.xsd"))
                .newValidator();
            validator.setErrorHandler(handler);
            validator.validate(new DOMSource(document));
        } catch (SAXException ex) {
            throw new ROMException(ex);
        } catch (IOException ex) {
            throw new ROMException(ex);
        }
        // A warning alone is enough to reject the document, because all three callbacks add to the
        // same list.
        if (!handler.isEmpty()) {
            throw new ROMException(handler.toString());
        }
    }

    /**
     * Error handler that collects all warnings and errors
     * reported during validation
     */
    public static final class StrictErrorHandler implements ErrorHandler {

        /**
         * Array
         */
        private List<String> errors;

        public StrictErrorHandler() {
            super();
            this.errors = new ArrayList<String>();
        }

        @Override
        public void warning(SAXParseException exn) throws SAXException {
            this.errors.add(exn.getMessage());
        }

        @Override
        public void error(SAXParseException exn) throws SAXException {
            this.errors.add(exn.getMessage());
        }

        @Override
        public void fatalError(SAXParseException exn) throws SAXException {
            this.errors.add(exn.getMessage());
        }

        @Override
        public String toString() {
            // Example: the messages "A" and "B" give "A; B".
            return StringUtils.join(errors, "; ");
        }

        public boolean isEmpty() {
            return this.errors.isEmpty();
        }
    }

}
