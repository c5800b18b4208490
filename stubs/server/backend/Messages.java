// Stand-in for the app's backend: push binding, messages, feedback.
package backend;

class Messages {

	static void register(final BackendServer s) {
	}
}
