package com.example.block.entity;

import com.example.ModBlockEntities;
import com.example.arcade.ArcadeEconomy;
import com.example.compat.CompatBlockEntity;
import com.example.compat.ValueInput;
import com.example.compat.ValueOutput;
import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2596;
import net.minecraft.class_2602;
import net.minecraft.class_2622;
import net.minecraft.class_2680;
import net.minecraft.class_7225;

/**
 * Prize stock of a claw machine (lower half). Slots keep their index: a won
 * prize leaves an empty slot behind until the next restock. The stock is
 * saved and sent to clients on every change, where the renderer draws it.
 */
public class ClawMachineBlockEntity extends CompatBlockEntity {
    /**
     * One prize in the pit. {@code prize} is the prize id and {@code prizeIndex} its index in
     * {@link ArcadeEconomy#clawPrizes()}, or -1 for an empty slot. {@code x} runs 0..100 and
     * {@code z} 0..60, in tenths of a block of claw travel.
     */
    public record Entry(String prize, int prizeIndex, float x, float z) {
    }

    /**
     * Shared marker for a won slot. This class tests emptiness by prizeIndex < 0, not by the id.
     */
    private static final Entry EMPTY = new Entry("", -1, 0f, 0f);

    /**
     * Between restocks, slots are replaced in place and never removed, so a slot index stays valid
     * until the next restock.
     */
    private final List<Entry> stock = new ArrayList<>();
    /** Game time of the last restock; the renderer drops the prizes in from it. */
    private long lastRestock;
    /** Game time at which the last prize was won, meaningful while sold out. */
    private long soldOutSince;

    public ClawMachineBlockEntity(class_2338 pos, class_2680 state) {
        super(ModBlockEntities.CLAW_MACHINE, pos, state);
    }

    /** The stock in slot order, empty slots included (read-only). */
    public List<Entry> stock() {
        return Collections.unmodifiableList(stock);
    }

    /** The live stock as (prize index, round(x * 10), round(z * 10)) triples, in slot order. */
    public List<Integer> layout() {
        // Empty slots are skipped, so once a prize is won the i-th triple is no longer slot i.
        // Example: prize 2 at x 4.25, z 1.5 gives 2, 43, 15, because 42.5 rounds up.
        List<Integer> out = new ArrayList<>();
        for (Entry e : stock) {
            if (e.prizeIndex() < 0) {
                continue;
            }
            out.add(e.prizeIndex());
            out.add(Math.round(e.x() * 10f));
            out.add(Math.round(e.z() * 10f));
        }
        return out;
    }

    /** Whether no live prize is left. */
    public boolean soldOut() {
        // An empty stock also counts as sold out.
        for (Entry e : stock) {
            if (e.prizeIndex() >= 0) {
                return false;
            }
        }
        return true;
    }

    public long lastRestock() {
        return lastRestock;
    }

    public long soldOutSince() {
        return soldOutSince;
    }

    /** Replaces the whole stock and stamps the restock time. */
    public void restock(List<Entry> entries, long gameTime) {
        // The entries are copied into this list, so later changes to the caller's list do not
        // reach it. soldOutSince is left unchanged.
        stock.clear();
        stock.addAll(entries);
        lastRestock = gameTime;
        sync();
    }

    /** Moves the prize in a slot, e.g. where it landed after slipping from the claw. */
    public void move(int index, float x, float z) {
        // An index outside the stock throws. Moving an empty slot keeps it empty, with new
        // coordinates.
        Entry e = stock.get(index);
        stock.set(index, new Entry(e.prize(), e.prizeIndex(), x, z));
        sync();
    }

    /** Empties a slot whose prize was won; winning the last one stamps the sold-out time. */
    public void remove(int index, long gameTime) {
        // Sold out is checked after the slot is emptied, so the win that takes the last prize
        // stamps the time. Emptying an already empty slot while sold out stamps it again.
        stock.set(index, EMPTY);
        if (soldOut()) {
            soldOutSince = gameTime;
        }
        sync();
    }

    private void sync() {
        method_5431();
        if (field_11863 != null && !field_11863.method_8608()) {
            field_11863.method_8413(field_11867, method_11010(), method_11010(), 2);
        }
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // Missing keys read as 0 and as empty lists, which loads an empty, sold-out stock.
        lastRestock = input.getLongOr("restocked", 0L);
        soldOutSince = input.getLongOr("sold_out_since", 0L);
        stock.clear();
        List<String> prizes = input.read("prizes", Codec.STRING.listOf()).orElse(List.of());
        List<Integer> spots = input.read("spots", Codec.INT.listOf()).orElse(List.of());
        List<ArcadeEconomy.ClawPrize> known = ArcadeEconomy.clawPrizes();
        // Each slot needs one id and two spots, and any extras are dropped. Example: 3 ids with 5
        // spots load 2 slots.
        for (int i = 0; i < prizes.size() && 2 * i + 1 < spots.size(); i++) {
            // The index is looked up from the id, so a reordered prize list keeps each prize; an
            // id no longer offered leaves an empty slot.
            int index = -1;
            for (int k = 0; k < known.size(); k++) {
                if (known.get(k).id().equals(prizes.get(i))) {
                    index = k;
                    break;
                }
            }
            // Spots are kept in hundredths, so x 4.257 saves as 426 and loads back as 4.26.
            stock.add(index < 0 ? EMPTY
                    : new Entry(prizes.get(i), index, spots.get(2 * i) / 100f, spots.get(2 * i + 1) / 100f));
        }
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putLong("restocked", lastRestock);
        output.putLong("sold_out_since", soldOutSince);
        // Each slot as its prize id ("" when empty) and its x and z in hundredths.
        List<String> prizes = new ArrayList<>();
        List<Integer> spots = new ArrayList<>();
        for (Entry e : stock) {
            prizes.add(e.prize());
            // An empty slot still writes two spots, so each id lines up with its spot pair by
            // index.
            spots.add(Math.round(e.x() * 100f));
            spots.add(Math.round(e.z() * 100f));
        }
        output.store("prizes", Codec.STRING.listOf(), prizes);
        output.store("spots", Codec.INT.listOf(), spots);
    }

    @Override
    public class_2596<class_2602> method_38235() {
        return class_2622.method_38585(this);
    }

    @Override
    public class_2487 method_16887(class_7225.class_7874 registries) {
        return method_58692(registries);
    }
}
