package aldatia.durabilitydecay.config;

import com.google.gson.JsonObject;

/**
 * Represents a decay rule for an item or tag.
 * Rules define how the item's maximum durability degrades when repaired.
 * Values can be specified as percentages (0.0-1.0) or absolute durability points.
 */
public class DecayRule {
    public final double base;           // Base decay when repairing (flat amount or percentage of maxDamage)
    public final double fraction;        // Fraction of repair material used (0.0 to 1.0)
    public final double max;             // Maximum max damage reduction per repair (flat amount or percentage of maxDamage)
    public final double min;             // Minimum max damage reduction per repair (usually 0)
    public final boolean mendingImpactsBlock;
    // Decay restoration tunables
    public final boolean allowDecayRestoration;        // Master switch (if false, only normal decay path allowed)
    public final double restorationMinThreshold;       // e.g. 0.40 (start restoring at 40% maxDamage)
    public final double restorationBase;               // Upper bound of a single restoration step
    public final double restorationScaling;            // 0..1 portion of the gap between both values reclaimed per repair
    public final double restorationMinAmount;          // Minimum restoration regardless of base formula
    public final double restorationTierBonus;
    public final double restorationWorkPenalty;        // Exponential penalty per anvil use (0..1, default 0.8)
    public final double restorationMaxCap;             // Highest value achievable via restoration

    public DecayRule(double base, double fraction, double max, double min, boolean mendingImpactsBlock,
                     boolean allowDecayRestoration, double restorationMinThreshold,
                     double restorationBase, double restorationScaling, double restorationMinAmount,
                     double restorationTierBonus, double restorationWorkPenalty, double restorationMaxCap) {
        // Negative values for base, max and min become zero; fraction is clamped to 0..1. The
        // restoration fields are stored without checks.
        this.base = Math.max(0, base);
        this.fraction = Math.max(0, Math.min(1.0, fraction));
        this.max = Math.max(0, max);
        this.min = Math.max(0, min);
        this.mendingImpactsBlock = mendingImpactsBlock;
        this.allowDecayRestoration = allowDecayRestoration;
        this.restorationMinThreshold = restorationMinThreshold;
        this.restorationBase = restorationBase;
        this.restorationScaling = restorationScaling;
        this.restorationMinAmount = restorationMinAmount;
        this.restorationTierBonus = restorationTierBonus;
        this.restorationWorkPenalty = restorationWorkPenalty;
        this.restorationMaxCap = restorationMaxCap;
    }

    /**
     * Default decay rule for items without specific configuration.
     */
    public static DecayRule defaultRule() {
        // Must match the "default" block written by ConfigFileManager and the fromJson fallbacks,
        // or a missing key and a missing file would act differently.
        return new DecayRule(0.0, 0.25, 0.50, 0.0, false,
            true, 0.40, 0.12, 0.50, 0.03, 0.02, 0.80, 0.95);
    }

    /**
     * Parse a DecayRule from JSON.
     */
    public static DecayRule fromJson(JsonObject json) {
        double base = json.has("base") ? json.get("base").getAsDouble() : 0.0;
        double fraction = json.has("fraction") ? json.get("fraction").getAsDouble() : 0.25;
        double max = json.has("max") ? json.get("max").getAsDouble() : 0.50;
        double min = json.has("min") ? json.get("min").getAsDouble() : 0.0;
        // A missing key means false.
        boolean mendingImpacts = json.has("mending_impacts_block") && json.get("mending_impacts_block").getAsBoolean();

        // A missing key means true, so restoration is on unless it is turned off explicitly.
        boolean allowRestoration = !json.has("allow_decay_restoration") || json.get("allow_decay_restoration").getAsBoolean();
        double restorationMinThreshold = json.has("restoration_min_threshold") ? json.get("restoration_min_threshold").getAsDouble() : 0.40;
        double restorationBase = json.has("restoration_base") ? json.get("restoration_base").getAsDouble() : 0.12;
        double restorationScaling = json.has("restoration_scaling") ? json.get("restoration_scaling").getAsDouble() : 0.50;
        double restorationMinAmount = json.has("restoration_min_amount") ? json.get("restoration_min_amount").getAsDouble() : 0.03;
        double restorationTierBonus = json.has("restoration_tier_bonus") ? json.get("restoration_tier_bonus").getAsDouble() : 0.02;
        double restorationWorkPenalty = json.has("restoration_work_penalty") ? json.get("restoration_work_penalty").getAsDouble() : 0.80;
        double restorationMaxCap = json.has("restoration_max_cap") ? json.get("restoration_max_cap").getAsDouble() : 0.95;

        return new DecayRule(base, fraction, max, min, mendingImpacts, allowRestoration,
                restorationMinThreshold, restorationBase, restorationScaling, restorationMinAmount,
                restorationTierBonus, restorationWorkPenalty, restorationMaxCap);
    }

