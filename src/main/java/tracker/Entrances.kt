package tracker

typealias OrderEntrance = constant.EntranceType

typealias TrackerEntrance = constant.EntranceType
