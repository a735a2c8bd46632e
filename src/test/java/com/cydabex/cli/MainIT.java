package com.cydabex.cli;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Assert;
import org.junit.Test;

/**
 * Test case for the packaged jar, started as its users start it.
 */
public final class MainIT {

    /**
     * The version line, as the manifest of the build gives it.
     */
    private static final Pattern VERSION =
        Pattern.compile("CYDABEX \\d\\S* rev[0-9a-f]{40} of\\s+\\d{4}-\\d\\d-\\d\\dT\\S+");

    /**
     * --help shows every option under the version line.
     * @throws Exception If something goes wrong
     */
    @Test
    public void showsUsageUnderVersionLine() throws Exception {
        final String out = MainIT.run("--help");
        // The version line: a version starting with a digit, a 40-hex-digit revision and an ISO
        // date-time.
        final Matcher version = MainIT.VERSION.matcher(out);
        Assert.assertTrue(out, version.find());
        for (final String opt : new String[] {"--help", "--version", "--rom", "--xmi", "--dir"}) {
            // Every option must appear after the end of the version line, i.e. the usage comes
            // under it.
            Assert.assertTrue(opt, out.indexOf(opt) > version.end());
        }
    }

    /**
     * --version shows the values of the manifest.
     * @throws Exception If something goes wrong
     */
    @Test
    public void showsVersionFromManifest() throws Exception {
        final String out = MainIT.run("--version");
        Assert.assertTrue(out, MainIT.VERSION.matcher(out).find());
    }

    /**
     * Run the jar and return all it printed.
     * @param args Command line
     * @return The output
     * @throws IOException If can't run
     * @throws InterruptedException If interrupted
     */
    private static String run(final String... args) throws IOException, InterruptedException {
        final String[] cmd = new String[args.length + 3];
        // The same Java that runs the tests.
        cmd[0] = System.getProperty("java.home") + "/bin/java";
        cmd[1] = "-jar";
        // Relative to the working directory, so the packaged jar must already exist under target.
        cmd[2] = "target/cydabex-cli.jar";
        System.arraycopy(args, 0, cmd, 3, args.length);
        // Errors are merged into the output, so a failing run shows them in the assertion message.
        final Process proc = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        // All output is read before waitFor(), so the child can't block on a full pipe.
        final String out = new String(proc.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // Exit code 0 is expected; on failure the output is the message.
        Assert.assertEquals(out, 0, proc.waitFor());
        return out;
    }

}
