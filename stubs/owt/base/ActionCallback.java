// Stands in for OWT's owt.base.ActionCallback (not served).
package owt.base;

public interface ActionCallback<T> {

    void onSuccess(final T result);

    void onFailure(final OwtError error);
}
