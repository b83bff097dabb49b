// Test helper for the core tests: records what the host prints while an action runs.
package com.example.chaotic_world_content.core;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

final class CoreTestSupport {
    private CoreTestSupport() {
    }

    /** Runs the action and returns what the host printed meanwhile. */
    static String console(Runnable action) {
        PrintStream old = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        System.setOut(new PrintStream(bytes, true, StandardCharsets.UTF_8));
        try {
            action.run();
        } finally {
            System.setOut(old);
        }
        String out = bytes.toString(StandardCharsets.UTF_8);
        old.print(out);
        return out;
    }
}
