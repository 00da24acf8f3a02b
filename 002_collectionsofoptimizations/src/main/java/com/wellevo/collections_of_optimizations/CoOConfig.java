/*
 * The mod's COMMON config. Every switch is a public static volatile field, read directly on hot
 * paths and holding its default until the config loads. SPEC is built from these fields: one
 * top-level section per patch group (plus vanilla and leaks), each key under its field's name with
 * the field's initial value as its default. onLoad and onReload copy the spec's values back into
 * the fields. The general section holds the group switches that CoOMixinPlugin reads.
 */
package com.wellevo.collections_of_optimizations;

import com.wellevo.collections_of_optimizations.core.CoOMixinPlugin;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.ModConfigSpec;

/** Switches of every patch group, backed by the COMMON config file. */
public final class CoOConfig {
    /**
     * Holds only static state, so it is never instantiated.
     */
    private CoOConfig() {}

    /**
     * Each public volatile field here becomes one key in SPEC, named after the field, with the
     * initializer as its default and its section read from the name's prefix. For this one the
     * leading lowercase run ends at the first capital, so the key sits in the section spelled by
     * the lowercase letters before it.
     */
    public static volatile boolean alexscavesBiomeSampleTickCache = true;
    public static volatile boolean alexscavesCaveMapRelease = true;
    public static volatile boolean alexscavesSkipDeadCaveMaps = true;
    public static volatile boolean alexscavesSkipDisabledBiomeHook = true;
    public static volatile boolean alexsmobsLeakGuard = true;
    /**
     * An int switch is defined with defineInRange from 0 to Integer.MAX_VALUE, so the file can
     * hold 0 but no negative value, and 4 is its default.
     */
    public static volatile int alexsmobsRaccoonBegInterval = 4;
    public static volatile boolean alexsmobsRhinoStrollTrustFirst = true;
    public static volatile boolean alltheleaksLazyLeakSummary = true;
    public static volatile boolean alltheleaksPruneDeadReferences = true;
    public static volatile boolean alltheleaksSkipServerStopGc = true;
    public static volatile boolean almostunifiedBucketDuplicates = true;
    public static volatile boolean ambientsoundsMemoBiomeMatch = true;
    public static volatile boolean amendmentsSkipIdleSwaySync = true;
    public static volatile boolean arselementalSpellEntityReloadGuard = true;
    public static volatile boolean artifactsSkipClientTickOnNonPlayers = true;
    public static volatile boolean balmCacheConfigIdentifier = true;
    /**
     * The lowercase scan in section() would stop at the first capital and keep only the first
     * word, so a SECTIONS rule gives this multi-word prefix its own section name.
     */
    public static volatile boolean betterFpsDistSodiumVideoScreen = true;
    public static volatile boolean biggerstacksSkipCallerLookup = true;
    public static volatile boolean borninchaosReuseModelLocations = true;
    public static volatile boolean cablefacadesCacheServerFacadeData = true;
    public static volatile boolean caelusSkipGroundedNonPlayers = true;
    public static volatile int chimesPhantomScanInterval = 4;
    public static volatile boolean chimesSkipClientPhantomScan = true;
    public static volatile boolean chunksendingCacheOnlyWhenShared = true;
    public static volatile int chunksendingCacheSweepInterval = 4;
    public static volatile boolean citadelBoundedPathQueue = true;
    public static volatile boolean citadelLeakGuard = true;
    public static volatile boolean citadelSkipSameTickRate = true;
    /**
     * Starts with "client", so the SECTIONS rule files it under the leaks section rather than a
     * section named client.
     */
    public static volatile boolean clientUnloadRelease = true;
    public static volatile boolean createCacheRuntimeData = true;
    public static volatile boolean createReleaseContraptionRenderLevels = true;
    public static volatile boolean createSkipIdleBehaviourTicks = true;
    public static volatile boolean doespotatotickRememberUpdateFix = true;
    public static volatile boolean dungeonnowloadingLeakGuard = true;
    /**
     * Another int switch; the spec clamps it to 0 and above, and 3 is what it holds before the
     * config loads and the file's default.
     */
    public static volatile int easyvillagersDirtyMarkInterval = 3;
    public static volatile boolean eeeabsmobsBossTargetRelease = true;
    public static volatile boolean eidolonThrallCheck = true;
    public static volatile boolean elysiumapiCacheSoundTransformers = true;
    public static volatile boolean elysiumapiFastTransformerLookup = true;
    public static volatile boolean elysiumapiResolveBiomeOnce = true;
    public static volatile boolean embeddiumKeepAirSections = true;
    public static volatile boolean emfCompiledPatterns = true;
    public static volatile boolean emfIndexedResourceExists = true;
    public static volatile boolean emfReuseCompiledAnimations = true;
    public static volatile boolean emiLootReparseAfterLootJs = true;
    public static volatile boolean emiLootServerData = true;
    /**
     * This and the two fields above share a lowercase start but match different SECTIONS rules, so
     * they land in two different sections.
     */
    public static volatile boolean emiReleaseHistoryOnLeave = true;
    public static volatile boolean enderscapeMusicPlayerLeak = true;
    public static volatile boolean enderscapeSoundTypeCache = true;
    public static volatile boolean enderscapeStructureMusicScan = true;
    public static volatile boolean enigmaticlegacyGroupTabMembers = true;
    public static volatile boolean etfStacklessPropertyExceptions = true;
    public static volatile boolean etfTextureMemo = true;
    public static volatile boolean etfWarmTextures = true;
    public static volatile boolean fleroviumRealBoxSize = true;
    public static volatile boolean flywheelParkWorkers = true;
    public static volatile boolean flywheelWarmPrograms = true;
    public static volatile boolean fromtheshadowsSkipUnmaskedTick = true;
    public static volatile boolean ftbchunksReadOutsideLock = true;
    public static volatile boolean geckolibCacheBoneLookup = true;
    public static volatile boolean geckolibEasing = true;
    public static volatile boolean geckolibFastCubeWrite = true;
    public static volatile boolean geckolibKeyframeLookup = true;
    public static volatile boolean gnetumMemoCacheSettings = true;
    public static volatile boolean goetySameLevelOwnerLookup = true;
    public static volatile boolean goetyTickListEnchantBeams = true;
    public static volatile boolean goetyawakenScanOncePerTick = true;
    public static volatile boolean goetycataclysmLeanPoseReset = true;
    public static volatile boolean goetydelightReuseSkinDownload = true;
    public static volatile boolean guardVillagersWorldgenVariant = true;
    public static volatile int guardvillagersShieldFollowInterval = 4;
    public static volatile boolean hexereiLazyModelSwaps = true;
    public static volatile boolean hexereiSkipEmptyOwlChunkTick = true;
    public static volatile boolean illusionerSkipIdleEncounterTick = true;
    public static volatile boolean immediatelyfastLayerOrderCache = true;
    public static volatile boolean immersiveEngineeringSkipIdleConnectionPass = true;
    public static volatile boolean immersiveoptimizationFastBlockEntitySchedule = true;
    public static volatile boolean immersiveweatheringLeafPileTint = true;
    public static volatile boolean ironsspellbooksFlatSpellcasterScan = true;
    public static volatile boolean ironsspellbooksShareEmptySyncedData = true;
    public static volatile boolean isbSharedRecipeScrolls = true;
    public static volatile boolean jerotesTrueFactionOnce = true;
    public static volatile boolean kubejsIndexGeneratedPack = true;
    public static volatile boolean kubejsIngredientMatchItemSet = true;
    public static volatile boolean kubejsSkipFileNameScan = true;
    public static volatile boolean kubejsSkipIdleHighlightPass = true;
    /**
     * The lowercase scan stops at the digit right after the first letter and would give a
     * one-letter section, so a SECTIONS rule maps this prefix to its full section.
     */
    public static volatile boolean l2hostilityNamePlateSightPerTick = true;
    public static volatile boolean ldlibSkipMissingMetadataThrow = true;
    public static volatile boolean lodestoneSkipIdleDepthCopy = true;
    public static volatile boolean lootrKeepFreshChunks = true;
    public static volatile boolean lootrSkipIdleTileTicker = true;
    public static volatile boolean majruszsdifficultyForgetPhantomPlayer = true;
    public static volatile boolean malumIdleLivingTick = true;
    public static volatile boolean mekanismSkipEmptyRadiationScan = true;
    public static volatile boolean moonlightSkipEmptyMapMarkerScan = true;
    public static volatile boolean morequesttypesBufferSweep = true;
    /**
     * Matches the "mowzie" rule, so it shares a section with the fields just below, whose names
     * begin with the same six letters.
     */
    public static volatile boolean mowzieShareChamberColumns = true;
    public static volatile boolean mowziesmobsIdleEntityData = true;
    public static volatile boolean mowziesmobsRenderTypeCache = true;
    public static volatile boolean notenoughanimationsFreezeCheckPerTick = true;
    public static volatile boolean obscureTooltipsNoIconParticles = true;
    public static volatile boolean pehkuiCacheEveryScaleType = true;
    public static volatile boolean pehkuiSnapshotTickTypes = true;
    public static volatile boolean pehkuiSteadyBaseScale = true;
    public static volatile boolean perceptionTrailColors = true;
    public static volatile boolean placeboHashComponents = true;
    public static volatile boolean punchyCacheBlacklistMatch = true;
    public static volatile boolean punchyMemoActiveMixOptions = true;
    public static volatile boolean punchyMemoAnimationMerge = true;
    public static volatile boolean punchyMemoSpearChecks = true;
    public static volatile boolean quarkLazyCapturedAttributes = true;
    public static volatile boolean radiumNoThrowMethodOverrideScan = true;
    public static volatile boolean redomesticateFastTamedCheck = true;
    /**
     * Starts with "release", so the SECTIONS rule files it under leaks together with
     * clientUnloadRelease.
     */
    public static volatile boolean releaseStoppedServer = true;
    public static volatile boolean rplSkipIdleChunkTick = true;
    public static volatile boolean servercoreBroadcastRetry = true;
    public static volatile boolean shouldersurfingPatternMemo = true;
    public static volatile boolean simplyswordsReusePityLootDeque = true;
    public static volatile boolean snowRealMagicBetterCombatSwingThrough = true;
    public static volatile boolean sophisticatedbackpacksLazyShapes = true;
    public static volatile boolean soundphysicsLastChunk = true;
    public static volatile boolean speciesSkipIdleDisguiseCheck = true;
    public static volatile boolean structureessentialsCheckFinalStateOnce = true;
    /**
     * An int switch with a large default; like the other ints its range in the spec is 0 to
     * Integer.MAX_VALUE.
     */
    public static volatile int structurifyHeightCacheSize = 4096;
    public static volatile boolean structurifyHeightCacheWorldReset = true;
    public static volatile boolean subtleeffectsCoveredLava = true;
    public static volatile boolean subtleeffectsDeferTickers = true;
    public static volatile boolean subtleeffectsGeyserRandom = true;
    public static volatile boolean subtleeffectsIdleWater = true;
    public static volatile boolean subtleeffectsRangeOnce = true;
    public static volatile boolean subtleeffectsSharedBiome = true;
    public static volatile boolean supplementariesSkipNonSignCapSync = true;
    public static volatile boolean timmDebugLogToDebug = true;
    public static volatile int tmrvRebuiltRecipeCache = 256;
    public static volatile boolean tmrvSlotStackMemo = true;
    public static volatile boolean touchnmotionLastStateLookup = true;
    public static volatile boolean touchnmotionPartNameCache = true;
    public static volatile boolean touchnmotionSharedWorldSpace = true;
    public static volatile boolean travelopticsReuseModelLocations = true;
    public static volatile boolean undergardenRepelPaletteCheck = true;
    public static volatile boolean undergardenScintlingGooCheck = true;
    /**
     * The plain case: the lowercase scan stops at the capital after "vanilla", so every field with
     * that prefix goes into the vanilla section.
     */
    public static volatile boolean vanillaBoundBeardifierReach = true;
    public static volatile boolean vanillaBudgetFrameTasks = true;
    public static volatile boolean vanillaBudgetLightPolls = true;
    public static volatile boolean vanillaCacheBiomeLookups = true;
    public static volatile boolean vanillaCacheModelPartLookups = true;
    public static volatile boolean vanillaCacheResourceLocationString = true;
    public static volatile boolean vanillaCacheStaticHardwareReport = true;
    public static volatile boolean vanillaClientDoorHalfSync = true;
    public static volatile boolean vanillaClientFireImmuneMemo = true;
    public static volatile boolean vanillaCopyPalettesByEntry = true;
    /**
     * An int switch read as milliseconds by its name; the spec accepts 0 here as well as any
     * larger value.
     */
    public static volatile int vanillaDebugScreenRefreshMs = 250;
    public static volatile boolean vanillaDeferAmbientParticles = true;
    public static volatile boolean vanillaDeferBlockedTickContainers = true;
    public static volatile boolean vanillaDryRaycast = true;
    /**
     * Defaults to false, and the spec copies that false as the key's default, so the switch stays
     * off until the file turns it on.
     */
    public static volatile boolean vanillaEarlyStart = false;
    public static volatile boolean vanillaFastAttributeInstanceLookup = true;
    public static volatile boolean vanillaFastBiomeTreeSort = true;
    public static volatile boolean vanillaFastZipPackPaths = true;
    public static volatile boolean vanillaFlatBiomeSearch = true;
    public static volatile boolean vanillaFlushBeforeSwap = true;
    public static volatile boolean vanillaFramebufferBlit = true;
    public static volatile boolean vanillaFreeLeakedRenderTargets = true;
    public static volatile boolean vanillaIndexZipPacks = true;
    public static volatile boolean vanillaLeanGameEventLookup = true;
    public static volatile boolean vanillaListPaletteWithMask = true;
    public static volatile boolean vanillaMemoBlockTickChunk = true;
    public static volatile boolean vanillaMemoOutlineStyle = true;
    public static volatile boolean vanillaMergeSettledItems = true;
    public static volatile boolean vanillaNumberTagChecks = true;
    public static volatile boolean vanillaParallelMipmaps = true;
    public static volatile boolean vanillaParkServerBlockEntities = true;
    public static volatile boolean vanillaPreSwapTicks = true;
    public static volatile boolean vanillaPrecheckRepellentScan = true;
    public static volatile boolean vanillaPurgeStalePlayerMaps = true;
    public static volatile boolean vanillaReleaseStructureTemplates = true;
    public static volatile boolean vanillaReuseBiomeListEncoding = true;
    public static volatile boolean vanillaReuseModelPartRotation = true;
    public static volatile boolean vanillaReuseNoiseColumnCells = true;
    public static volatile boolean vanillaRingEarlyAnswer = true;
    public static volatile boolean vanillaServerDoorResync = true;
    public static volatile boolean vanillaServerMobWarmup = true;
    public static volatile boolean vanillaShareColumnHeights = true;
    public static volatile boolean vanillaShareTemplatePositions = true;
    public static volatile boolean vanillaSkipEmptyOwnerUuidParse = true;
    public static volatile boolean vanillaSkipOrderIndependentSort = true;
    public static volatile boolean vanillaSleepIdleArmorStands = true;
    public static volatile boolean vanillaSleepIdleArrows = true;
    public static volatile boolean vanillaSleepIdleItems = true;
    public static volatile boolean vanillaSleepIdleOrbs = true;
    public static volatile boolean vanillaSnapshotEntityUnloads = true;
    public static volatile int vanillaStructureTemplateIdleSeconds = 300;
    public static volatile int vanillaStructureTemplateSweepTicks = 1200;
    public static volatile boolean vanillaTickingLevelMemo = true;
    public static volatile boolean vanillaWarmClasses = true;
    public static volatile boolean vanillaWarmHeavyClassInit = true;
    public static volatile boolean vanillaWeakBiomeSearchSlot = true;
    /**
     * Starts with "villagers", which a SECTIONS rule maps to vanilla, so it sits beside the
     * vanilla switches; it also defaults to false.
     */
    public static volatile boolean villagersRepairGolems = false;
    public static volatile boolean witherreincarnatedSkipIdleWitherScans = true;
    /**
     * This prefix and the slime-seeds one below share a SECTIONS target, so both fields end up in
     * one section; the other xaero-prefixed fields fall through to the lowercase scan.
     */
    public static volatile boolean xaeroMinimapDeferRadarUpdate = true;
    public static volatile boolean xaeroMinimapSkipHiddenRadar = true;
    public static volatile boolean xaeroSlimeSeedsLeakGuard = true;
    public static volatile boolean xaerolibFrameConfigMemo = true;
    public static volatile boolean xaerolibPersistBlockColors = true;
    public static volatile boolean xaeroworldmapIdleMapFrameWait = true;
    public static volatile boolean xaeroworldmapLazyTileHeights = true;
    public static volatile int xaeroworldmapMapFrameSpinTail = 200;
    public static volatile boolean xaeroworldmapMarkLayersOnce = true;
    public static volatile boolean xaeroworldmapSkipUploadBenchmark = true;
    public static volatile int xaeroworldmapSkippedChunksPerMilli = 8;
    public static volatile int xaeroworldmapTileRefreshMillis = 500;
    public static volatile boolean xaeroworldmapWriteWithinRenderDistance = true;
    public static volatile boolean zetaClusterBoundsFirst = true;
    public static volatile boolean zetaLeanStructureReplacement = true;

