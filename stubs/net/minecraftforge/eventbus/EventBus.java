// Stand-in for Forge's EventBus implementation: listeners sorted by priority, events posted to each that matches.
package net.minecraftforge.eventbus;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import net.jodah.typetools.TypeResolver;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.GenericEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    private record Listener(Object owner, Class<?> eventType, Type genericType, EventPriority priority,
                            boolean receiveCanceled, Consumer<Event> call) {
        boolean accepts(Event event) {
            if (!eventType.isInstance(event)) return false;
            if (genericType != null) {
                return event instanceof GenericEvent<?> generic && generic.getGenericType() == genericType;
            }
            return true;
        }
    }

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    @Override
    public void register(Object target) {
        boolean isClass = target instanceof Class<?>;
        Class<?> type = isClass ? (Class<?>) target : target.getClass();
        boolean found = false;
        for (Method method : type.getDeclaredMethods()) {
            SubscribeEvent sub = method.getAnnotation(SubscribeEvent.class);
            if (sub == null || Modifier.isStatic(method.getModifiers()) != isClass) continue;
            if (method.getParameterCount() != 1 || !Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                throw new IllegalArgumentException("Method " + method + " has @SubscribeEvent but does not take one Event");
            }
            method.setAccessible(true);
            Type generic = null;
            if (GenericEvent.class.isAssignableFrom(method.getParameterTypes()[0])
                    && method.getGenericParameterTypes()[0] instanceof ParameterizedType p) {
                Type arg = p.getActualTypeArguments()[0];
                generic = arg instanceof ParameterizedType inner ? inner.getRawType() : arg;
            }
            Object receiver = isClass ? null : target;
            add(new Listener(target, method.getParameterTypes()[0], generic, sub.priority(), sub.receiveCanceled(), event -> {
                try {
                    method.invoke(receiver, event);
                } catch (java.lang.reflect.InvocationTargetException e) {
                    throw sneaky(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }));
            found = true;
        }
        if (!found) {
            throw new IllegalArgumentException(type + " has no @SubscribeEvent methods, but register was called anyway.");
        }
    }

    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneaky(Throwable t) throws E {
        throw (E) t;
    }

    private static Class<?> eventTypeOf(Consumer<?> consumer) {
        Class<?> type = TypeResolver.resolveRawArgument(Consumer.class, consumer.getClass());
        if (type == TypeResolver.Unknown.class) {
            throw new IllegalStateException("Failed to resolve the event type of " + consumer);
        }
        return type;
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
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCancelled, Consumer<T> consumer) {
        addListener(priority, receiveCancelled, (Class<T>) eventTypeOf(consumer), consumer);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCancelled, Class<T> eventType, Consumer<T> consumer) {
        // A GenericEvent type passed here matches every generic type. Forge's addListener rejects
        // generic events and points to addGenericListener.
        add(new Listener(consumer, eventType, null, priority, receiveCancelled, e -> consumer.accept((T) e)));
    }

    @Override
    public <T extends GenericEvent<? extends F>, F> void addGenericListener(Class<F> filter, Consumer<T> consumer) {
        addGenericListener(filter, EventPriority.NORMAL, consumer);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends GenericEvent<? extends F>, F> void addGenericListener(Class<F> filter, EventPriority priority, Consumer<T> consumer) {
        add(new Listener(consumer, eventTypeOf(consumer), filter, priority, false, e -> consumer.accept((T) e)));
    }

    private void add(Listener listener) {
        List<Listener> sorted = new ArrayList<>(listeners);
        sorted.add(listener);
        sorted.sort(Comparator.comparing(Listener::priority));
        listeners.clear();
        listeners.addAll(sorted);
    }

    @Override
    public void unregister(Object object) {
        listeners.removeIf(l -> l.owner() == object);
    }

    @Override
    public boolean post(Event event) {
        for (Listener listener : listeners) {
            if (!listener.accepts(event)) continue;
            if (event.isCanceled() && !listener.receiveCanceled()) continue;
            listener.call().accept(event);
        }
        return event.isCancelable() && event.isCanceled();
    }
}
