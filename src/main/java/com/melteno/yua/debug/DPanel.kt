/*
 * Debug panel entry point: panel asks the installed panelImpl for a named Panel and falls back to
 * EmptyPanel when no impl is set or it returns null. EmptyPanel ignores buttons and texts and
 * returns itself for groups, so callers can build panels unconditionally.
 */
package com.melteno.yua.debug

object DPanel {

	interface PanelImpl {

		/**
		 * 构造面板
		 */
		fun panel(name: String): Panel?
	}

	interface Group {

		fun group(id: String, name: String, help: DHelp? = null): Group

		fun button(id: String = "", groupId: String = "", help: DHelp? = null, desc: String, callback: () -> Unit)

		fun text(id: String = "", groupId: String = "", name: String, value: String)

	}

	interface Panel : Group {
	}

	var panelImpl: PanelImpl? = null

	object EmptyPanel : Panel {
		override fun group(id: String, name: String, help: DHelp?): Group {
			return EmptyPanel
		}

		override fun button(id: String, groupId: String, help: DHelp?, desc: String, callback: () -> Unit) {
		}

		override fun text(id: String, groupId: String, name: String, value: String) {
		}
	}

	@JvmOverloads
	@JvmStatic
	fun panel(name: String = "🏠"): Panel {
		return panelImpl?.panel(name) ?: EmptyPanel
	}
}
