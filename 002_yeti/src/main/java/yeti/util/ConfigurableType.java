/*
 * Lazily creates and caches instances of T, one per name plus an unnamed default, each built
 * through its no-argument constructor. Named instances created this way are also registered as
 * properties with the KitchenSink, when one is set. set and setDefault store values directly
 * without that registration. dump writes the default first, then each named instance on its own
 * line.
 */
package yeti.util;

import java.util.HashMap;
import java.util.Iterator;

import yeti.vm.IValue;
import yeti.vm.VMException;
import yeti.vm.data.TypeDescriptor;

public class ConfigurableType<T extends IValue> extends TypeDescriptor
    implements Iterable<String> {

  private KitchenSink sink;
  private Class<T> clazz;
  private T defaultInstance;
  private HashMap<String,T> instances = new HashMap<String,T>();

  public ConfigurableType(Class<T> clazz, KitchenSink sink) {
    this.sink = sink;
    this.clazz = clazz;
    // A throwaway instance is built only to learn the type this descriptor reports.
    try {
      T test = clazz.newInstance();
      super.setType(test.getType());
    } catch (Throwable t) {
      throw new VMException("Cannot create instance of " + getClass().getName(), t);
    }
  }

  @Override
  public T getObjectForName(Object i, String name) {
    try {
      // A null name selects the default instance, which readValue also returns.
      if (name == null) {
        if (defaultInstance == null) {
          defaultInstance = clazz.newInstance();
        }
        return defaultInstance;
      } else {
        T o = instances.get(name);
        if (o == null) {
          o = clazz.newInstance();
          instances.put(name, o);
          if (sink != null) {
            sink.addProperty(name, o, false);
          }
        }
        return o;
      }
    } catch (InstantiationException e) {
      throw new VMException("Unabled to create object", e);
    } catch (IllegalAccessException e) {
      throw new VMException("Unabled to create object", e);
    }
  }

  @Override
  public T readValue(Object i) {
    return getObjectForName(i, null);
  }

  public void setSink(KitchenSink sink) {
    this.sink = sink;
  }

  public T getDefault() {
    return defaultInstance;
  }

  public void setDefault(T value) {
    this.defaultInstance = value;
  }

  public void set(String name, T value) {
    instances.put(name, value);
  }

  public T get(String name) {
    return instances.get(name);
  }

  public void dump(StringBuilder sb) {
    boolean first = true;
    if (defaultInstance != null) {
      sb.append("default ");
      sb.append(clazz.getName());
      sb.append(": ");
      sb.append(defaultInstance.toString());
      first = false;
    }
    // HashMap iteration gives no fixed order, so named entries may print in any order.
    for (String name : instances.keySet()) {
      if (!first) sb.append("\n");
      T o = instances.get(name);
      sb.append(clazz.getName());
      sb.append(' ');
      sb.append(name);
      sb.append(": ");
      sb.append(o.toString());
      first = false;
    }
  }

  @Override
  public Iterator<String> iterator() {
    return instances.keySet().iterator();
  }

}
