/*
 * Parses single rules from JSON and checks calculateDecay on repaired points against a max, and
 * calculateDecayRestoration on decay fractions.
 */
package aldatia.durabilitydecay.config;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.JsonParser;

import org.junit.jupiter.api.Test;

class DecayRuleTest {
    private static DecayRule rule(String json) {
        return DecayRule.fromJson(JsonParser.parseString(json).getAsJsonObject());
    }

    @Test
    void decayFromPercentAndAbsoluteValuesWithMinAndMax() {
        // 0.02 of 1561 is 32 points, plus 0.3 of 390 repaired.
        assertEquals(149, rule("{\"base\": 0.02, \"fraction\": 0.3, \"max\": 0.6}").calculateDecay(390, 1561, 0));
        DecayRule absolute = rule("{\"base\": 5, \"fraction\": 0.5, \"max\": 20}");
        // Values of 1 or more count as points: 5 + 0.5 * 10 = 10.
        assertEquals(10, absolute.calculateDecay(10, 1561, 0));
        // 5 + 0.5 * 100 = 55, capped by max 20.
        assertEquals(20, absolute.calculateDecay(100, 1561, 0));
        // 0.1 of 10 repaired is 1 point, raised to min 0.1 of 100 = 10.
        assertEquals(10, rule("{\"fraction\": 0.1, \"min\": 0.1}").calculateDecay(10, 100, 0));
        // Nothing repaired adds nothing; base is not charged on its own.
        assertEquals(0, absolute.calculateDecay(0, 1561, 0));
    }

    @Test
    void restoration() {
        DecayRule rule = DecayRule.defaultRule();
        assertEquals(0.9, rule("{\"allow_decay_restoration\": false}").calculateDecayRestoration(0.5, 0.9, 0, true));
        assertEquals(0.3, rule.calculateDecayRestoration(0.9, 0.3, 0, true));
        assertEquals(0.53, rule.calculateDecayRestoration(0.5, 0.51, 0, true), 1e-9);
        // 0.12 scaled by 0.64, which is 0.8 squared for the 2.
        assertEquals(0.5 + 0.12 * 0.64, rule.calculateDecayRestoration(0.5, 0.9, 2, true), 1e-9);
        assertEquals(0.95, rule.calculateDecayRestoration(0.93, 1.0, 0, true), 1e-9);
    }
}
