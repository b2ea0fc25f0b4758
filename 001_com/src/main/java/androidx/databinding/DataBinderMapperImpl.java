package androidx.databinding;

/**
 * The data-binding compiler writes this class into every app that uses data binding;
 * DataBindingUtil instantiates it by this name to find the binding classes of each layout. The
 * only data-binding module of this app is the bag-tag framework.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.bridavia.ebtframework.DataBinderMapperImpl());
  }
}
