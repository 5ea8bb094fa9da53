package com.example.block.entity;

import com.example.ModBlockEntities;
import com.example.arcade.AmbientMusic;
import com.example.arcade.ArcadeDiscs;
import com.example.arcade.PartyMode;
import com.example.block.MiniJukeboxBlock;
import com.example.compat.CompatBlockEntity;
import com.example.compat.ValueInput;
import com.example.compat.ValueOutput;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.BiConsumer;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1308;
import net.minecraft.class_1646;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2596;
import net.minecraft.class_2602;
import net.minecraft.class_2622;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_6880;
import net.minecraft.class_7225;
import net.minecraft.class_9793;
import net.minecraft.class_9794;

/**
 * Mini jukebox: plays a built-in chiptune track or an inserted music disc (through {@link class_9794}). While anything
 * is playing, nearby machines and mobs join in on the beat (see {@link com.example.arcade.PartyMode}).
 */
public class MiniJukeboxBlockEntity extends CompatBlockEntity {
    /**
     * Client hook, a no-op by default; clientTick calls it every tick while playing, with the
     * level and this jukebox.
     */
    public static BiConsumer<class_1937, MiniJukeboxBlockEntity> clientTicker = (level, be) -> {
    };

    // Play mode: a chiptune track (chip) or a music disc; the beat is counted from `start`.
    private int track;
    private boolean chip;
    /**
     * Never null: "no disc" is the empty stack, and every check goes through method_7960().
     */
    private class_1799 disc = class_1799.field_8037;
    private boolean discPlaying;
    private long start;
    private boolean byRedstone;
    /**
     * -1 means nothing to restore; otherwise serverTick applies it on its first tick after load,
     * then resets it to -1.
     */
    private long pendingSongTicks = -1; // resume a disc song as far in as it was saved
    private final class_9794 songPlayer;
    private final List<class_2338> machines = new ArrayList<>();
    private final List<class_1308> dancers = new ArrayList<>();
    private long nextScan;
    /**
     * -1 is never a real beat index from a non-negative elapsed time, so the first tick after a
     * (re)start always fires onBeat.
     */
    private long lastBeat = -1;
    /**
     * True while this jukebox is registered with PartyMode, so stop() is only called for one that
     * was started.
     */
    private boolean registered;
    // Set while the block is being removed, so the song-stop callback doesn't run changed() again.
    private boolean removing;

    public MiniJukeboxBlockEntity(class_2338 pos, class_2680 state) {
        super(ModBlockEntities.MINI_JUKEBOX, pos, state);
        // The song player reports start and stop through onSongChanged, which keeps discPlaying in
        // step with it.
        songPlayer = new class_9794(this::onSongChanged, pos);
    }

    public boolean isPlaying() {
        return chip || discPlaying;
    }

    public boolean chiptune() {
        return chip;
    }

    public boolean discMode() {
        // chip takes priority: if both flags were set, the jukebox counts as playing a track, not
        // a disc.
        return !chip && discPlaying;
    }

    public int track() {
        return track;
    }

    public boolean hasDisc() {
        return !disc.method_7960();
    }

    /** The inserted music disc, or empty. */
    public class_1799 disc() {
        return disc;
    }

    public long startTick() {
        return start;
    }

    /** Game ticks per beat at the current track's or disc's tempo. */
    public double ticksPerBeat() {
        // Disc mode, or stopped with a disc: the tempo comes from the arcade disc table, else 120
        // bpm. At 120 bpm, 1200 / 120 = 10 ticks per beat; at 150 bpm, 8.
        if (!chip) {
            ArcadeDiscs.Disc arcade = ArcadeDiscs.of(disc);
            return 1200.0 / (arcade != null ? arcade.bpm() : 120);
        }
        return AmbientMusic.ticksPerBeat(track);
    }

    /**
     * Beats per bar; a disc outside the arcade table counts as 4.
     */
    public int meter() {
        if (!chip) {
            ArcadeDiscs.Disc arcade = ArcadeDiscs.of(disc);
            return arcade != null ? arcade.meter() : 4;
        }
        return AmbientMusic.meter(track);
    }

