// Stands in for OWT's owt.base.PCFactoryProxy (not served) under the shrunk name the caller uses; there is no factory to make.
package owt.base;

public final class j {
    private static j instance;

    private j() {
    }

    public static synchronized j a() {
        if (instance == null) {
            instance = new j();
        }
        return instance;
    }
}
