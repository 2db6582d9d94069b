/*
 * Abstract TrainStationDal base that adds nothing, so subclasses supply its methods.
 */
package cn.net.dalnemex.cpzshandset.db.presenter.base;

import cn.net.dalnemex.cpzshandset.db.presenter.TrainStationDal;

public abstract class TrainStationDalImpl implements TrainStationDal {

}
