/*
 * Declares storage for certificate records, saved as a list of Prot10064ZhengShuBean and read back
 * as string maps.
 */
package cn.net.dalnemex.cpzshandset.db.presenter;

import cn.net.valsavik.prot.handset.bean.Prot10064ZhengShuBean;

import java.util.List;
import java.util.Map;

public interface CertificateDal {

	void insertCertificateList(List<Prot10064ZhengShuBean> zhengShuList);

	List<Map<String, String>> findCertificate();

	void deleteAllProduct();

}
