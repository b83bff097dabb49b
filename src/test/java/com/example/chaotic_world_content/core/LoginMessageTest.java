package com.example.chaotic_world_content.core;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.chaotic_world_content.TestHost;
import org.junit.jupiter.api.Test;

/** The player joining the start gets the mod's login message, as showLoginMessage is on by default. */
class LoginMessageTest {
    @Test
    void joiningPlayerGetsTheLoginMessage() {
        String out = CoreTestSupport.console(TestHost::server);
        assertTrue(out.contains("[chat] Player: message.chaotic_spells.login"), out);
    }
}
