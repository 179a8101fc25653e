// Stands in for OWT's owt.base.PCFactoryProxy (not served); there is no factory to make.
package owt.base;

public final class PCFactoryProxy {
    private static PCFactoryProxy instance;

    private PCFactoryProxy() {
    }

    public static synchronized PCFactoryProxy instance() {
        if (instance == null) {
            instance = new PCFactoryProxy();
        }
        return instance;
    }
}
