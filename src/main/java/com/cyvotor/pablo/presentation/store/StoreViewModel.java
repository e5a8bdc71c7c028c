/*
 * Holds the store's product list as LiveData and fills it from the product repository's
 * available-products stream. The repository is injected after construction, and loadProducts needs
 * it to be present. Each subscription goes into one disposable set, which is disposed when the
 * model is cleared.
 */
package com.cyvotor.pablo.presentation.store;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.util.Log;

import com.cyvotor.pablo.api.product.ProductRepository;
import com.cyvotor.pablo.api.product.ProductWithPixels;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import javax.inject.Inject;

public class StoreViewModel extends AndroidViewModel {
    private static final String TAG = "StoreViewModel";

    @Inject
    ProductRepository productRepository;
    /**
     * Starts with no value, so observers get nothing until the first successful load.
     */
    private MutableLiveData<List<ProductWithPixels>> products = new MutableLiveData<>();
    private CompositeDisposable disposables;

    public StoreViewModel(Application application) {
        super(application);
        disposables = new CompositeDisposable();
    }

    public MutableLiveData<List<ProductWithPixels>> getProducts() {
        return products;
    }

    public void loadProducts() {
        // postValue allows results from any thread. Each call adds a new subscription, and on
        // error the message is only logged and the list keeps its last value.
        disposables.add(productRepository.getAvailableProductDetails().subscribe(products::postValue,
                throwable -> Log.e(TAG, "Failed to load products", throwable)));
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Disposing stops subscriptions still running, so no values are posted after the model is
        // cleared.
        disposables.dispose();
    }
}
