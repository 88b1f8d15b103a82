package androidx.databinding;

/**
 * The mapper DataBindingUtil loads, as the data-binding compiler writes it: it starts from the
 * app's mapper, which brings in those of the modules.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.elbevio.meta.DataBinderMapperImpl());
  }
}