    /** Machines found near this jukebox on the last scan. */
    public List<class_2338> machines() {
        return machines;
    }

    public int comparatorOutput() {
        if (chip) {
            // Tracks give comparator levels 1 to 15, wrapping every 15 tracks: track 0 gives 1, 14
            // gives 15, 15 gives 1 again.
            return 1 + Math.floorMod(track, 15);
        }
        if (!disc.method_7960()) {
            // A held disc gives its song's comparator value even when not playing; a disc without
            // a song gives 0.
            Optional<class_6880<class_9793>> song = class_9793.method_60753(field_11863.method_30349(), disc);
            return song.map(holder -> holder.comp_349().comp_2838()).orElse(0);
        }
        return 0;
    }

    public void playTrack(int index, boolean redstone) {
        if (field_11863 == null || field_11863.method_8608()) {
            return;
        }
        // floorMod keeps any index, negative or too large, inside TRACKS. With 8 tracks, -1
        // becomes 7 and 9 becomes 1.
        track = Math.floorMod(index, AmbientMusic.TRACKS.length);
        chip = true;
        byRedstone = redstone;
        // Also checks the song player itself, so a song still sounding after discPlaying was
        // cleared is stopped as well.
        if (discPlaying || songPlayer.method_60754()) { // a playing disc stops for the track
            discPlaying = false;
            songPlayer.method_60755(field_11863, method_11010());
        }
        long now = field_11863.method_8510();
        // Never reuse the previous start tick, even when restarted within the same tick.
        start = now > start ? now : start + 1;
        changed();
    }

    public int nextTrack() {
        // In disc mode or when stopped, this starts the current track again instead of moving on.
        playTrack(chip ? Math.floorMod(track + 1, AmbientMusic.TRACKS.length) : track, false);
        return track;
    }

    public void turnOff() {
        if (field_11863 == null || field_11863.method_8608()) {
            return;
        }
        if (discPlaying) {
            songPlayer.method_60755(field_11863, method_11010());
        }
        discPlaying = false;
        chip = false;
        byRedstone = false;
        changed();
    }

    /** redstone-on: play the inserted disc, else the current track */
    public void powerOn() {
        // Runs on the client too. playTrack returns early there, but playDisc has no client guard.
        if (isPlaying() || field_11863 == null) {
            return;
        }
        if (!disc.method_7960()) {
            playDisc();
            // Set after playDisc, because playDisc clears byRedstone.
            byRedstone = true; // redstone-started discs stop again with the signal
        } else {
            playTrack(track, true);
        }
    }

    public void powerOff() {
        // Playback started by hand does not stop when the redstone signal drops.
        if (byRedstone) {
            turnOff(); // leaves `track` untouched so it resumes where it was
        }
    }

    /** Inserts a disc and starts playing it if it is playable. */
    public void insertDisc(class_1799 one) {
        // The caller passes in the stack to hold; it is stored as given, and the same object goes
        // out again on eject or break.
        if (field_11863 == null || field_11863.method_8608() || one.method_7960()) {
            return;
        }
        disc = one;
        if (!playDisc()) {
            changed(); // not playable: just hold the disc
        }
    }

    private boolean playDisc() {
        // Only discs with a registered song play. Starting one replaces any chip track and resets
        // the beat origin to now.
        Optional<class_6880<class_9793>> song = class_9793.method_60753(field_11863.method_30349(), disc);
        if (song.isEmpty()) {
            return false;
        }
        chip = false;
        byRedstone = false;
        start = field_11863.method_8510();
        songPlayer.method_60757(field_11863, song.get());
        discPlaying = true;
        changed();
        return true;
    }

    public void ejectDisc() {
        if (field_11863 == null || field_11863.method_8608() || disc.method_7960()) {
            return;
        }
        if (discPlaying) {
            songPlayer.method_60755(field_11863, method_11010());
        }
        discPlaying = false;
        class_1799 out = disc;
        disc = class_1799.field_8037;
        // The disc is cleared before it is spawned out of the top face, so the jukebox never holds
        // and drops the same disc.
        class_2248.method_36992(field_11863, field_11867, class_2350.field_11036, out);
        changed();
    }

