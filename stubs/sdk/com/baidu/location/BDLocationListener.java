// Stand-in for the Baidu location SDK's BDLocationListener: marker for location callbacks (no device, no fix is delivered).
package com.baidu.location;

public interface BDLocationListener {
}
