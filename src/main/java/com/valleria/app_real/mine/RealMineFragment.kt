/*
 * Shows the "mine" screen, switching between a VIP card and a VIP panel and routing taps on the
 * card and text rows to payment, policy, order, refund and about pages. Every tap goes through
 * ensurePhoneBound first. A VIP user without a bound phone goes through phone login, which asks
 * the view model to bind the phone and then handles the tap. The bindResult observer set up in
 * initData records a successful bind in MMKV, so later taps skip login. VIP state and stored URLs
 * are read from MMKV or VipChecker each time they are used.
 */
package com.valleria.app_real.mine

import constant.EntranceType
import viewmodel.MineViewModel
import android.content.Intent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.viewModels
import coil.load
import coil.size.Scale
import coil.transform.CircleCropTransformation
import com.blankj.utilcode.util.SizeUtils
import com.valleria.app_real.R
import com.valleria.app_real.activity.PayWebViewActivity
import com.valleria.app_real.activity.RealCommonWebActivity
import com.valleria.app_real.databinding.FragmentRealMineBinding
import com.valleria.app_real.order.activity.RealBoughtOrderActivity
import com.valleria.common.activity.AboutActivity
import com.valleria.common.activity.PrivacyActivity
import com.valleria.common.model.UserInfoModel
import base.BaseFragment
import delegate.viewBinding
import utils.MmkvHelper
import utils.PhoneLoginHelper
import util.VipChecker

class RealMineFragment : BaseFragment(R.layout.fragment_real_mine),
    View.OnClickListener {

    private val binding by viewBinding(FragmentRealMineBinding::bind)
    private val mViewModel: MineViewModel by viewModels()

    private val userInfo =
        MmkvHelper.get().getObject("user_info", UserInfoModel::class.java)

    // VIP users without a bound phone log in first and bind the phone before the click is handled
    private fun ensurePhoneBound(afterLogin: () -> Unit, otherwise: () -> Unit) {
        // Only a VIP whose is_bind_phone flag is false goes through login. Non-VIP users and VIPs
        // with a bound phone both run otherwise directly.
        when {
            MmkvHelper.get().getBoolean("is_vip") ->
                if (!MmkvHelper.get().getBoolean("is_bind_phone")) {
                    // Each of the three login callbacks dismisses the loading shown here.
                    showLoading()
                    PhoneLoginHelper.login(
                        requireContext(),
                        onToken = { sdkToken ->
                            val userInfoModel = MmkvHelper.get().getObject<UserInfoModel>(
                                "user_info", UserInfoModel::class.java
                            )
                            val deviceId = MmkvHelper.get().getString("oaIdOrImei")
                            mViewModel.bindPhone(
                                "016", deviceId, userInfoModel.userId, sdkToken
                            )
                            dismissLoading()
                            afterLogin()
                        },
                        onCancel = { dismissLoading() },
                        onError = { dismissLoading() }
                    )
                } else {
                    otherwise()
                }

            else -> otherwise()
        }
    }

    /**
     * All seven clickable views share this fragment's onClick. The avatar is a local image cropped
     * to a circle.
     */
    override fun initView() {
        binding.ivVipCard.setOnClickListener(this)
        binding.tvRealPolicy.setOnClickListener(this)
        binding.tvRealServiceTerms.setOnClickListener(this)
        binding.tvRealOrder.setOnClickListener(this)
        binding.tvRealRefund.setOnClickListener(this)
        binding.tvRealContactUs.setOnClickListener(this)
        binding.tvRealAbout.setOnClickListener(this)
        binding.ivRealAvatar.load(com.valleria.common.R.mipmap.mine_logo) {
            transformations(CircleCropTransformation())
            scale(Scale.FILL)
        }
    }

    override fun onClick(view: View) {
        // Both paths do the same thing. The only difference is whether login and binding happened
        // before the tap is handled.
        ensurePhoneBound(
            afterLogin = {
                handleViewClick(view)
            },
            otherwise = {
                handleViewClick(view)
            }
        )
    }

    /**
     * VIP state, and the top margin that follows it, are re-read on every resume so a change made
     * on another screen shows here.
     */
    override fun onResume() {
        super.onResume()
        // The card and the panel are kept mutually exclusive. Each is changed only when it is not
        // already in the target state.
        if (VipChecker.isVip()) {
            if (binding.ivVipCard.isVisible) {
                binding.ivVipCard.isVisible = false
            }
            if (!binding.llVip.isVisible) {
                binding.llVip.isVisible = true
            }
        } else {
            if (binding.ivVipCard.isGone) {
                binding.ivVipCard.isVisible = true
            }
            if (binding.llVip.isVisible) {
                binding.llVip.isVisible = false
            }
        }
        // Uses the same margins as initData: 14dp for VIP users and 8dp for others.
        binding.content.updateLayoutParams<ConstraintLayout.LayoutParams> {
            topMargin = SizeUtils.dp2px(if (VipChecker.isVip()) 14f else 8f)
        }
    }

    private fun handleViewClick(v: View) {
        when (v.id) {
            R.id.iv_vip_card -> {
                // The entrance is recorded before the payment page opens.
                MmkvHelper.get().put("tracker_order_entrance", EntranceType.MINE.value)
                // isStrategyA chooses which of the two stored payment URLs is opened.
                val url = if (MmkvHelper.get().getBoolean("isStrategyA")){
                    MmkvHelper.get().getString("isPayUrlA")
                } else {
                    MmkvHelper.get().getString("isPayUrlB")
                }
                PayWebViewActivity.start(url)
            }

            R.id.tv_real_policy -> {
                // One activity serves three rows. The integer passed to it (1 here, 0 and 2 below)
                // selects what it shows.
                PrivacyActivity.start(1, requireActivity())
            }

            R.id.tv_real_service_terms -> {
                PrivacyActivity.start(0, requireActivity())
            }

            R.id.tv_real_order -> {
                RealBoughtOrderActivity.start()
            }

            R.id.tv_real_refund -> {
                // The refund URL is read at tap time, so a value stored later is picked up.
                val refundUrl = MmkvHelper.get().getString("refund_url")
                RealCommonWebActivity.start("退款服务", refundUrl)
            }

            R.id.tv_real_contact_us -> {
                PrivacyActivity.start(2, requireActivity())
            }

            R.id.tv_real_about -> {
                startActivity(Intent(requireContext(), AboutActivity::class.java))
            }
        }
    }

    override fun initData() {
        // Sets the same visibility and margin that onResume later keeps in step with VipChecker.
        if (VipChecker.isVip()) {
            binding.llVip.isVisible = true
            binding.ivVipCard.isVisible = false
            val layoutParams = binding.content.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.topMargin = SizeUtils.dp2px(14f)
            binding.content.layoutParams = layoutParams
        } else {
            binding.llVip.isVisible = false
            binding.ivVipCard.isVisible = true
            val layoutParams = binding.content.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.topMargin = SizeUtils.dp2px(8f)
            binding.content.layoutParams = layoutParams
        }

        // A successful result sets is_bind_phone, which makes ensurePhoneBound skip login from
        // then on. A failed result leaves the flag unchanged.
        mViewModel.bindResult.observe(this) {
            if (it.succ) {
                MmkvHelper.get().putBoolean("is_bind_phone", true)
            }
        }
    }

}
