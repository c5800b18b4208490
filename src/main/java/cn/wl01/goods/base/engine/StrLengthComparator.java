/*
 * Orders VhcMode entries by parsing each one's lname as a double.
 */
package cn.wl01.goods.base.engine;

import cn.wl01.goods.base.entity.VhcMode;

import java.util.Comparator;

class StrLengthComparator implements Comparator<VhcMode>{

	@Override
	public int compare(VhcMode lhs, VhcMode rhs) {
		// Returns 1 only when lhs parses strictly greater. Equal values, smaller values and any
		// exception (an unparsable or null lname, or a null entry) all give -1.
		try{
			double lhsValue = Double.parseDouble(lhs.getLname());
			double rhsValue = Double.parseDouble(rhs.getLname());
			if(lhsValue > rhsValue) {
				return 1;
			}
		}catch(Exception e){
			
		}
		return -1;
	}
}
