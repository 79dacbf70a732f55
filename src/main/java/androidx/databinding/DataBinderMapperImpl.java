package androidx.databinding;

/**
 * The app's merged mapper, which DataBindingUtil creates: it hands each layout to the mapper of
 * the module that owns it. The app module's mapper collects smartlibrary's and the library's.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  /**
   * Package-private, since only DataBindingUtil in this package needs to create it.
   */
  DataBinderMapperImpl() {
    addMapper(new com.drabelix.hidive.DataBinderMapperImpl());
  }
}
