/*
 * Shows one OrderStatement in full, as a titleless dialog fragment whose layout binds the
 * statement and lists its Neft entries through a StatementAdapter. newInstance passes the
 * statement in as a Serializable under "order_details". onCreateView reads it back before the
 * adapter and the binding use it.
 */
package com.application.zomatomerchant.profile.order.soa;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.application.zomatomerchant.R;
import com.application.zomatomerchant.databinding.OrderStatementBinding;
import com.application.zomatomerchant.data.OrderStatement;

public class StatementDetailFragment extends androidx.fragment.app.DialogFragment {

    private OrderStatement statement;
    private View rootView;
    private RecyclerView recyclerView;
    private StatementAdapter adapter;

    public static StatementDetailFragment newInstance(OrderStatement statementData) {
        StatementDetailFragment statementDetailFragment = new StatementDetailFragment();
        Bundle args = new Bundle(1);
        args.putSerializable("order_details", statementData);
        statementDetailFragment.setArguments(args);
        return statementDetailFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing getTheme keeps the current theme and only removes the title area.
        setStyle(STYLE_NO_TITLE, getTheme());
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog returns null when the fragment is added into a container view instead of being
        // shown as a dialog, which is how StatementFragment adds it. In that case the container
        // decides the size.
        if (dialog != null) {
            // This runs after super.onStart has shown the dialog, so full width with content
            // height replaces the default window size.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        OrderStatementBinding binding = DataBindingUtil.inflate(inflater,
                R.layout.fragment_dialog_order_statement, container, false);

        rootView = binding.getRoot();
        recyclerView = rootView.findViewById(R.id.neft_orders_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Must come before the adapter and binding lines, which both read statement.
        readStatement(getArguments());
        adapter = new StatementAdapter(statement);
        binding.setStatement(statement);
        recyclerView.setAdapter(adapter);
        return rootView;
    }

    private void readStatement(Bundle bundle) {

        // A fragment built without newInstance has no arguments and fails here.
        if (bundle == null) {
            throw new IllegalArgumentException("Please pass in the required arguments in the bundle.");
        }

        // If the key is absent, statement stays null on first creation, and the StatementAdapter
        // constructor then fails when it dereferences it.
        if (bundle.containsKey("order_details")) {
            statement = (OrderStatement) bundle.getSerializable("order_details");
        }
    }

}
