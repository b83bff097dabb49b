// Stand-in for DataFixerUpper's Products (not the real library): grouped field codecs waiting for a constructor.
package com.mojang.datafixers;

import com.google.gson.JsonObject;
import com.mojang.datafixers.util.Function3;
import com.mojang.datafixers.util.Function4;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.Optional;
import java.util.function.Function;

public interface Products {
    private static <T> T get(MapCodec<T> codec, JsonObject object) {
        DataResult<T> result = codec.decode(object);
        Optional<String> error = result.error();
        // Decoding stops at the first failing field, unlike DataFixerUpper, which combines field
        // results.
        if (error.isPresent()) throw new IllegalStateException(error.get());
        return result.result().orElse(null);
    }

    /**
     * Codecs built here only decode a Gson JsonObject, unlike DataFixerUpper's, which work through
     * any DynamicOps; the apply methods below ignore their instance.
     */
    private static <R> RecordCodecBuilder<R, R> record(Function<JsonObject, R> build) {
        return new RecordCodecBuilder<>(Function.identity(), new MapCodec<>(object -> {
            try {
                return DataResult.success(build.apply(object));
            } catch (IllegalStateException e) {
                return DataResult.error(e.getMessage());
            }
        }));
    }

    final class P1<F, T1> {
        private final MapCodec<T1> t1;

        public P1(MapCodec<T1> t1) {
            this.t1 = t1;
        }

        public <R> RecordCodecBuilder<R, R> apply(RecordCodecBuilder.Instance<R> instance, Function<T1, R> function) {
            return record(o -> function.apply(get(t1, o)));
        }
    }

    final class P3<F, T1, T2, T3> {
        private final MapCodec<T1> t1;
        private final MapCodec<T2> t2;
        private final MapCodec<T3> t3;

        public P3(MapCodec<T1> t1, MapCodec<T2> t2, MapCodec<T3> t3) {
            this.t1 = t1;
            this.t2 = t2;
            this.t3 = t3;
        }

        public <R> RecordCodecBuilder<R, R> apply(RecordCodecBuilder.Instance<R> instance, Function3<T1, T2, T3, R> function) {
            return record(o -> function.apply(get(t1, o), get(t2, o), get(t3, o)));
        }
    }

    final class P4<F, T1, T2, T3, T4> {
        private final MapCodec<T1> t1;
        private final MapCodec<T2> t2;
        private final MapCodec<T3> t3;
        private final MapCodec<T4> t4;

        public P4(MapCodec<T1> t1, MapCodec<T2> t2, MapCodec<T3> t3, MapCodec<T4> t4) {
            this.t1 = t1;
            this.t2 = t2;
            this.t3 = t3;
            this.t4 = t4;
        }

        public <R> RecordCodecBuilder<R, R> apply(RecordCodecBuilder.Instance<R> instance, Function4<T1, T2, T3, T4, R> function) {
            return record(o -> function.apply(get(t1, o), get(t2, o), get(t3, o), get(t4, o)));
        }
    }
}
