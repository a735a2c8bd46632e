package com.cydabex.cli;

import com.cydabex.aether.ArtifactFiles;
import com.cydabex.aether.SessionBuilder;
import com.cydabex.api.Element;
import com.cydabex.api.Model;
import com.cydabex.api.ROM;
import com.cydabex.api.Reader;
import com.cydabex.api.Rempler;
import com.cydabex.api.Reporter;
import com.cydabex.api.RuntimeProblem;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Test case for {@link Main}, as the program is started.
 */
public final class MainTest {

    /**
     * Temporary folder.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * Each usage error stops with its own message.
     * @throws Exception If something goes wrong
     */
    @Test
    public void stopsOnUsageErrors() throws Exception {
        final File rom = this.temp.newFile("ROM.xml");
        Files.writeString(rom.toPath(), "<rom/>");
        final File xmi = this.temp.newFile("model.xmi");
        // Two commands at once are refused by the option parser.
        MainTest.fails("already been selected", "--help", "--version");
        // Each call below adds one more option, so each reaches the next check: --rom, then --xmi,
        // then --dir, then the command.
        MainTest.fails("--rom option is not set", "read");
        // The XMI file exists but is empty; the check is only that the option is set.
        MainTest.fails("--xmi option is not set", "--rom", rom.getPath(), "read");
        MainTest.fails(
            "--dir option is not set", "--rom", rom.getPath(), "--xmi", xmi.getPath(), "report"
        );
        MainTest.fails(
            "Invalid command: 'write'", "--rom", rom.getPath(), "--xmi", xmi.getPath(), "write"
        );
    }

    /**
     * Read, then report, with a reader and a reporter resolved as plug-ins from the local
     * repository.
     * @throws Exception If something goes wrong
     */
    @Test
    public void readsAndReportsWithPlugins() throws Exception {
        final File repo = this.temp.newFolder("repo");
        // Each plug-in is its own artifact, com.cydabex.test:<name>:1.0.
        MainTest.plugin(repo, "reader", WordsReader.class);
        MainTest.plugin(repo, "reporter", WordsReporter.class);
        // The plug-ins are resolved from this local repository.
        SessionBuilder.INSTANCE.setLocation(repo.getPath());
        final File rom = this.temp.newFile("ROM.xml");
        Files.writeString(
            rom.toPath(),
            "<rom><readers><reader><groupId>com.cydabex.test</groupId><artifactId>reader</artifactId>"
                + "<version>1.0</version></reader></readers><reporters><reporter><groupId>"
                + "com.cydabex.test</groupId><artifactId>reporter</artifactId><version>1.0</version>"
                + "</reporter></reporters><configuration><words><word>alpha</word><word>be</word>"
                + "<word>gamma</word></words></configuration></rom>"
        );
        // Neither exists yet; read and report must make them.
        final String xmi = new File(this.temp.getRoot(), "model.xmi").getPath();
        final File dir = new File(this.temp.getRoot(), "report");
        Main.main(new String[] {"--rom", rom.getPath(), "--xmi", xmi, "read"});
        // The configuration has three words, and the XMI written must have exactly three lines.
        Assert.assertEquals(3, Files.readAllLines(new File(xmi).toPath()).size());
        Main.main(
            new String[] {"--rom", rom.getPath(), "--xmi", xmi, "--dir", dir.getPath(), "report"}
        );
        // The first reporter writes under report-1. trim() removes the space that follows each
        // word, the last one included.
        Assert.assertEquals(
            "alpha be gamma",
            Files.readString(new File(dir, "report-1/words.txt").toPath()).trim()
        );
        // The index must link report-1 and name the reporter class.
        final String index = Files.readString(new File(dir, "index.html").toPath());
        Assert.assertTrue(index, index.contains("report-1"));
        Assert.assertTrue(index, index.contains(WordsReporter.class.getName()));
    }

    /**
     * Reader of the test: one "word" element for each word of the configuration.
     */
    public static final class WordsReader implements Reader {

        /**
         * The rempler.
         */
        private Rempler rempler;

        /**
         * {@inheritDoc}
         */
        @Override
        public void setRempler(final Rempler rmplr) {
            this.rempler = rmplr;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        @SuppressWarnings("unchecked")
        public boolean read(final Model model) {
            // Asked for String[].class, get() gives a Collection, hence the cast.
            for (final String word : (Collection<String>) this.rempler.configuration()
                .get("/configuration/words/word/text()", String[].class)) {
                // The word goes between quotes as it is, e.g. ":word { text: \"alpha\"; };".
                model.transform(":word { text: \"" + word + "\"; };");
            }
            return false;
        }

    }

    /**
     * Reporter of the test: words.txt with the text of each "word" element.
     */
    public static final class WordsReporter implements Reporter {

        /**
         * {@inheritDoc}
         */
        @Override
        public void setRempler(final Rempler rempler) {
            // Nothing to keep.
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void report(final Model model, final File dir) throws IOException {
            final StringBuilder text = new StringBuilder();
            for (final Element word : model.query("/word")) {
                // A space follows every word, the last one too.
                text.append(word.get("text")).append(' ');
            }
            // Replaces any words.txt already in the directory.
            Files.writeString(new File(dir, "words.txt").toPath(), text);
        }

    }

    /**
     * Put a plug-in into the repository: its rom.xml and its worker class.
     * @param repo Repository
     * @param name Artifact ID
     * @param worker The worker class
     * @throws IOException If can't write
     */
    private static void plugin(final File repo, final String name, final Class<?> worker)
        throws IOException {
        // Resource path of the class file, e.g. com/cydabex/cli/MainTest$WordsReader.class for the
        // nested class.
        final String path = worker.getName().replace('.', '/') + ".class";
        final Map<String, byte[]> entries = new HashMap<String, byte[]>();
        // The rom.xml at ROM.PATH names the worker class, which is what makes this jar a plug-in.
        entries.put(
            ROM.PATH,
            ("<rom><class>" + worker.getName() + "</class></rom>").getBytes()
        );
        // The compiled bytes are copied from the test classpath into the jar.
        entries.put(path, worker.getClassLoader().getResourceAsStream(path).readAllBytes());
        // A plug-in with no dependencies.
        ArtifactFiles.write(repo, "com.cydabex.test", name, "", entries);
    }

    /**
     * The program stops with this message.
     * @param message Part of the message
     * @param args Command line
     */
    private static void fails(final String message, final String... args) {
        final RuntimeProblem problem =
            Assert.assertThrows(RuntimeProblem.class, () -> Main.main(args));
        // The full message is shown if the expected part is missing.
        Assert.assertTrue(problem.getMessage(), problem.getMessage().contains(message));
    }

}
