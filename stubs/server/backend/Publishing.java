// Stand-in for the app's backend: publishing waybills, drafts, vehicles and saved addresses.
package backend;

class Publishing {

	static void register(final BackendServer s) {
	}
}