    /** Field-name prefixes whose section is not simply the prefix lowercased; first match wins. */
    private static final String[][] SECTIONS = {
            {"betterFpsDist", "betterfpsdist"}, {"emiLoot", "emiloot"}, {"emiRelease", "emi"},
            {"villagers", "vanilla"}, {"client", "leaks"}, {"release", "leaks"},
            {"isb", "ironsspellbooks"}, {"tmrv", "toomanyrecipeviewers"}, {"l2hostility", "l2hostility"},
            {"xaeroMinimap", "xaerominimap"}, {"xaeroSlimeSeeds", "xaerominimap"},
            {"guardVillagers", "guardvillagers"}, {"immersiveEngineering", "immersiveengineering"},
            {"obscureTooltips", "obscuretooltips"}, {"snowRealMagic", "snowrealmagic"},
            {"mowzie", "mowziesmobs"},
    };

    /** Each switch field with the spec value it is copied from. */
    private static final Map<Field, ModConfigSpec.ConfigValue<?>> VALUES = new LinkedHashMap<>();

    /**
     * Built once in the static block below from the fields above; the keys are only usable after
     * it is registered and a load event has fired.
     */
    public static final ModConfigSpec SPEC;

    static {
        // The static block has to stay after every switch field, SECTIONS and VALUES, because
        // static initializers run in textual order: moved earlier, getBoolean and getInt would
        // read false and 0 and section() would meet a null SECTIONS. The TreeMap sorts sections by
        // name in the file; getDeclaredFields returns fields in no guaranteed order, so the key
        // order inside a section may differ from the declaration order.
        Map<String, List<Field>> bySection = new TreeMap<>();
        for (Field field : CoOConfig.class.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            // Only public volatile fields count, which leaves out SPEC, SECTIONS and VALUES; a new
            // switch must be public static volatile, and a field that is neither int nor boolean
            // would reach getBoolean, which throws IllegalArgumentException and fails class
            // initialization.
            if (!Modifier.isPublic(modifiers) || !Modifier.isVolatile(modifiers)) continue;
            bySection.computeIfAbsent(section(field.getName()), s -> new ArrayList<>()).add(field);
        }
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();
        // One switch per patch group; CoOMixinPlugin reads them from the file before mixins apply.
        builder.push("general");
        // Every group from CoOMixinPlugin.groups() gets a key defaulting to true; their
        // ConfigValues are discarded, so copy() never writes them anywhere and they matter only to
        // code that reads the file itself.
        for (String group : CoOMixinPlugin.groups()) builder.define(group, true);
        // Popping back to the top level keeps the field sections from being nested inside general.
        builder.pop();
        try {
            for (Map.Entry<String, List<Field>> section : bySection.entrySet()) {
                // Each section name from the TreeMap becomes its own top-level path, so
                // vanillaDryRaycast is stored as vanilla.vanillaDryRaycast.
                builder.push(section.getKey());
                for (Field field : section.getValue()) {
                    // The field's type picks the definition; getInt(null) and getBoolean(null)
                    // read the static initial value, which becomes the default written to a new
                    // file.
                    VALUES.put(field, field.getType() == int.class
                            ? builder.defineInRange(field.getName(), field.getInt(null), 0, Integer.MAX_VALUE)
                            : builder.define(field.getName(), field.getBoolean(null)));
                }
                // Popping after each section puts the next one at the top level instead of inside
                // the previous one.
                builder.pop();
            }
        } catch (IllegalAccessException e) {
            // Wrapping the exception fails class initialization, after which any later use of
            // CoOConfig throws NoClassDefFoundError.
            throw new ExceptionInInitializerError(e);
        }
        // Every define call must come before build, so no key can be added to SPEC after this
        // line.
        SPEC = builder.build();
    }