    private void onSongChanged() {
        // Stopping the song during removal also fires this callback; ignore it then.
        if (removing) {
            return;
        }
        boolean now = songPlayer.method_60754();
        // Ignored while a chip track is playing, so a disc song ending late can't change the state
        // of the track.
        if (discPlaying != now && !chip) {
            discPlaying = now;
            changed();
        }
    }

    private void changed() {
        method_5431();
        class_1937 level = field_11863;
        if (level == null || level.method_8608()) {
            return;
        }
        class_2680 state = method_11010();
        if (state.method_26204() instanceof MiniJukeboxBlock) {
            class_2680 next = state.method_11657(MiniJukeboxBlock.PLAYING, isPlaying())
                    .method_11657(MiniJukeboxBlock.HAS_RECORD, !disc.method_7960());
            // The block state is only rewritten when PLAYING or HAS_RECORD actually change;
            // neighbours are told either way, so comparators pick up a new output.
            if (next != state) {
                level.method_8652(field_11867, next, 3);
                method_31664(next);
            }
            level.method_8455(field_11867, state.method_26204());
        }
        // Sends the block entity data to clients even when the block state did not change.
        level.method_8413(field_11867, method_11010(), method_11010(), 2);
        if (isPlaying()) {
            // Scan on the next tick and let the first beat fire again, so a new track or disc
            // reacts at once.
            nextScan = 0;
            lastBeat = -1;
        } else {
            machines.clear();
            dancers.clear();
        }
        if (level instanceof class_3218 serverLevel) {
            if (isPlaying()) {
                PartyMode.start(serverLevel, this);
                registered = true;
            } else if (registered) {
                PartyMode.stop(serverLevel, this);
                registered = false;
            }
        }
    }

    public static void serverTick(class_1937 level, class_2338 pos, class_2680 state, MiniJukeboxBlockEntity be) {
        if (!(level instanceof class_3218 serverLevel)) {
            return;
        }
        // Runs before the song is advanced, so the first advance continues from the saved
        // position.
        if (be.pendingSongTicks >= 0) { // restore a saved disc song's position
            class_9793.method_60753(be.field_11863.method_30349(), be.disc)
                    .ifPresent(song -> be.songPlayer.method_60758(song, be.pendingSongTicks));
            be.pendingSongTicks = -1;
        }
        if (be.discPlaying || be.songPlayer.method_60754()) {
            be.songPlayer.method_60760(level, state); // advance the disc song
        }
        if (!be.isPlaying()) {
            return;
        }
        if (!be.registered) {
            PartyMode.start(serverLevel, be); // e.g. after loading mid-song
            be.registered = true;
        }
        long now = level.method_8510();
        if (now >= be.nextScan) {
            // Rescan every 40 ticks (2 seconds) while playing.
            be.nextScan = now + 40;
            be.rescan(serverLevel);
        }
        // Beat index from the start tick. At 10 ticks per beat, tick start+25 is beat 2. A tempo
        // change moves the index and counts as a new beat.
        long beat = (long) Math.floor((now - be.start) / be.ticksPerBeat());
        if (beat != be.lastBeat) {
            be.lastBeat = beat;
            be.onBeat(serverLevel);
        }
    }

    public static void clientTick(class_1937 level, class_2338 pos, class_2680 state, MiniJukeboxBlockEntity be) {
        if (be.isPlaying()) {
            clientTicker.accept(level, be);
        }
    }

    /** Finds nearby machines and mobs that can dance, and gives players in range a short effect. */
    private void rescan(class_3218 level) {
        // The same PartyMode.RADIUS is used for machines, mobs (box half-size) and players
        // (distance).
        final int radius = PartyMode.RADIUS;
        machines.clear();
        PartyMode.scanMachines(level, field_11867, radius, machines);
        class_238 box = new class_238(field_11867).method_1014(radius);
        dancers.clear();
        for (class_1308 mob : level.method_8390(class_1308.class, box,
                mob -> mob.method_5805() && !mob.method_5987() && !mob.method_5765() && !mob.method_5782())) {
            // At most 24 dancers are kept per scan; further mobs are skipped.
            if (dancers.size() >= 24) {
                break;
            }
            dancers.add(mob);
        }
        double radiusSquared = (double) radius * radius;
        for (class_3222 player : level.method_18456()) {
            // The effect lasts 60 ticks, longer than the 40-tick rescan, so it does not lapse
            // between scans. Spectators are left out.
            if (!player.method_7325() && player.method_5707(class_243.method_24953(field_11867)) <= radiusSquared) {
                // Refreshed on every scan, so it lasts while the player stays in range.
                player.method_6092(new class_1293(class_1294.field_5904, 60, 0, true, false, true));
            }
        }
    }

