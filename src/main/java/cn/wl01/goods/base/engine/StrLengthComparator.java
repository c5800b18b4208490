package cn.wl01.goods.base.engine;

import cn.wl01.goods.base.entity.VhcMode;

import java.util.Comparator;

class StrLengthComparator implements Comparator<VhcMode>{

	@Override
	public int compare(VhcMode lhs, VhcMode rhs) {
		// Compares Lname values parsed as numbers. Returns 1 only when lhs is larger; every other
		// case, including a parse failure on either side, returns -1.
		try{
			double col1 = Double.parseDouble(lhs.getLname());
			double col2 = Double.parseDouble(rhs.getLname());
			if(col1 > col2) {
				return 1;
			}
		}catch(Exception e){
			
		}
		return -1;
	}
}