    /** The section of a switch: its group, read off the start of its name. */
    static String section(String name) {
        // The rules are tried in array order and the first prefix that matches decides the
        // section, so a longer prefix placed after a shorter one it begins with would never be
        // reached.
        for (String[] rule : SECTIONS) {
            if (name.startsWith(rule[0])) return rule[1];
        }
        // Without a rule, the section is the run of lowercase letters before the first other
        // character: "vanillaDryRaycast" stops at 'D' at index 7 and gives "vanilla".
        int end = 0;
        while (end < name.length() && Character.isLowerCase(name.charAt(end))) end++;
        return name.substring(0, end);
    }

    /**
     * Comparing the spec by identity ignores load events for any other config of the mod, so only
     * this file's values reach the fields.
     */
    public static void onLoad(ModConfigEvent.Loading event) {
        if (event.getConfig().getSpec() == SPEC) copy();
    }

    /**
     * A reload, such as after the file is edited while the game runs, copies the new values the
     * same way a first load does.
     */
    public static void onReload(ModConfigEvent.Reloading event) {
        if (event.getConfig().getSpec() == SPEC) copy();
    }

    /**
     * Until the first copy the fields hold their initializers; after it, each volatile write makes
     * the file's value visible to every thread reading the field on hot paths.
     */
    private static void copy() {
        try {
            for (Map.Entry<Field, ModConfigSpec.ConfigValue<?>> entry : VALUES.entrySet()) {
                // Field.set unboxes the spec's Boolean or Integer into the primitive field, which
                // only works because each value was defined from its own field's type.
                entry.getKey().set(null, entry.getValue().get());
            }
        } catch (IllegalAccessException e) {
            // This runs after class initialization, so failure is reported as an
            // IllegalStateException instead of an initializer error.
            throw new IllegalStateException(e);
        }
    }
}
