// Test helper for the client tests: captures the host's console lines, and the draw calls the frames print.
package com.example.chaotic_world_content.client;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

final class ClientTestKit {
    private ClientTestKit() {
    }

    /** Runs the action and returns the console lines the host printed meanwhile. */
    static List<String> log(Runnable action) {
        PrintStream original = System.out;
        ByteArrayOutputStream copy = new ByteArrayOutputStream();
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                original.write(b);
                copy.write(b);
            }
        }, true, StandardCharsets.UTF_8));
        try {
            action.run();
        } finally {
            System.out.flush();
            System.setOut(original);
        }
        return copy.toString(StandardCharsets.UTF_8).lines().toList();
    }

    /** What the frames drawn while the action ran changed: the {@code [draw]} lines, without their tag. */
    static List<String> draws(Runnable action) {
        return log(action).stream()
                .filter(l -> l.startsWith("[draw] ")).map(l -> l.substring(7)).toList();
    }
}
