/*
 * Wraps a Play Billing client so that one lifecycle-driven object connects to the billing service,
 * restores owned purchases, acknowledges new ones and looks up product details, publishing results
 * through LiveData fields and RxJava Completable and Single values. onCreate builds the client and
 * schedules a delayed connection attempt; a successful setup runs the restore chain
 * queryAllPurchases, processPurchases, acknowledgePurchases and updatePurchaseCache, while a
 * failed one records the result and flags a retry. Purchases pushed through onPurchasesUpdated
 * take the same processing path with pending set to true, which adds to PurchaseCache instead of
 * replacing its contents. Reconnection attempts run on the main looper with a doubling delay that
 * is capped and then reset after a successful setup.
 */
package com.lanbenix.billing.billing

import android.app.Activity
import android.app.Application
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import common.PurchaseCache
import common.SingleLiveEvent
import model.PurchaseResult
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.CompletableEmitter
import io.reactivex.rxjava3.core.CompletableObserver
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter
import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlin.math.min

/**
 * This is the single source of truth for all things billing.
 */

class BillingClientLifecycle(val app: Application) : DefaultLifecycleObserver,
    PurchasesUpdatedListener, BillingClientStateListener {



    /**
     * Stays null until onCreate runs startConnection, and each use goes through ?., so billing
     * calls made before then are skipped rather than failing.
     */
    private var billingClient: BillingClient? = null


    /**
     * Cập nhật trạng thái mua hàng khi có giao dịch mua mới đã được xác nhận.
     */
    var purchaseEvent = SingleLiveEvent<List<Purchase>>()

    /**
     * Posted once per onPurchasesUpdated callback and once at the end of a successful restore
     * query; it carries the BillingResult together with the purchase list, or null when the
     * service returned no list.
     */
    val purchaseResult = SingleLiveEvent<PurchaseResult>()

    /**
     * Các giao dịch mua đã được xác nhận.
     */
    val activePurchases = MutableLiveData<List<Purchase>>()

    /**
     * Receives PurchaseCache's pending purchases after every processPurchases pass, and is posted
     * even when that list has not changed.
     */
    val cachedPurchases = MutableLiveData<List<Purchase>>()

    /**
     * BillingResult khi thiết lập kết nối thất bại hoặc khi đã khôi phục xong các giao dịch mua.
     */
    val billingResultEvent = SingleLiveEvent<BillingResult>()

    /**
     * Sự kiện khi mất kết nối với dịch vụ thanh toán.
     */
    val disconnectEvent = SingleLiveEvent<Void>()

    /**
     * Sự kiện khi đã khôi phục xong các giao dịch mua.
     */
    val reconnectEvent = SingleLiveEvent<Void>()

    /**
     * false khi thiết lập BillingClient thất bại; true lại sau khi khôi phục giao dịch mua.
     */
    var ready = true
        /**
         * Written only inside this class: it becomes false on a failed setup and true when a
         * restore ends, whatever the outcome of that restore.
         */
        private set
    /**
     * Holds the code from the latest onBillingSetupFinished, and stays at -1 until setup has
     * reported at least once.
     */
    var responseCode = -1
        private set
    /**
     * Holds the product-detail subscriptions made by fetchProductDetails; onDestroy clears it,
     * which disposes them so their observers stop receiving results.
     */
    val disposables = CompositeDisposable()
    val productDetailsMap = MutableLiveData<Map<String, ProductDetails>>()
    /**
     * This class only ever sets it to true, after a failed setup or when a restore finishes, and
     * never resets it.
     */
    var retryPending = false
    /**
     * Delay for the next reconnection attempt; scheduleReconnect doubles it and a successful setup
     * resets it to the initial value.
     */
    private var retryDelay = RETRY_INITIAL_DELAY_MS


    /**
     * Khởi tạo BillingClient và thiết lập listener
     */
    private fun startConnection() {
        // A new client replaces any earlier reference on each call; it reports purchase updates to
        // this object, and enabling pending purchases lets PENDING purchases reach
        // processPurchases.
        billingClient = BillingClient.newBuilder(app)
            .setListener(this)
            .enablePendingPurchases()
            .build()
        //xử lý retry và delay
        scheduleReconnect()
    }

    /**
     * The timer uses the delay as it was before doubling, so attempts wait 1 s, 2 s, 4 s and so on
     * up to 512 s; the next doubling, 1,024,000 ms, exceeds the 900,000 ms cap, so the eleventh
     * and later attempts each wait 15 minutes.
     */
    private fun scheduleReconnect() {
        mainHandler.postDelayed({ reconnectIfNotReady() }, retryDelay)
        retryDelay = min(retryDelay * 2, RETRY_MAX_DELAY_MS)
    }

    private fun reconnectIfNotReady() {
        // A null client makes the test false, so nothing happens; a client that connected before
        // the timer fired is also left alone.
        if (billingClient?.isReady == false) {
            billingClient?.startConnection(this)
        }
    }

    override fun onResume(owner: LifecycleOwner) {
    }

    /**
     * Khởi tạo và kết nối BillingClient
     * @param owner
     */
    override fun onCreate(owner: LifecycleOwner) {
        // The connection is not opened here: the first startConnection call happens after
        // RETRY_INITIAL_DELAY_MS, through the scheduled timer.
        startConnection()
    }

    override fun onPause(owner: LifecycleOwner) {
    }

    override fun onStart(owner: LifecycleOwner) {

    }

    override fun onStop(owner: LifecycleOwner) {
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Disposing the product-detail subscriptions first stops their collectors from posting
        // results to LiveData after the owner is gone.
        disposables.clear()
        // The client is kept after endConnection. A later onCreate() builds a new one.
        if (billingClient?.isReady == true) {
            billingClient?.endConnection()
        }
    }


    /**
     * Posts the disconnect event and schedules another attempt using the current delay, which
     * keeps growing until a setup succeeds.
     */
    override fun onBillingServiceDisconnected() {
        "onBillingServiceDisconnected, thread: ${Thread.currentThread()}"
        disconnectEvent.call()
        scheduleReconnect()
    }

    /**
     * On OK the backoff resets and restorePurchases sets ready back to true when it ends; on any
     * other code ready becomes false and the result is posted, but no new attempt is scheduled
     * from here.
     */
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        val responseCode = billingResult.responseCode
        val debugMessage = billingResult.debugMessage
        "onBillingSetupFinished: $responseCode $debugMessage  thread: ${Thread.currentThread()}"
        this.responseCode = responseCode
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            retryDelay = RETRY_INITIAL_DELAY_MS
            restorePurchases()
        } else {
            ready = false
            billingResultEvent.postValue(billingResult)
            retryPending = true
        }
    }

    /**
     * A disconnected service triggers a reconnection attempt and reports false; a null client
     * gives a null code, which falls to the else branch and also reports false.
     */
    fun isSubscriptionSupported(): Boolean {
        val billingResult = billingClient?.isFeatureSupported("subscriptions")
        return when (billingResult?.responseCode) {
            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> {
                scheduleReconnect()
                false
            }
            BillingClient.BillingResponseCode.OK -> true
            else -> {
                Log.w(TAG, "isSubscriptionSupported() error: \${billingResult.debugMessage}")
                false
            }
        }
    }

    /**
     * Nothing happens without a client; a client that is not ready is logged but still asked to
     * launch the flow, and the outcome comes back through onPurchasesUpdated.
     */
    fun launchBillingFlow(activity: Activity, params: BillingFlowParams) {
        billingClient?.let { client ->
            if (!client.isReady) {
                Log.e(TAG, "launchBillingFlow: BillingClient is not ready")
            }
            client.launchBillingFlow(activity, params)
        }
    }

    /**
     * Nhận các giao dịch mua mới từ BillingClient.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        // BillingResult trả về có responseCode == OK thì xử lý các giao dịch mua được trả về.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            // An OK result that comes with no purchase list is passed on at once, with null
            // purchases.
            if (purchases == null) {
                "onPurchasesUpdated: null purchase list, thread: ${Thread.currentThread()}"
                purchaseResult.postValue(PurchaseResult(billingResult, null))
            } else {
                // pending=true makes processing add to the cache instead of replacing it; the
                // result is posted after processing on both completion and error, so observers
                // always get it.
                processPurchases(purchases, true).subscribe(object : CompletableObserver {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onComplete() {
                        purchaseResult.postValue(PurchaseResult(billingResult, purchases))
                    }

                    override fun onError(e: Throwable) {
                        purchaseResult.postValue(PurchaseResult(billingResult, purchases))
                    }

                })

            }

        } else {
            // Các lỗi khác được trả lại cùng kết quả
            purchaseResult.postValue(PurchaseResult(billingResult, purchases))
        }

    }

    /**
     * Phân loại các giao dịch mua theo trạng thái và xác nhận những giao dịch đã mua.
     */

    private fun processPurchases(purchasesList: List<Purchase>, pending: Boolean) : Completable {
        // A full restore passes false, so the pending and other buckets are emptied first and
        // afterwards hold only this query's purchases; purchase updates leave them to accumulate.
        if (!pending) {
            PurchaseCache.getInstance().clearPendingPurchases()
            PurchaseCache.getInstance().clearOtherPurchases()
        }
        val consumables = mutableListOf<Purchase>()
        val nonConsumablePurchase = mutableListOf<Purchase>()
        for (purchase in purchasesList) {
            // PURCHASED purchases go on to acknowledgement, PENDING ones are cached as pending,
            // and any other state is cached as other without being acknowledged.
            when (purchase.purchaseState) {
                Purchase.PurchaseState.PURCHASED -> consumables.add(purchase)
                Purchase.PurchaseState.PENDING -> {
                    nonConsumablePurchase.add(purchase)
                    PurchaseCache.getInstance().addPendingPurchase(purchase)
                }
                else -> PurchaseCache.getInstance().addOtherPurchase(purchase)
            }
        }
        // Posted before acknowledgement begins, so observers see the pending list ahead of any
        // activePurchases change.
        cachedPurchases.postValue(PurchaseCache.getInstance().getPendingPurchases())
        return acknowledgePurchases(consumables, pending)
    }

    /**
     * Xác nhận các giao dịch mua nếu chúng chưa được xác nhận.
     */
    private fun acknowledgePurchases(nonConsumablePurchase: List<Purchase>, pending: Boolean) : Completable {
        val acknowledgedPurchase = mutableListOf<Purchase>()

        // Each purchase becomes an Observable that is resubscribed up to two more times on
        // failure, which repeats the acknowledge call, and then turns into an empty stream, so a
        // purchase that fails three times is dropped without failing the others.
        val observables = nonConsumablePurchase.map { purchase ->
            acknowledgePurchaseSingle(purchase)
        }.map { single ->
            single.toObservable()
        }.map { obs ->
            obs.retry(2L).onErrorResumeWith(Observable.empty())
        }
        // The streams run together and successes are collected as they arrive; on completion only
        // those reach the cache. For example, three purchases with one failing every attempt leave
        // two in the list, and no input at all yields an empty list.
        return Observable.merge(observables)
            .doOnNext { acknowledgedPurchase.add(it) }
            .doOnError { ErrorLogger(it) }
            .doOnComplete { updatePurchaseCache(pending, acknowledgedPurchase) }
            .ignoreElements()
    }

    /**
     * Nếu giao dịch mua chưa được xác nhận, hãy xác nhận ngay bây giờ.
     */
    private fun acknowledgePurchaseSingle(
        purchase: Purchase
    ): Single<Purchase> {
        // Purchases already acknowledged are passed through without calling the service.
        return Single.create { emitter ->
            if (purchase.isAcknowledged) {
                emitter.onSuccess(purchase)
            } else {
                val params = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.purchaseToken)
                    .build()

                billingClient?.acknowledgePurchase(params) { responseCode ->
                    handleAcknowledgeResult(emitter, purchase, responseCode)
                }
            }
        }
    }

    /**
     * Xử lý kết quả xác nhận giao dịch mua.
     */
    private fun handleAcknowledgeResult(
        emitter: SingleEmitter<Purchase>,
        purchase: Purchase,
        responseCode: BillingResult
    ) {
        // Any code other than OK becomes an error whose message is "code: debugMessage", and this
        // error is what drives the retries in acknowledgePurchases.
        if (responseCode.responseCode == BillingClient.BillingResponseCode.OK) {
            emitter.onSuccess(purchase)
        } else {
            emitter.onError(
                Throwable(
                    responseCode.responseCode.toString() + ": " + responseCode.debugMessage
                )
            )
        }
    }

    /**
     * Ghi nhận các giao dịch mua đã có và cập nhật Livedata
     */
    private fun updatePurchaseCache(pending: Boolean, acknowledgePurchase: List<Purchase>) {

        // A restore replaces the cached purchases with the acknowledged list; an update adds to
        // them and posts the cache's full list. In both cases the change test compares
        // activePurchases against the new batch only, so a batch matching the current value posts
        // nothing.
        if (!pending) {
            PurchaseCache.getInstance().setPurchases(acknowledgePurchase)
            if (!isSamePurchaseList(activePurchases.value, acknowledgePurchase)) {
                activePurchases.postValue(acknowledgePurchase)
                purchaseEvent.postValue(acknowledgePurchase)
            }
        } else {
            PurchaseCache.getInstance().addPurchases(acknowledgePurchase)
            if (!isSamePurchaseList(activePurchases.value, acknowledgePurchase)) {
                activePurchases.postValue(PurchaseCache.getInstance().getPurchases())
                purchaseEvent.postValue(PurchaseCache.getInstance().getPurchases())
            }
        }

    }

    /**
     * Lấy các giao dịch mua INAPP và SUBS rồi gộp lại.
     */

    private fun queryAllPurchases() : Single<Pair<BillingResult, List<Purchase>>> {
        // Both Singles start when zip subscribes, and zip emits only once each has produced its
        // result.
        val inAppPurchases = queryPurchasesByTypeObservable(BillingClient.ProductType.INAPP)
        val subAppPurchases = queryPurchasesByTypeObservable(BillingClient.ProductType.SUBS)
        val purchases = Single.zip(inAppPurchases, subAppPurchases) { inApps: Pair<BillingResult, List<Purchase>>,
                                                                    subs: Pair<BillingResult, List<Purchase>> ->
            mergePurchaseLists(inApps, subs)
        }

        return purchases

    }

    private fun queryPurchasesByTypeObservable(productType: String): Single<Pair<BillingResult, List<Purchase>>> {
        return Single.create { emitter ->
            queryPurchasesByType(productType, emitter)
        }
    }

    /**
     * The callback always completes the emitter with success, so any failure shows up only in the
     * BillingResult inside the pair.
     */
    private fun queryPurchasesByType(productType: String, emitter: SingleEmitter<Pair<BillingResult, List<Purchase>>>) {
        billingClient?.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder()
                .setProductType(productType)
                .build()
        ) { responseCode, purchases ->
            handlePurchasesResult(emitter, responseCode, purchases)
        }
        
    }

    private fun handlePurchasesResult(
        emitter: SingleEmitter<Pair<BillingResult, List<Purchase>>>,
        billingResult: BillingResult,
        purchases: List<Purchase>
    ) {
        emitter.onSuccess(Pair(billingResult, purchases))
    }

    /**
     * Gộp danh sách giao dịch mua INAPP và SUBS, giữ BillingResult của SUBS.
     */

    private fun mergePurchaseLists(
        inAppList: Pair<BillingResult, List<Purchase>>,
        subscriptionList: Pair<BillingResult, List<Purchase>>
    ) : Pair<BillingResult, List<Purchase>> {
        // INAPP purchases come first, followed by SUBS; only the SUBS result code survives, so a
        // failed INAPP query paired with an OK SUBS query is reported as OK.
        val purchaseList = mutableListOf<Purchase>()
        purchaseList.addAll(inAppList.second)
        purchaseList.addAll(subscriptionList.second)
        return Pair(subscriptionList.first, purchaseList)
    }

    /**
     * Truy vấn chi tiết sản phẩm INAPP và SUBS
     */
    fun queryAllProducts(oneTimeProducts: List<String> , subscriptionProducts: List<String>) : Completable {
        // Completes once both product types have been fetched, after the merged map has been
        // posted and the details saved to PurchaseCache.
        return Completable.create { emitter ->
            fetchProductDetails(oneTimeProducts, subscriptionProducts, emitter)
        }
    }

    /**
     * Emits the first match for the id, or an error when the service returns no match or a code
     * other than OK.
     */
    fun queryProductById(productId: String, productType: String) : Single<ProductDetails> {
        return Single.create { emitter ->
            queryProductDetailsSingle(productId, productType, emitter)
        }
    }

    /**
     * On OK the details are emitted and also saved to PurchaseCache.
     */
    fun queryProductsByIds(productIds: List<String>, productType: String): Single<List<ProductDetails>> {
        return Single.create { emitter ->
            queryProductDetailsByType(productIds, productType, emitter)
        }
    }

    /**
     * The two queries are merged, started on the io scheduler and delivered on the main thread
     * with delayError, so an error does not skip lists already queued for delivery. If one query
     * fails, merge disposes the other, and the collector publishes only the results already
     * received.
     */
    private fun fetchProductDetails(oneTimeProducts: List<String>, subscriptionProducts: List<String>, emitter: CompletableEmitter) {
        val productDetailsList = mutableListOf<ProductDetails>()

        val inApp = queryInAppProducts(oneTimeProducts).toObservable()
        val subs = querySubsProducts(subscriptionProducts).toObservable()

        val disposableCollector = DisposableCollector(this)
        Observable.merge(inApp, subs)
            .doOnSubscribe { disposableCollector(it) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread(), true)
            .subscribe(ProductDetailsCollector(productDetailsList, this, emitter))
    }

    /**
     * Passed to doOnSubscribe so that the merged subscription lands in disposables and is
     * cancelled in onDestroy.
     */
    private class DisposableCollector(private val lifecycle: BillingClientLifecycle) : (Disposable) -> Unit {
        override operator fun invoke(d: Disposable) {
            lifecycle.disposables.add(d)
        }
    }

    /**
     * Collects lists as they arrive; both terminal paths publish the map and save whatever was
     * collected, so the two differ only in the signal given to the caller's emitter.
     */
    private class ProductDetailsCollector(
        private val productDetailsList: MutableList<ProductDetails>,
        private val lifecycle: BillingClientLifecycle,
        private val emitter: CompletableEmitter
    ) : Observer<List<ProductDetails>> {

        override fun onNext(list: List<ProductDetails>) {
            productDetailsList.addAll(list)
        }

        override fun onSubscribe(d: Disposable) {
        }

        override fun onComplete() {
            // Keyed by productId: if the INAPP and SUBS results share an id, the entry delivered
            // later replaces the earlier one.
            val productsMap =
                productDetailsList.associateBy { it.productId }
            lifecycle.productDetailsMap.postValue(productsMap)
            PurchaseCache.getInstance().saveProductDetails(productDetailsList)
            emitter.onComplete()
        }

        override fun onError(e: Throwable) {
            val productsMap =
                productDetailsList.associateBy { it.productId }
            lifecycle.productDetailsMap.postValue(productsMap)
            PurchaseCache.getInstance().saveProductDetails(productDetailsList)
            emitter.onError(e)
        }
    }

    private fun queryInAppProducts(productIds: List<String>) : Single<List<ProductDetails>>  {
        return Single.create { emitter ->
            queryInAppDetails(productIds, emitter)
        }
    }

    private fun querySubsProducts(productIds: List<String>) : Single<List<ProductDetails>>  {
        return Single.create { emitter ->
            querySubsDetails(productIds, emitter)
        }
    }

    /**
     * Unlike queryProductDetailsByType, this path does not save to PurchaseCache itself;
     * ProductDetailsCollector saves the combined list instead.
     */
    private fun querySubsDetails(
        productIds: List<String>,
        emitter: SingleEmitter<List<ProductDetails>>
    ) {
        queryProductDetailsAsync(productIds, BillingClient.ProductType.SUBS) { responseCode, list ->
            notifyProductDetails(responseCode, list, emitter)
        }
    }

    private fun queryProductDetailsByType(
        productIds: List<String>,
        productType: String,
        emitter: SingleEmitter<List<ProductDetails>>
    ) {
        queryProductDetailsAsync(productIds, productType) { responseCode, productDetailsList ->
            handleProductDetailsCallback(emitter, responseCode, productDetailsList)
        }
    }

    /**
     * The isDisposed checks keep a result from being sent to a Single whose caller has already
     * disposed it; the details are still saved to the cache in that case.
     */
    private fun handleProductDetailsCallback(
        emitter: SingleEmitter<List<ProductDetails>>,
        responseCode: BillingResult,
        productDetailsList: List<ProductDetails>
    ) {
        if (responseCode.responseCode == BillingClient.BillingResponseCode.OK) {

            if (!emitter.isDisposed) emitter.onSuccess(productDetailsList)
            PurchaseCache.getInstance().saveProductDetails(productDetailsList)
        } else {
            if (!emitter.isDisposed) emitter.onError(
                Throwable(
                    responseCode.responseCode.toString() + ": " + responseCode.debugMessage
                )
            )
        }
    }

    /**
     * Sends a one-element id list, so the reply holds at most the details for that single product.
     */
    private fun queryProductDetailsSingle(
        productId: String,
        productType: String,
        emitter: SingleEmitter<ProductDetails>
    ) {
        val listener = ProductDetailsResponseListener { billingResult, productDetailsList ->
            handleSingleProductDetails(emitter, billingResult, productDetailsList)
        }

        queryProductDetailsAsync(
            listOf(productId),
            productType,
            listener
        )
    }

    /**
     * An OK reply with an empty list is turned into an error, just as a failed code is, so callers
     * never get a missing value.
     */
    private fun handleSingleProductDetails(
        emitter: SingleEmitter<ProductDetails>,
        billingResult: BillingResult,
        productDetailsList: List<ProductDetails>
    ) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            if (productDetailsList.isEmpty()) {
                emitter.onError(
                    Throwable(
                        billingResult.responseCode.toString() + ": " + billingResult.debugMessage
                    )
                )
            } else {
                emitter.onSuccess(productDetailsList[0])
                PurchaseCache.getInstance().saveProductDetail(productDetailsList[0])
            }
        } else {
            emitter.onError(
                Throwable(
                    billingResult.responseCode.toString() + ": " + billingResult.debugMessage
                )
            )
        }
    }

    private fun queryInAppDetails(
        productIds: List<String>, emitter: SingleEmitter<List<ProductDetails>>
    ) {
        queryProductDetailsAsync(productIds, BillingClient.ProductType.INAPP) { responseCode, list ->
            handleInAppDetailsResult(emitter, responseCode, list)
        }
    }

    /**
     * Same contract as notifyProductDetails: OK emits the list, anything else becomes a "code:
     * debugMessage" error, and nothing is cached here.
     */
    private fun handleInAppDetailsResult(
        emitter: SingleEmitter<List<ProductDetails>>,
        responseCode: BillingResult,
        list: List<ProductDetails>
    ) {
        if (responseCode.responseCode == BillingClient.BillingResponseCode.OK) {
            if (!emitter.isDisposed) emitter.onSuccess(list)
        } else {
            if (!emitter.isDisposed) emitter.onError(
                Throwable(
                    responseCode.responseCode.toString() + ": " + responseCode.debugMessage
                )
            )
        }
    }

    /**
     * Truy vấn chi tiết các sản phẩm theo id và loại sản phẩm.
     */
    private fun queryProductDetailsAsync(
        productIds: List<String>,
        productType: String,
        listener: ProductDetailsResponseListener
    ) {
        // One entry is built per id, all sharing the same product type, so mixing types needs
        // separate calls.
        val productList = mutableListOf<QueryProductDetailsParams.Product>()
        for (productId in productIds) {
            val product = QueryProductDetailsParams.Product.newBuilder()
                .setProductId(productId)
                .setProductType(productType)
                .build()
            productList.add(product)
        }
        val params = QueryProductDetailsParams.newBuilder().setProductList(productList).build()
        billingClient?.queryProductDetailsAsync(params, listener)
    }

    fun consumePurchases() : Completable {
        return Completable.create { emitter ->
            consumePurchasesEmitter(emitter)
        }
    }

    /**
     * Starts a consume for every purchase in activePurchases without waiting for the results and
     * completes at once; a null value completes with no calls made.
     */
    private fun consumePurchasesEmitter(emitter: CompletableEmitter) {
        val consumables = activePurchases.value
        consumables?.forEach {
            val params = ConsumeParams.newBuilder()
                .setPurchaseToken(it.purchaseToken)
                .build()
            billingClient?.consumeAsync(params, ::onConsumeResult)
        }
        emitter.onComplete()
    }

    /**
     * Its signature matches the consume callback so it can be passed as a method reference.
     */
    private fun onConsumeResult(responseCode: BillingResult, outToken: String) {
        // Kết quả consume được bỏ qua
    }


    /**
     * Sắp xếp giao dịch mua tăng dần theo Purchase.getPurchaseTime().
     */
    private class PurchaseOrderTimeComparator<T> : Comparator<Any?> {
        /**
         * Both arguments are cast to Purchase, so the comparator only works on lists of purchases.
         */
        override fun compare(p1: Any?, p2: Any?): Int {
            return compareValues(
                (p1 as Purchase).purchaseTime,
                (p2 as Purchase).purchaseTime
            )
        }
    }

    /**
     * Sắp xếp giao dịch mua tăng dần theo Purchase.getPurchaseTime().
     */
    private class PurchaseTimeOrderComparator<T> : Comparator<Any?> {
        override fun compare(p1: Any?, p2: Any?): Int {
            return compareValues(
                (p1 as Purchase).purchaseTime,
                (p2 as Purchase).purchaseTime
            )
        }
    }


    /**
     * So sánh hai danh sách giao dịch mua sau khi sắp xếp cả hai.
     */
    private fun isSamePurchaseList(
        old: List<Purchase>?,
        list: List<Purchase>?
    ): Boolean {
        if (old == null && list == null) return true
        if (old == null) return false
        if (list == null) return false
        // The sort is stable, so purchases with equal times keep their input order. For example,
        // old [B(t=5), A(t=3)] and new [A(t=3), B(t=5)] both sort to [A, B] and compare equal, so
        // nothing is posted.
        return old.sortedWith(PurchaseOrderTimeComparator<Purchase>()) == list.sortedWith(PurchaseTimeOrderComparator<Purchase>())
    }


    /**
     * Reconnection timers post to the main looper, so every delayed startConnection call runs on
     * the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    private object ErrorLogger : (Throwable) -> Unit {
        override fun invoke(e: Throwable) {
            "onError: ${e.message}"
        }
    }

    /**
     * Emits on OK and errors otherwise, skipping either one once the emitter has been disposed;
     * nothing is cached here.
     */
    private fun notifyProductDetails(
        billingResult: BillingResult,
        productDetailsList: List<ProductDetails>,
        emitter: SingleEmitter<List<ProductDetails>>
    ) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            if (!emitter.isDisposed) emitter.onSuccess(productDetailsList)
        } else {
            if (!emitter.isDisposed) emitter.onError(
                Throwable(
                    billingResult.responseCode.toString() + ": " + billingResult.debugMessage
                )
            )
        }
    }

    /**
     * An inner class so it can update the outer object's fields. Completion and error do the same
     * thing, so a failure inside processPurchases changes nothing that observers see.
     */
    private inner class RestoreCompletionObserver(
        private val purchaseResponseHistory: BillingResult,
        private val purchaseList: List<Purchase>
    ) : CompletableObserver {

        override fun onSubscribe(d: Disposable) {
            //do nothing
        }

        override fun onComplete() {
            reconnectEvent.call()
            ready = true
            purchaseResult.postValue(PurchaseResult(purchaseResponseHistory, purchaseList))
            billingResultEvent.postValue(purchaseResponseHistory)
            retryPending = true
        }

        override fun onError(e: Throwable) {
            reconnectEvent.call()
            ready = true
            purchaseResult.postValue(PurchaseResult(purchaseResponseHistory, purchaseList))
            billingResultEvent.postValue(purchaseResponseHistory)
            retryPending = true
        }

    }

    /**
     * Runs only after a successful setup: it queries both product types, processes them as a full
     * restore, and then reports through RestoreCompletionObserver.
     */
    private fun restorePurchases() {

        queryAllPurchases().subscribe(object : SingleObserver<Pair<BillingResult, List<Purchase>>> {
            override fun onSubscribe(d: Disposable) {
                // do nothing
            }

            override fun onSuccess(purchases: Pair<BillingResult, List<Purchase>>) {
                val result = purchases.first
                val _purchases = purchases.second
                // The whole queried list, pending purchases included, is what reaches
                // purchaseResult, not only the acknowledged ones.
                processPurchases(_purchases, false)
                    .subscribe(RestoreCompletionObserver(result, _purchases))
            }

            override fun onError(e: Throwable) {
                // Builds a substitute ERROR result; on this path purchaseResult is not posted, but
                // ready and the events are updated as on success.
                val billingResult = BillingResult.newBuilder()
                    .setResponseCode(BillingClient.BillingResponseCode.ERROR)
                    .build()
                reconnectEvent.call()
                ready = true
                billingResultEvent.postValue(billingResult)
                retryPending = true
            }

        })

    }

    companion object {
        const val TAG = "BillingLifecycle"
        const val RETRY_INITIAL_DELAY_MS = 1_000L
        /**
         * 15 min × 60 s × 1,000 ms = 900,000 ms, the upper bound for the reconnection delay.
         */
        const val RETRY_MAX_DELAY_MS = 15 * 60 * 1_000L

        /**
         * Volatile makes a write from one thread visible to the unlocked read in getOrCreate on
         * other threads.
         */
        @Volatile
        private var instance: BillingClientLifecycle? = null

        /**
         * Double-checked locking creates the single instance only once; later calls return it and
         * ignore their app argument.
         */
        fun getOrCreate(app: Application): BillingClientLifecycle {
            return instance ?: synchronized(this) {
                instance ?: BillingClientLifecycle(app).also { instance = it }
            }
        }
    }


}
