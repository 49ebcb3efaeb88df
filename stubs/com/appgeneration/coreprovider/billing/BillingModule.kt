// Stand-in for the billing service (com.appgeneration.coreprovider.billing): the app is never
// purchased here. Only a test's own call to reportAppPurchased() tells the listeners otherwise.
package com.appgeneration.coreprovider.billing

class BillingModule private constructor() {

    interface PurchaseListener {
        fun onAppPurchased()
    }

    private val listeners = mutableListOf<PurchaseListener>()

    fun addPurchaseListener(listener: PurchaseListener) {
        listeners.add(listener)
    }

    fun removePurchaseListener(listener: PurchaseListener) {
        listeners.remove(listener)
    }

    /** For tests only: what the store would report after a purchase. */
    fun reportAppPurchased() {
        listeners.toList().forEach { it.onAppPurchased() }
    }

    companion object {
        private val instance = BillingModule()

        @JvmStatic
        fun getInstance(): BillingModule = instance
    }
}
