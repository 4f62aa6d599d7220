package util

typealias Toaster = utils.ToastHelper
