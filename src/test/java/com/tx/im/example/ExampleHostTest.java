/*
 * Runs the example host and checks what it prints to the console. Every call line in
 * example/calls.txt must show up as "name -> {", and the output must hold a login status of 1.
 * System.out is swapped for a buffer during the run and restored in finally, so a failure still
 * gives the console back.
 */
package com.tx.im.example;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExampleHostTest {

    @Test
    public void runsTheExampleCallsAndPrintsAReplyForEach() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream saved = System.out;
        System.setOut(new PrintStream(out, true, "UTF-8"));
        try {
            new ExampleHost().run();
        } finally {
            System.setOut(saved);
        }
        String printed = out.toString("UTF-8");
        for (String line : Files.readAllLines(Paths.get("example/calls.txt"), StandardCharsets.UTF_8)) {
            // Blank lines, lines starting with "#" and onIMMessage lines are not checked for a
            // reply.
            if (!line.isEmpty() && !line.startsWith("#") && !line.startsWith("onIMMessage")) {
                String method = line.split(" ")[0];
                assertTrue(method, printed.contains(method + " -> {"));
            }
        }
        // The whole output is the failure message, so a miss shows what was printed.
        assertTrue(printed, printed.contains("\"loginStatus\":1"));
    }
}
