/*
 * Shows a full-screen privacy consent dialog that cannot be cancelled and reports the user's
 * choice through a Listener. show builds a DialogWrapper, and its onCreate hands content building
 * to a ContentBuilder. DefaultContent, the built-in builder, inflates the layout and hides the
 * system bars. It also fits the layout to the window insets, lists the permission entries through
 * PermissionAdapter, and turns the policy names in the hint text into clickable spans. The first
 * reject only swaps the texts to a second-chance version, so onDisagree fires on the second
 * reject. Agree needs the checkbox ticked, and each listener call comes before dismiss.
 */
package com.melteno.sdk

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.AnimationUtils
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melteno.shell.bytedance.DIntentDelegate
import com.melteno.shell.bytedance.R
import com.melteno.shell.bytedance.databinding.DialogPrivacyBinding
import com.melteno.shell.bytedance.databinding.ItemPermissionInfoBinding

class PrivacyDialog {

    companion object {

        /**
         * 展示隐私权限对话框
         */
        @JvmStatic
        fun showByDefault(context: Context, listener: Listener): Dialog {
            // A new DefaultContent is made on each call, so every dialog shown here starts in the
            // first-time state with isFirst true.
            return show(context, listener, DefaultContent())
        }

        /**
         * 展示隐私权限对话框
         */
        @JvmStatic
        fun show(context: Context, listener: Listener, contentBuilder: ContentBuilder): Dialog {
            // show() makes the dialog run onCreate, which builds the content, so the Dialog
            // returned is already showing.
            return DialogWrapper(context, listener, contentBuilder).apply { show() }
        }

        @JvmStatic
        val devicesInfo = PermissionInfo("设备信息", "确定设备信息，保证您账号登录的安全性。")
        @JvmStatic
        val storageInfo = PermissionInfo("读写外置存储器", "以便保存玩家当前的游戏数据并存储。")
        @JvmStatic
        val locationInfo = PermissionInfo("位置信息", "以便向您提供更有用的相关的内容。")
        /**
         * The empty title makes PermissionHolder hide the title and dot for this row, so it shows
         * as a plain note under the list.
         */
        @JvmStatic
        val hintInfo = PermissionInfo("", "如不同意授权，以上服务有可能无法正常使用。")
        
        /**
         * The order of this list is the order of the rows in the dialog, and the hint note comes
         * last.
         */
        @JvmStatic
        val permissionList: List<PermissionInfo> = mutableListOf(
            devicesInfo,
            storageInfo,
            locationInfo,
            hintInfo,
        )

    }

    interface Listener {

        /**
         * 不同意隐私政策
         */
        fun onDisagree()

        /**
         * 同意隐私政策
         */
        fun onAgree()

    }

    interface ContentBuilder {

        /**
         * This is called once from DialogWrapper.onCreate, after super.onCreate. An implementation
         * must set the content view itself and decide when to call the listener and dismiss.
         */
        fun buildDialog(dialog: Dialog, listener: Listener)

    }

