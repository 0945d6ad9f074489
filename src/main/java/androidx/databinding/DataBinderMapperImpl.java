package androidx.databinding;

/**
 * The app's binder mapper, which DataBindingUtil creates in its static initializer; the data
 * binding compiler would generate it. It hands on to the module mappers.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    public DataBinderMapperImpl() {
        addMapper(new top.peldera.ui.DataBinderMapperImpl());
    }
}
