// Stand-in for DataFixerUpper's RecordCodecBuilder (not the real library): builds an object codec from field codecs.
package com.mojang.serialization.codecs;

import com.mojang.datafixers.Products;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import java.util.function.Function;

public final class RecordCodecBuilder<O, F> {
    private final Function<O, F> getter;
    private final MapCodec<F> codec;

    public RecordCodecBuilder(Function<O, F> getter, MapCodec<F> codec) {
        this.getter = getter;
        this.codec = codec;
    }

    public MapCodec<F> codec() {
        return codec;
    }

    public static <O> Codec<O> create(Function<Instance<O>, ? extends RecordCodecBuilder<O, O>> builder) {
        MapCodec<O> record = builder.apply(new Instance<>()).codec();
        return json -> json.isJsonObject() ? record.decode(json.getAsJsonObject()) : DataResult.error("Not a JSON object: " + json);
    }

    public static final class Mu<O> {
    }

    public static final class Instance<O> {
        public <F> F stable(F function) {
            return function;
        }

        /**
         * Each group overload keeps only the fields' MapCodecs and drops their getters, so a codec
         * built here can only decode; DataFixerUpper keeps the getters for encoding.
         */
        public <T1> Products.P1<Mu<O>, T1> group(RecordCodecBuilder<O, T1> t1) {
            return new Products.P1<>(t1.codec);
        }

        public <T1, T2, T3> Products.P3<Mu<O>, T1, T2, T3> group(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2,
                                                                 RecordCodecBuilder<O, T3> t3) {
            return new Products.P3<>(t1.codec, t2.codec, t3.codec);
        }

        public <T1, T2, T3, T4> Products.P4<Mu<O>, T1, T2, T3, T4> group(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2,
                                                                         RecordCodecBuilder<O, T3> t3, RecordCodecBuilder<O, T4> t4) {
            return new Products.P4<>(t1.codec, t2.codec, t3.codec, t4.codec);
        }
    }
}
