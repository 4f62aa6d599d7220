package utils

typealias SpUtils = MmkvHelper
