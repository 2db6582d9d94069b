/*
 * Abstract ShipmentUploadStatusDal base that adds nothing, so subclasses supply its methods.
 */
package cn.net.dalnemex.cpzshandset.db.presenter.base;

import cn.net.dalnemex.cpzshandset.db.presenter.ShipmentUploadStatusDal;

public abstract class ShipmentUploadStatusDalImpl implements ShipmentUploadStatusDal {

}
