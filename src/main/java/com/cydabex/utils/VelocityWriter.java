/*
 * Renders named Velocity templates to strings through a single shared instance. Constructing it
 * loads /velocity.properties from the classpath and initialises the static Velocity engine. write
 * then looks up a template by name and merges a map of values into it.
 */
package com.cydabex.utils;

import com.cydabex.api.RuntimeProblem;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.Map;
import java.util.Properties;

import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.Velocity;

public final class VelocityWriter {
    public static final VelocityWriter INSTANCE = new VelocityWriter();

    private VelocityWriter() {
        init();
    }

    public void init() {
        Properties props = new Properties();
        try (InputStream stream = getClass().getResource("/velocity.properties").openStream()) {
            props.load(stream);
        } catch (IOException ex) {
            // An I/O failure while reading the properties is rethrown unchecked, so creating
            // INSTANCE fails instead of starting Velocity unconfigured.
            throw RuntimeProblem.make(ex);
        }
        Velocity.init(props);
    }

    public String write(String name, Map<String, Object> ctx) {
        Template template = Velocity.getTemplate(name);
        StringWriter writer = new StringWriter();
        // Keys of ctx become the variable names visible to the template.
        template.merge(new VelocityContext(ctx), writer);
        return writer.toString();
    }
}
