// Stand-in for the app's backend: waybill lists, details and actions, receipts, abnormalities, ratings.
package backend;

class Orders {

	static void register(final BackendServer s) {
	}
}
