/*
 * Hosts the purchase list screen: it inflates the layout, wires the RecyclerView to a
 * PurchaseAdapter and waits on the activity's billing-ready signal. The activity must implement
 * BillingHost, which onAttach captures. When the signal reports success, purchases from the three
 * PurchaseRepository lists are merged and sorted newest first. They are then split by whether
 * their first product id is one of the host's ids, and their details are fetched by a SUBS query
 * followed by an INAPP query. Either outcome fills the adapter and swaps the progress bar for the
 * list, while a false signal shows the progress bar again.
 */
package purchase

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.disposables.Disposable
import r5.LiveEvent
import r5.PurchaseRepository
import r5.R

class PurchaseFragment : Fragment() {

    // UI
    private lateinit var rvPurchase: RecyclerView
    private lateinit var purchaseAdapter: PurchaseAdapter

    private lateinit var progressBar: ProgressBar

    /**
     * Stays null when the attached context is not a BillingHost, and then the view never leaves
     * the loading state.
     */
    private var billingHost: BillingHost? = null

    interface BillingHost {
        fun getBillingState(): LiveEvent<Boolean>
        fun queryProductDetails(productIds: List<String>, productType: String): Single<List<ProductDetails>>
        fun getProductIds(): List<String>
    }

    val subscriptionsUrl: String = "https://play.google.com/store/account/subscriptions"

    /**
     * Must run before the billing observer is registered, because the observer's callbacks use the
     * lateinit views set here. The list starts hidden behind the progress bar until details
     * arrive.
     */
    fun initViews(view: View) {
        rvPurchase = view.findViewById(R.id.rvPurchase)
        rvPurchase.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        purchaseAdapter = PurchaseAdapter()
        rvPurchase.adapter = purchaseAdapter

        progressBar = view.findViewById(R.id.progress_bar)
        rvPurchase.visibility = View.INVISIBLE
        progressBar.visibility = View.VISIBLE

        val btnSubs = view.findViewById<Button>(R.id.btnSubscriptions)
        // Opens the account subscriptions page through an ACTION_VIEW intent; startActivity throws
        // ActivityNotFoundException if no app can handle it.
        btnSubs.setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse(subscriptionsUrl)
            }
            startActivity(intent)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is BillingHost) {
            billingHost = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)

        // Without a host nothing is loaded, and the progress bar stays visible.
        val host = billingHost ?: return

        val billingState = host.getBillingState()
        // Observing with viewLifecycleOwner ties the observer to this view, so it stops when the
        // view is destroyed and a recreated view registers a new one.
        billingState.observe(
            viewLifecycleOwner
        ) { isSuccess: Boolean ->
            if (isSuccess) {
                val purchases: MutableList<Purchase> = mutableListOf()

                purchases.addAll(PurchaseRepository.instance.inAppPurchases)
                purchases.addAll(PurchaseRepository.instance.restoredPurchases)
                purchases.addAll(PurchaseRepository.instance.pendingPurchases)

                // Descending by purchaseTime: times 100 and 200 end up ordered 200, then 100.
                if (purchases.size > 1) {
                    purchases.sortWith { o1, o2 ->
                        (o2.purchaseTime).compareTo(o1.purchaseTime)
                    }
                }

                val productIds = host.getProductIds()

                // A purchase counts as a subscription only if its first product id is in the
                // host's list; any later ids in a multi-product purchase play no part in this
                // split.
                val subscriptionPurchases = purchases.filter { purchase ->
                    productIds.contains(purchase.products[0])
                }
                val subscriptionIds = subscriptionPurchases.map {
                    it.products[0]
                }.toList()

                // Everything not matched above is queried as INAPP.
                val inAppPurchases = purchases.filter { purchase ->
                    !subscriptionIds.contains(purchase.products[0])
                }
                val inAppIds = inAppPurchases.map {
                    it.products[0]
                }

                // Shared by both queries: the SUBS results are added inside flatMap before the
                // INAPP query starts, and onSuccess appends the INAPP results.
                val productDetails = mutableListOf<ProductDetails>()

                // The INAPP query runs only after the SUBS query succeeds; if the SUBS query
                // fails, flatMap is skipped and onError fires with no details collected.
                host.queryProductDetails(subscriptionIds, BillingClient.ProductType.SUBS)
                    .flatMap { subDetails ->
                        productDetails.addAll(subDetails)
                        host.queryProductDetails(inAppIds, BillingClient.ProductType.INAPP)
                    }
                    .subscribe(object : SingleObserver<List<ProductDetails>> {
                        override fun onSubscribe(d: Disposable) {
                        }

                        override fun onSuccess(t: List<ProductDetails>) {
                            productDetails.addAll(t)
                            purchaseAdapter.purchases = purchases
                            purchaseAdapter.productDetails = productDetails
                            purchaseAdapter.notifyDataSetChanged()
                            rvPurchase.visibility = View.VISIBLE
                            progressBar.visibility = View.INVISIBLE
                        }

                        // Shows the purchases anyway with whatever details were gathered, so rows
                        // without details get blank name, type and price.
                        override fun onError(e: Throwable) {
                            purchaseAdapter.purchases = purchases
                            purchaseAdapter.productDetails = productDetails
                            purchaseAdapter.notifyDataSetChanged()
                            rvPurchase.visibility = View.VISIBLE
                            progressBar.visibility = View.INVISIBLE
                        }
                    })

            } else {
                // A false signal hides the list again, even one that was already filled.
                rvPurchase.visibility = View.INVISIBLE
                progressBar.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Called from onCreate before any view exists; its body is empty.
     */
    fun initData() {
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_purchase, container, false)
    }

    companion object {

        fun newInstance(): PurchaseFragment {
            return PurchaseFragment()
        }
    }


}
