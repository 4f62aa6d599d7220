package util

typealias KvStore = utils.MmkvHelper

typealias MMKVManager = utils.MmkvHelper
