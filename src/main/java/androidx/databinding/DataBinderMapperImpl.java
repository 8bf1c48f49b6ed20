package androidx.databinding;

/**
 * The app's root binding mapper, which the data-binding runtime loads by this name (the
 * data-binding compiler would generate it): it hands on to the app's mapper, and through that
 * mapper's dependencies to the UI kit's and the adapters library's.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {

    public DataBinderMapperImpl() {
        // Only the app's mapper is added here; the libraries' mappers are reached through its
        // dependencies.
        addMapper(new com.application.zomatomerchant.LayoutDataBinderMapper());
    }
}
