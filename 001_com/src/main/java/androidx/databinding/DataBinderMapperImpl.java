package androidx.databinding;

/**
 * The mapper that the data binding runtime (DataBindingUtil) asks for: it hands on to the app's.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    /**
     * Merges in the app's generated mapper, so the app's layouts resolve through this one.
     */
    DataBinderMapperImpl() {
        addMapper(new com.ixlalor.mms.DataBinderMapperImpl());
    }
}
