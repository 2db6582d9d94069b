/*
 * Abstract TrainInvoiceDal base that adds nothing, so subclasses supply its methods.
 */
package cn.net.dalnemex.cpzshandset.db.presenter.base;

import cn.net.dalnemex.cpzshandset.db.presenter.TrainInvoiceDal;

public abstract class TrainInvoiceDalImpl implements TrainInvoiceDal {

}
