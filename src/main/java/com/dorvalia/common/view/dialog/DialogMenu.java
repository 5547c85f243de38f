/*
 * Shows a bottom sheet of string options with a cancel button below. It reports either the chosen
 * row's position or a cancel to one IDialogMenu listener. init sets up the window and links the
 * adapter's item clicks to that listener. Each choice, including cancel, dismisses the dialog
 * after the listener runs. Menu text and colors are passed straight through to the adapter.
 */
package com.dorvalia.common.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.dorvalia.common.R;
import com.dorvalia.common.view.adapter.AdapterDialogMenu;
import com.dorvalia.common.weight.RecyclerViewNoScroll;

import java.util.List;

public class DialogMenu extends Dialog {
    private Context context;
    private AdapterDialogMenu menuAdapter;
    private RecyclerViewNoScroll rvMenu;
    private TextView tvCancel;
    private IDialogMenu iDialogMenu;

    /**
     * Colors apply by row index, with the adapter's rules for a short array.
     */
    public void setTextColors(int[] textColors) {
        menuAdapter.setTextColors(textColors);
    }

    public void setMenuList(List<String> list) {
        // A null list is ignored and the current items stay.
        if (list == null) {
            return;
        }
        this.menuAdapter.setDataList(list);
    }

    public DialogMenu(Context context) {
        this(context, R.style.DarkFullScreenDialog);
    }

    public DialogMenu(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        init();
    }

    private void init() {
        View view = LayoutInflater.from(this.context).inflate(R.layout.dialog_menu, null);
        setContentView(view);
        Window window = getWindow();
        // The layout is full width with content height.
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.DialogBottomAnimation);
        window.getAttributes().alpha = 9.0F;
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        findViews(view);
        // Back presses and outside touches close this dialog, and neither one calls onCancel.
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        rvMenu.setLayoutManager(new LinearLayoutManager(this.context));
        // A divider between rows.
        rvMenu.addItemDecoration(new DividerItemDecoration(this.context, DividerItemDecoration.VERTICAL));
        this.menuAdapter = new AdapterDialogMenu(this.context);
        rvMenu.setAdapter(this.menuAdapter);
        menuAdapter.setiAdapterDialogMenu(new AdapterDialogMenu.IAdapterDialogMenu() {
            @Override
            public void onItemClick(int index) {
                // Runs before dismiss, with the row's index in the list last passed to
                // setMenuList.
                if (DialogMenu.this.iDialogMenu != null) {
                    DialogMenu.this.iDialogMenu.onClickMenu(index);
                }
                DialogMenu.this.dismiss();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this button reports onCancel; other ways of closing stay silent.
                if (DialogMenu.this.iDialogMenu != null) {
                    DialogMenu.this.iDialogMenu.onCancel();
                }
                DialogMenu.this.dismiss();
            }
        });
    }

    private void findViews(View view) {
        this.tvCancel = view.findViewById(R.id.tvCancel);
        this.rvMenu = view.findViewById(R.id.rvMenu);
    }

    public void setiDialogMenu(IDialogMenu iDialogMenu) {
        this.iDialogMenu = iDialogMenu;
    }

    public interface IDialogMenu {
        void onCancel();

        void onClickMenu(int position);
    }
}
