// Stand-in for Firestore's mapping of Java objects (not served): POJOs, maps and lists to stored values and back.
package com.google.firebase.firestore;

import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

final class Mapeador {

    private static final Map<Class<?>, Bean> BEANS = new ConcurrentHashMap<>();

    private Mapeador() {
    }

    /** Objeto Java -> valor guardado (sempre uma cópia): null, String, Boolean, Long, Double, List, Map (TreeMap). */
    static Object paraBanco(Object o) {
        if (o == null || o instanceof String || o instanceof Boolean) {
            return o;
        }
        if (o instanceof Integer || o instanceof Long) {
            return ((Number) o).longValue();
        }
        if (o instanceof Double || o instanceof Float) {
            return ((Number) o).doubleValue();
        }
        if (o instanceof Number || o instanceof Character) {
            throw new IllegalArgumentException("Values of type " + o.getClass().getName() + " are not supported");
        }
        if (o instanceof Map) {
            Map<String, Object> m = new TreeMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                if (!(e.getKey() instanceof String)) {
                    throw new IllegalArgumentException("Maps with non-string keys are not supported");
                }
                m.put((String) e.getKey(), paraBanco(e.getValue()));
            }
            return m;
        }
        if (o instanceof List) {
            List<Object> l = new ArrayList<>();
            for (Object item : (List<?>) o) {
                l.add(paraBanco(item));
            }
            return l;
        }
        if (o instanceof Collection) {
            throw new IllegalArgumentException("Serializing Collections is not supported, please use Lists instead");
        }
        if (o.getClass().isArray()) {
            throw new IllegalArgumentException("Serializing Arrays is not supported, please use Lists instead");
        }
        if (o instanceof Enum) {
            return ((Enum<?>) o).name();
        }
        return bean(o.getClass()).paraMapa(o);
    }

    /** Valor guardado -> o tipo Java pedido (parâmetro de setter, campo, elemento de lista ou valor de mapa). */
    static Object converter(Object v, Type tipo) {
        if (v == null) {
            return null;
        }
        if (tipo instanceof ParameterizedType) {
            Class<?> bruto = (Class<?>) ((ParameterizedType) tipo).getRawType();
            Type[] args = ((ParameterizedType) tipo).getActualTypeArguments();
            if (List.class.isAssignableFrom(bruto) && v instanceof List) {
                List<Object> l = new ArrayList<>();
                for (Object item : (List<?>) v) {
                    l.add(converter(item, args[0]));
                }
                return l;
            }
            if (Map.class.isAssignableFrom(bruto) && v instanceof Map) {
                Map<String, Object> m = new HashMap<>();
                for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                    m.put((String) e.getKey(), converter(e.getValue(), args[1]));
                }
                return m;
            }
            throw erro(v, tipo);
        }
        if (tipo instanceof WildcardType) {
            return converter(v, ((WildcardType) tipo).getUpperBounds()[0]);
        }
        if (!(tipo instanceof Class)) {
            return converter(v, Object.class);
        }
        Class<?> c = (Class<?>) tipo;
        if (c == Object.class || c == List.class || c == Map.class) {
            return copia(v);
        }
        if (c == String.class || c == Boolean.class || c == boolean.class) {
            if (c == String.class ? v instanceof String : v instanceof Boolean) {
                return v;
            }
            throw erro(v, c);
        }
        if (c == int.class || c == Integer.class) {
            // A stored long outside int range wraps silently here, where Firestore's mapper
            // rejects it.
            return numero(v, c).intValue();
        }
        if (c == long.class || c == Long.class) {
            return numero(v, c).longValue();
        }
        if (c == double.class || c == Double.class) {
            return numero(v, c).doubleValue();
        }
        if (c == float.class || c == Float.class) {
            return numero(v, c).floatValue();
        }
        if (c.isEnum() && v instanceof String) {
            return enumDe(c, (String) v);
        }
        if (c.isPrimitive() || c.isArray() || Number.class.isAssignableFrom(c) || !(v instanceof Map)) {
            throw erro(v, c);
        }
        @SuppressWarnings("unchecked")
        Map<String, Object> m = (Map<String, Object>) v;
        return bean(c).paraObjeto(m);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object enumDe(Class<?> c, String nome) {
        return Enum.valueOf((Class) c, nome);
    }

    private static Number numero(Object v, Class<?> c) {
        if (v instanceof Number) {
            return (Number) v;
        }
        throw erro(v, c);
    }

    /** Cópia dos valores guardados, para Object/List/Map sem tipo de elemento (HashMap e ArrayList, como o Firestore dá). */
    private static Object copia(Object v) {
        if (v instanceof Map) {
            Map<String, Object> m = new HashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                m.put((String) e.getKey(), copia(e.getValue()));
            }
            return m;
        }
        if (v instanceof List) {
            List<Object> l = new ArrayList<>();
            for (Object item : (List<?>) v) {
                l.add(copia(item));
            }
            return l;
        }
        return v;
    }

    private static RuntimeException erro(Object v, Type tipo) {
        return new RuntimeException("Could not deserialize object. Failed to convert value of type "
                + v.getClass().getName() + " to " + tipo);
    }

    private static Bean bean(Class<?> c) {
        Bean b = BEANS.get(c);
        if (b == null) {
            b = new Bean(c);
            BEANS.put(c, b);
        }
        return b;
    }

    /** getX/isX/setX -> x, com as maiúsculas iniciais em minúsculas (getSKU -> sku, getpKey_Pedido -> pKey_Pedido). */
    private static String nomeDaPropriedade(String metodo) {
        char[] cs = metodo.substring(metodo.startsWith("is") ? 2 : 3).toCharArray();
        for (int i = 0; i < cs.length && Character.isUpperCase(cs[i]); i++) {
            cs[i] = Character.toLowerCase(cs[i]);
        }
        return new String(cs);
    }

    /**
     * As propriedades de uma classe, pelas regras do Firestore: vêm dos getters públicos sem parâmetro e dos campos
     * públicos; setters (até privados) e campos privados só servem a propriedades que já existem.
     */
    private static final class Bean {
        private final Class<?> classe;
        private final Map<String, String> nomes = new HashMap<>();
        private final Map<String, Method> getters = new HashMap<>();
        private final Map<String, Field> camposPublicos = new HashMap<>();
        private final Map<String, Method> setters = new HashMap<>();
        private final Map<String, Field> campos = new HashMap<>();

        Bean(Class<?> c) {
            classe = c;
            for (Method m : c.getMethods()) {
                String n = m.getName();
                if ((n.startsWith("get") || n.startsWith("is")) && !n.equals("getClass")
                        && m.getDeclaringClass() != Object.class && !Modifier.isStatic(m.getModifiers())
                        && m.getReturnType() != void.class && m.getParameterTypes().length == 0 && !m.isBridge()) {
                    m.setAccessible(true);
                    // Two getters for the same property, such as getFoo and isFoo, silently
                    // overwrite each other here, where Firestore throws for conflicting getters.
                    getters.put(nova(nomeDaPropriedade(n)), m);
                }
            }
            for (Field f : c.getFields()) {
                if (!Modifier.isStatic(f.getModifiers()) && !Modifier.isTransient(f.getModifiers())) {
                    f.setAccessible(true);
                    camposPublicos.put(nova(f.getName()), f);
                }
            }
            for (Class<?> k = c; k != null && k != Object.class; k = k.getSuperclass()) {
                for (Method m : k.getDeclaredMethods()) {
                    if (m.getName().startsWith("set") && !Modifier.isStatic(m.getModifiers())
                            && m.getReturnType() == void.class && m.getParameterTypes().length == 1) {
                        String p = nomes.get(nomeDaPropriedade(m.getName()).toLowerCase(Locale.US));
                        if (p != null && !setters.containsKey(p)) {
                            m.setAccessible(true);
                            setters.put(p, m);
                        }
                    }
                }
                for (Field f : k.getDeclaredFields()) {
                    if (!Modifier.isStatic(f.getModifiers()) && nomes.containsKey(f.getName().toLowerCase(Locale.US))
                            && !campos.containsKey(f.getName())) {
                        f.setAccessible(true);
                        campos.put(f.getName(), f);
                    }
                }
            }
        }

        private String nova(String propriedade) {
            nomes.put(propriedade.toLowerCase(Locale.US), propriedade);
            return propriedade;
        }

        Map<String, Object> paraMapa(Object o) {
            if (nomes.isEmpty()) {
                throw new IllegalArgumentException("No properties to serialize found on class " + classe.getName());
            }
            Map<String, Object> m = new TreeMap<>();
            try {
                for (Map.Entry<String, Field> e : camposPublicos.entrySet()) {
                    m.put(e.getKey(), paraBanco(e.getValue().get(o)));
                }
                for (Map.Entry<String, Method> e : getters.entrySet()) {
                    m.put(e.getKey(), paraBanco(e.getValue().invoke(o)));
                }
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
            return m;
        }

        /** Os campos guardados vão pelos setters (na ordem dos nomes, como no Firestore) ou direto nos campos. */
        Object paraObjeto(Map<String, Object> dados) {
            try {
                Constructor<?> construtor = classe.getDeclaredConstructor();
                construtor.setAccessible(true);
                Object o = construtor.newInstance();
                for (Map.Entry<String, Object> e : new TreeMap<>(dados).entrySet()) {
                    Method setter = setters.get(e.getKey());
                    Field campo = campos.get(e.getKey());
                    if (setter != null) {
                        setter.invoke(o, converter(e.getValue(), setter.getGenericParameterTypes()[0]));
                    } else if (campo != null) {
                        campo.set(o, converter(e.getValue(), campo.getGenericType()));
                    } else if (!classe.isAnnotationPresent(IgnoreExtraProperties.class)) {
                        Log.w("Firestore", "No setter/field for " + e.getKey() + " found on class " + classe.getName());
                    }
                }
                return o;
            } catch (NoSuchMethodException e) {
                throw new RuntimeException("Could not deserialize object. Class " + classe.getName()
                        + " does not define a no-argument constructor.");
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
