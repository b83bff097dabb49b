// Stand-in for Forge's EventBus (not the real class): binds listeners by event type and posts events to them in priority order.
package net.minecraftforge.eventbus;

import net.jodah.typetools.TypeResolver;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.GenericEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class EventBus implements IEventBus {
    /** One bound listener: the event type it takes, an optional generic filter, and what to call. */
    public record Listener(Object owner, String name, Class<?> eventType, Type genericType, EventPriority priority,
                           boolean receiveCanceled, Consumer<Event> call) {
    }

    private final String name;
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public EventBus() {
        this("bus");
    }

    public EventBus(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<Listener> getListeners() {
        return List.copyOf(listeners);
    }

    @Override
    public void register(Object target) {
        if (target == null) {
            throw new NullPointerException("listener");
        }
        boolean statics = target instanceof Class<?>;
        Class<?> owner = statics ? (Class<?>) target : target.getClass();
        List<Listener> found = new ArrayList<>();
        for (Method method : owner.getMethods()) {
            SubscribeEvent sub = method.getAnnotation(SubscribeEvent.class);
            if (sub == null || Modifier.isStatic(method.getModifiers()) != statics) {
                continue;
            }
            Class<?>[] params = method.getParameterTypes();
            if (params.length != 1 || !Event.class.isAssignableFrom(params[0])) {
                throw new IllegalArgumentException("Method " + method + " has @SubscribeEvent but does not take one Event");
            }
            Type genericType = null;
            if (GenericEvent.class.isAssignableFrom(params[0])
                    && method.getGenericParameterTypes()[0] instanceof ParameterizedType pt) {
                Type arg = pt.getActualTypeArguments()[0];
                genericType = arg instanceof ParameterizedType inner ? inner.getRawType() : arg;
                if (!(genericType instanceof Class<?>)) {
                    genericType = null;
                }
            }
            method.setAccessible(true);
            Object receiver = statics ? null : target;
            found.add(new Listener(target, owner.getSimpleName() + "." + method.getName(), params[0], genericType,
                    sub.priority(), sub.receiveCanceled(), event -> invoke(method, receiver, event)));
        }
        listeners.addAll(found);
    }

    private static void invoke(Method method, Object receiver, Event event) {
        try {
            method.invoke(receiver, event);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException re) {
                throw re;
            }
            if (cause instanceof Error err) {
                throw err;
            }
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public <T extends Event> void addListener(Consumer<T> consumer) {
        addListener(EventPriority.NORMAL, false, consumer);
    }

    @Override
    public <T extends Event> void addListener(EventPriority priority, Consumer<T> consumer) {
        addListener(priority, false, consumer);
    }

    @Override
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Consumer<T> consumer) {
        addConsumer(priority, receiveCanceled, eventTypeOf(consumer), null, consumer);
    }

    @Override
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> eventType,
                                              Consumer<T> consumer) {
        addConsumer(priority, receiveCanceled, eventType, null, consumer);
    }

    @Override
    public <T extends GenericEvent<? extends F>, F> void addGenericListener(Class<F> genericClass, Consumer<T> consumer) {
        addGenericListener(genericClass, EventPriority.NORMAL, consumer);
    }

    @Override
    public <T extends GenericEvent<? extends F>, F> void addGenericListener(Class<F> genericClass, EventPriority priority,
                                                                         Consumer<T> consumer) {
        addConsumer(priority, false, eventTypeOf(consumer), genericClass, consumer);
    }

    private static Class<?> eventTypeOf(Consumer<?> consumer) {
        // Forge throws IllegalStateException when it cannot resolve the consumer's event type;
        // this stub falls back to Event instead.
        Class<?> type = TypeResolver.resolveRawArgument(Consumer.class, consumer.getClass());
        // When the type cannot be read from the lambda, every event is offered and mismatches are skipped.
        return type == TypeResolver.Unknown.class ? Event.class : type;
    }

    @SuppressWarnings("unchecked")
    private void addConsumer(EventPriority priority, boolean receiveCanceled, Class<?> eventType, Type genericType,
                             Consumer<?> consumer) {
        Consumer<Event> raw = (Consumer<Event>) consumer;
        Consumer<Event> call = eventType != Event.class ? raw : event -> {
            try {
                raw.accept(event);
            } catch (ClassCastException e) {
                StackTraceElement[] trace = e.getStackTrace();
                if (trace.length == 0 || !trace[0].getClassName().equals(consumer.getClass().getName())) {
                    throw e;
                }
            }
        };
        listeners.add(new Listener(consumer, consumer.getClass().getName(), eventType, genericType, priority,
                receiveCanceled, call));
    }

    @Override
    public void unregister(Object target) {
        listeners.removeIf(listener -> listener.owner() == target);
    }

    @Override
    public String toString() {
        return "EventBus[" + name + "]";
    }

    @Override
    public boolean post(Event event) {
        for (EventPriority priority : EventPriority.values()) {
            for (Listener listener : listeners) {
                if (listener.priority() != priority || !listener.eventType().isInstance(event)) {
                    continue;
                }
                if (listener.genericType() != null && (!(event instanceof GenericEvent<?> generic)
                        || !listener.genericType().equals(generic.getGenericType()))) {
                    continue;
                }
                if (event.isCanceled() && !listener.receiveCanceled()) {
                    continue;
                }
                listener.call().accept(event);
            }
        }
        return event.isCancelable() && event.isCanceled();
    }
}
