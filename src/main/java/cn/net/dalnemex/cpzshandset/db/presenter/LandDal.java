/*
 * Declares storage for land records, saved as Prot10065LandBean lists and read back as string
 * maps.
 */
package cn.net.dalnemex.cpzshandset.db.presenter;

import cn.net.valsavik.prot.handset.bean.Prot10065LandBean;

import java.util.List;
import java.util.Map;

public interface LandDal {

	void insertLandList(List<Prot10065LandBean> znList);

	List<Map<String, String>> findLand();

	void deleteAllProduct();

}