    /** On some beats, one random grounded dancer hops. */
    private void onBeat(class_3218 level) {
        // Roughly 35% of beats pick a dancer.
        if (dancers.isEmpty() || level.method_8409().method_43057() >= 0.35F) {
            return;
        }
        class_1308 mob = dancers.get(level.method_8409().method_43048(dancers.size()));
        // Stored mobs can have died, been removed or changed level since the last scan, so each
        // one is checked again before it hops.
        if (mob.method_5805() && !mob.method_31481() && mob.method_37908() == level && mob.method_24828()) {
            mob.method_5762(0, 0.3, 0);
            // Villagers also get entity event 14.
            if (mob instanceof class_1646) {
                level.method_8421(mob, (byte) 14);
            }
        }
    }

    @Override
    public void method_11012() {
        super.method_11012();
        // Unregisters when the block entity is unloaded or removed, so PartyMode keeps no entry
        // for it.
        if (registered && field_11863 instanceof class_3218 serverLevel) {
            PartyMode.stop(serverLevel, this);
            registered = false;
        }
    }

    /** Stops playback, drops the disc and ends the party before the block is removed. */
    @Override
    public void preRemoveSideEffects(class_2338 pos, class_2680 state) {
        if (field_11863 != null && !field_11863.method_8608()) {
            // Without this flag, stopping the song would call changed() on a block that is going
            // away.
            removing = true; // must precede songPlayer.stop: its callback re-enters onSongChanged
            if (discPlaying) {
                songPlayer.method_60755(field_11863, state);
            }
            discPlaying = false;
            chip = false;
            if (!disc.method_7960()) {
                class_2248.method_9577(field_11863, pos, disc); // drop the inserted disc, like the vanilla jukebox breaking with a disc in
                disc = class_1799.field_8037;
            }
            if (field_11863 instanceof class_3218 serverLevel) {
                PartyMode.stop(serverLevel, this);
                registered = false;
            }
        }
        // Runs after the local cleanup; on the client only the super call happens.
        super.preRemoveSideEffects(pos, state);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        track = Math.floorMod(input.getIntOr("track", 0), AmbientMusic.TRACKS.length);
        chip = input.getBooleanOr("chip", false);
        disc = input.read("disc", class_1799.field_24671).orElse(class_1799.field_8037);
        // Playing is only restored when a disc was loaded, so a missing or unreadable disc leaves
        // the jukebox off.
        discPlaying = input.getBooleanOr("disc_playing", false) && !disc.method_7960();
        start = input.getLongOr("start", 0);
        byRedstone = input.getBooleanOr("by_redstone", false);
        long songTicks = input.getLongOr("song_ticks", -1);
        // A saved position is only kept for a disc that is playing; otherwise it is discarded.
        pendingSongTicks = discPlaying && songTicks >= 0 ? songTicks : -1;
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putInt("track", track);
        output.putBoolean("chip", chip);
        if (!disc.method_7960()) {
            output.store("disc", class_1799.field_24671, disc);
        }
        output.putBoolean("disc_playing", discPlaying);
        output.putLong("start", start);
        output.putBoolean("by_redstone", byRedstone);
        if (discPlaying) {
            // The song player's position, read back into pendingSongTicks on load.
            output.putLong("song_ticks", songPlayer.method_60761());
        }
    }

    @Override
    public class_2596<class_2602> method_38235() {
        // Clients get the full saved data: track, start tick and disc, used for rendering the
        // beat.
        return class_2622.method_38585(this);
    }

    @Override
    public class_2487 method_16887(class_7225.class_7874 registries) {
        return method_58692(registries);
    }
}