    private class DialogWrapper(
        context: Context,
        private val listener: Listener,
        private val contentBuilder: ContentBuilder,
    ) : Dialog(context) {

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // Building the content here, not in the constructor, means the layout is set up only
            // when the dialog is first shown.
            contentBuilder.buildDialog(this, listener)
        }

    }

    /**
     * isFirst is changed by the cancel handler and read by updateViewInfo. If one instance is
     * passed to show again after a reject, the new dialog opens in the second-chance state.
     */
    class DefaultContent(private var isFirst: Boolean = true) : ContentBuilder {

        override fun buildDialog(dialog: Dialog, listener: Listener) {
            // This blocks both the back key and outside touches, so the dialog closes only through
            // the two buttons, and each of them calls the listener first.
            dialog.setCancelable(false)
            val binding = DialogPrivacyBinding.inflate(LayoutInflater.from(dialog.context))
            dialog.setContentView(binding.root)
            // If the dialog has no window, the window setup is skipped, but the views are still
            // initialised.
            dialog.window?.let {
                initWindow(it)
            }
            initView(dialog, binding, listener)
        }

        private fun initWindow(window: Window) {
            window.setGravity(Gravity.CENTER)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // The status and navigation bars are hidden here, and the insets listeners in initView
            // then move the guidelines and padding to match.
            WindowInsetsControllerCompat(
                window,
                window.decorView
            ).hide(WindowInsetsCompat.Type.systemBars())
            // Setting both sizes to MATCH_PARENT, with the transparent background set above, lets
            // the layout fill the whole screen.
            val params = window.attributes
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
            window.attributes = params
        }

        private fun updateViewInfo(
            dialog: Dialog,
            binding: DialogPrivacyBinding,
        ) {
            // The checkbox is cleared each time the texts are switched, so after the first reject
            // the user must tick it again before agreeing.
            binding.agreeCheckBox.isChecked = false
            // With isFirst true this picks privacy_content_permission. After one reject it picks
            // privacy_content_again, and the button labels below switch in the same way.
            val contentId = if (isFirst) R.string.privacy_content_permission else R.string.privacy_content_again
            binding.privacyHintView.apply {
                buildPrivacyRichText(
                    this,
                    contentId,
                    intArrayOf(
                        R.string.action_privacy_policy,
                        R.string.action_user_agreement,
                    )
                )
            }
            binding.cancelButton.apply {
                text = context.getString(
                    if (isFirst) R.string.privacy_policy_reject else R.string.privacy_policy_disagree
                )
            }
            binding.agreeButton.apply {
                text = context.getString(
                    if (isFirst) R.string.privacy_policy_agree_first else R.string.privacy_policy_agree_again
                )
            }
        }

        private fun initView(
            dialog: Dialog,
            binding: DialogPrivacyBinding,
            listener: Listener,
        ) {
            // The bottom guideline follows the bottom bar inset; for example, a 48 px inset sets
            // guideEnd to 48. Each listener returns ins unconsumed, so the other views still
            // receive the insets.
            ViewCompat.setOnApplyWindowInsetsListener(binding.bottomGuideline) { v, ins ->
                val insets = ins.getInsets(WindowInsetsCompat.Type.systemBars())
                val params = v.layoutParams as ConstraintLayout.LayoutParams
                params.guideEnd = insets.bottom
                v.layoutParams = params
                ins
            }
            ViewCompat.setOnApplyWindowInsetsListener(binding.topGuideline) { v, ins ->
                val insets = ins.getInsets(WindowInsetsCompat.Type.systemBars())
                val params = v.layoutParams as ConstraintLayout.LayoutParams
                params.guideBegin = insets.top
                v.layoutParams = params
                ins
            }
            // Only left and right padding is applied to the root, because the top and bottom space
            // comes from the two guidelines.
            ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, ins ->
                val insets = ins.getInsets(WindowInsetsCompat.Type.systemBars())
                v.setPadding(insets.left, 0, insets.right, 0)
                ins
            }
            updateViewInfo(dialog, binding)
            // Because initView runs again on the first reject, a new layout manager and adapter
            // are put in place of the old ones.
            binding.permissionGroup.apply {
                layoutManager = LinearLayoutManager(dialog.context, RecyclerView.VERTICAL, false)
                adapter = PermissionAdapter(permissionList)
            }
            binding.cancelButton.setOnClickListener {
                // 首次拒绝时切换为二次确认的内容
                if (isFirst) {
                    isFirst = false
                    // Running initView again after clearing isFirst refreshes the texts through
                    // updateViewInfo. It also replaces the click listeners, and the new ones take
                    // the else branch.
                    initView(dialog, binding, listener)
                } else {
                    listener.onDisagree()
                    dialog.dismiss()
                }
            }
            binding.agreeButton.setOnClickListener {
                if (binding.agreeCheckBox.isChecked) {
                    // The listener is called before dismiss, while the dialog is still showing.
                    listener.onAgree()
                    dialog.dismiss()
                } else {
                    // With the box unticked there is no callback and the dialog stays open. The
                    // animation on the check panel is the only response.
                    val anim = AnimationUtils.loadAnimation(
                        binding.root.context, R.anim.translate_checkbox
                    )
                    binding.agreeCheckPanel.startAnimation(anim)
                }
            }
        }

        /**
         * Each action string is looked up in the content, and only its first occurrence gets a
         * span. If it is not found, indexOf returns -1 and no span is added. For example, an
         * action of 14 characters found at index 5 gets a span over 5 to 19.
         */
        private fun buildPrivacyRichText(textView: TextView, contentId: Int, actionIds: IntArray) {
            val context = textView.context
            val content = context.getString(contentId)
            val spannableBuilder = SpannableStringBuilder()
            spannableBuilder.append(content)
            actionIds.forEach {
                val action = context.getString(it)
                val start = content.indexOf(action)
                if (start >= 0) {
                    spannableBuilder.setSpan(
                        ClickSpan {
                            onActionClick(context, it)
                        },
                        start,
                        start + action.length,
                        0
                    )
                }
            }
            textView.text = spannableBuilder
            RichTextSpanClickHelper.bindTo(textView, spannableBuilder)
        }

        /**
         * An id that matches neither action does nothing.
         */
        private fun onActionClick(context: Context, actionId: Int) {
            if (actionId == R.string.action_privacy_policy) {
                DIntentDelegate.openPrivacy()
            } else if (actionId == R.string.action_user_agreement) {
                DIntentDelegate.openUserPolicy()
            }
        }

    }

    private class ClickSpan(private val clickCallback: () -> Unit) : ClickableSpan() {
        override fun onClick(widget: View) {
            clickCallback()
        }
        override fun updateDrawState(ds: TextPaint) {
            // The default link style is applied first, then its colour is replaced and the
            // underline is forced on.
            super.updateDrawState(ds)
            ds.apply {
                color = 0xFF677FD2.toInt()
                isUnderlineText = true
            }
        }
    }

    class PermissionAdapter(private val data: List<PermissionInfo>) : RecyclerView.Adapter<PermissionHolder>() {
        private var layoutInflater: LayoutInflater? = null
        /**
         * The first inflater made is cached and reused on later calls, whatever context is passed
         * then.
         */
        private fun getLayoutInflater(context: Context): LayoutInflater {
            return layoutInflater ?: LayoutInflater.from(context).apply {
                layoutInflater = this
            }
        }
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PermissionHolder {
            val context = parent.context
            val binding = ItemPermissionInfoBinding.inflate(
                getLayoutInflater(context), parent, false
            )
            return PermissionHolder(binding)
        }
        override fun onBindViewHolder(holder: PermissionHolder, position: Int) {
            holder.bind(data[position])
        }
        override fun getItemCount(): Int {
            return data.size
        }
    }

    class PermissionHolder(private val binding: ItemPermissionInfoBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(info: PermissionInfo) {
            // Both branches set visibility because holders are recycled, and a holder last bound
            // to the hint row would otherwise keep its title and dot hidden.
            if (info.title.isEmpty()) {
                binding.itemTitleView.visibility = View.GONE
                binding.dotView.visibility = View.GONE
            } else {
                binding.itemTitleView.visibility = View.VISIBLE
                binding.dotView.visibility = View.VISIBLE
                binding.itemTitleView.text = info.title
            }
            binding.itemSummaryView.text = info.summary
        }
    }

    /**
     * An empty title marks an entry as a note row with no title or dot.
     */
    class PermissionInfo(val title: String, val summary: String)

}
