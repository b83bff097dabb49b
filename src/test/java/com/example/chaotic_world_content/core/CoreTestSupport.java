// Test helper for the core tests: records what the host prints while an action runs.
package com.example.chaotic_world_content.core;

import com.example.chaotic_world_content.TestHost;

final class CoreTestSupport {
    private CoreTestSupport() {
    }

    /** Runs the action and returns what the host printed meanwhile. */
    static String console(Runnable action) {
        return TestHost.console(action);
    }
}