    /**
     * Convert a decimal value representing durability to absolute durability points.
     * If value <= 1.0, it's treated as a percentage of maxDurability and converted.
     * If value > 1.0, it's treated as an absolute durability value.
     */
    public static int toAbsolute(double value, int maxDurability) {
        // A value of exactly 1.0 means 100%, not one point; for one point use a value just above
        // 1, which ceil turns into 1 point. Example: 0.25 of 250 gives 63 after ceil, and 1.5
        // gives 2.
        if (value <= 1.0) {
            return (int) Math.ceil(value * maxDurability);
        }
        // Absolute values ignore maxDurability, so a value above the item's durability is not
        // clamped here.
        return (int) Math.ceil(value);
    }

    /**
     * Calculate the max damage reduction for a given repaired amount.
     * @param repairedAmount Amount of damage fixed in this repair
     * @param maxDurability Maximum durability used to resolve percentage values
     * @param currentDecay Decay accumulated so far (not used in the calculation)
     * @return Decay in absolute durability points
     */
    public int calculateDecay(int repairedAmount, int maxDurability, int currentDecay) {
        // Zero or negative input gives no decay, before base or min are applied.
        if (maxDurability <= 0 || repairedAmount <= 0) {
            return 0;
        }

        // Convert all percentage values to absolute durability
        int baseDecay = toAbsolute(base, maxDurability);
        // The ceiling means any repair with a fraction above zero costs at least one point.
        int fractionalDecay = (int) Math.ceil(repairedAmount * fraction);

        int totalDecay = baseDecay + fractionalDecay;

        int minDecayPerOp = toAbsolute(min, maxDurability);
        int maxDecayPerOp = toAbsolute(max, maxDurability);

        // The cap is applied last, so when max is below min, max wins. Example with max 250, base
        // 0 and fraction 0.25: repairing 100 gives 25, below the cap of 125.
        totalDecay = Math.max(totalDecay, minDecayPerOp);
        totalDecay = Math.min(totalDecay, maxDecayPerOp);

        return totalDecay;
    }

    /**
     * Compute the restored value when combining two decayed values.
     * @param cap1 first value
     * @param cap2 second value
     * @param priorWork number of earlier anvil uses, each weakening the restoration
     * @param isSameTier whether both items share a tier (not used in the calculation)
     * @return the restored value, or the lower value if it is below the restoration threshold
     */
    public double calculateDecayRestoration(double cap1, double cap2, int priorWork, boolean isSameTier) {
        if (!allowDecayRestoration) {
            // With restoration off, the better of the two values is kept unchanged.
            return Math.max(cap1, cap2);
        }
        double cMin = Math.min(cap1, cap2);
        double cMax = Math.max(cap1, cap2);
        // Below the threshold the lower value is kept, even when the other one is higher.
        if (cMin < restorationMinThreshold) {
            return cMin; // No restoration below the threshold
        }
        // c_new = c_min + min(base_r, scaling * (c_max - c_min)), capped at restorationMaxCap
        double r = Math.min(restorationBase, restorationScaling * (cMax - cMin));
        // The floor is applied before the work penalty, so with prior work the result can still be
        // below restorationMinAmount.
        if (r < restorationMinAmount) {
            r = restorationMinAmount;
        }
        // Apply exponential penalty based on prior anvil work
        r *= Math.pow(restorationWorkPenalty, priorWork);
        // The cap can pull the result below cMin when cMin already exceeds restorationMaxCap.
        return Math.min(restorationMaxCap, cMin + r);
    }

    @Override
    public String toString() {
        // Only the decay fields and the restoration switch are shown; the restoration tunables are
        // left out.
        return String.format("DecayRule{base=%.2f, fraction=%.2f, max=%.2f, min=%.2f, mending=%s, restoration=%s}",
                base, fraction, max, min, mendingImpactsBlock, allowDecayRestoration);
    }
}
