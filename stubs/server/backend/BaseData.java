// Stand-in for the app's backend: version check and base data (AppBdService), served from the server's state.
package backend;

import java.util.LinkedHashMap;
import java.util.Map;

class BaseData {

	static void register(final BackendServer s) {
		s.on("ShipperAppGuestService.getVer", c -> {
			// VersionCInfo: the APK lies on this server, at the address the app used
			Map<String, Object> v = new LinkedHashMap<String, Object>();
			v.put("ver", s.version());
			v.put("url", "http://" + c.host + BackendServer.APK_PATH);
			v.put("appUrl", "http://" + c.host + BackendServer.APK_PATH);
			v.put("size", String.format("%.2f", s.apk.length / 1048576.0));
			return v;
		});
		s.on("AppBdService.listCompanyType", c -> s.data.get("companyTypes"));
		s.on("AppBdService.listRegion", c -> s.data.get("regions"));
		s.on("AppBdService.getGoodAllType", c -> s.data.get("goodTypes"));
		s.on("AppBdService.getVhcMode", c -> s.data.get("vhcModes"));
	}
}
