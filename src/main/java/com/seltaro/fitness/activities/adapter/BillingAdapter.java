/*
 * Binds billing cards, each combining a primary card, a secondary card and a bank account read
 * from three lists at the same position. The string "NODATA" in a field marks it as absent. A
 * section whose lead field is NODATA has its card hidden and an add icon shown; otherwise an edit
 * icon opens an editor with that section's model passed as a Serializable extra. Other NODATA
 * fields are shown as empty text, and all binding runs in one try block, so a failure partway
 * leaves the rest of that row unbound. A private helper can place a fragment into frame_container
 * using the host activity's back stack.
 */
package com.seltaro.fitness.activities.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltaro.fitness.activities.fragments.BankAddFragment;
import com.seltaro.fitness.activities.fragments.BankEditFragment;
import com.seltaro.fitness.activities.fragments.PrimaryBillingAddFragment;
import com.seltaro.fitness.activities.fragments.PrimaryBillingEditFragment;
import com.seltaro.fitness.activities.fragments.SecondaryBillingAddFragment;
import com.seltaro.fitness.activities.fragments.SecondaryBillingEditFragment;
import com.seltaro.fitness.model.BillingModel;
import com.seltaro.fitness.model.BillingModel1;
import com.seltaro.fitness.model.BillingModel2;

import java.io.Serializable;
import java.util.List;

import strength.fitness.R;

public class BillingAdapter extends RecyclerView.Adapter<BillingAdapter.ViewHolder> {
    /**
     * Builds every add and edit intent, and the click handlers call startActivity on it directly.
     */
    private Context mContext;
    private FragmentActivity mFragment;
    private String messageid;
    private LinearLayout linrlyt1;
    /**
     * Primary card data; its size alone sets the item count, so mList1 and mList2 need at least as
     * many entries.
     */
    private List<BillingModel> mList;
    /**
     * Secondary card data, read at the same index as mList.
     */
    private List<BillingModel1> mList1;
    /**
     * Bank account data, read at the same index as mList.
     */
    private List<BillingModel2> mList2;

    public BillingAdapter (Context context, List<BillingModel> list,List<BillingModel1> list1,List<BillingModel2> list2){
        // The lists are kept by reference, so changes made to them show up on the next bind.
        mContext = context;
        mList = list;
        mList1 = list1;
        mList2 = list2;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
        // With attachToRoot false, RecyclerView adds the view itself; parent is passed only so
        // layout params are resolved.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_billing_information,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Any exception here, such as a shorter secondary or bank list or a null field, ends
        // binding for this row at that point and is ignored.
        try {
            // These three lead fields decide which sections are treated as missing.
            String firstname = mList.get(position).getFirstNameCC();
            String firstname2 = mList1.get(position).getFirstNameCC2();
            String bankname = mList2.get(position).getBankName();

            // Missing primary card: hide its card and offer the add action instead of edit.
            if(firstname.equalsIgnoreCase("NODATA"))
            {
                holder.card_view_primary.setVisibility(View.GONE);
                holder.add_primary.setVisibility(View.VISIBLE);
                holder.add_primary.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // PrimaryBillingAddFragment
                        Intent intent = new Intent(mContext, PrimaryBillingAddFragment.class);
                        // Starts the add screen with no extras, since there is no existing record
                        // to pass.
                        mContext.startActivity(intent);
                    }
                });
            }

            else
            {
                // Existing primary card: the edit action opens the editor with this row's model.
                holder.edit_primary.setVisibility(View.VISIBLE);
                holder.edit_primary.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // PrimaryBillingEditFragment
                        Intent intent = new Intent(mContext, PrimaryBillingEditFragment.class);
                        // The model is read from mList when the icon is tapped and sent under the
                        // key "primarydata".
                        intent.putExtra("primarydata",(Serializable) mList.get(position));
                        mContext.startActivity(intent);

                    }
                });
            }


            // Same add or edit choice for the secondary card, keyed on its first name.
            if(firstname2.equalsIgnoreCase("NODATA"))
            {
                holder.card_view_secondary.setVisibility(View.GONE);
                // Shown only when the secondary card is missing; the add screen gets no extras.
                holder.add_secondary.setVisibility(View.VISIBLE);
                holder.add_secondary.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // SecondaryBillingAddFragment
                        Intent intent = new Intent(mContext,  SecondaryBillingAddFragment.class);
                        mContext.startActivity(intent);
                    }
                });
            }

            else
            {
                holder.edit_secondary.setVisibility(View.VISIBLE);
                holder.edit_secondary.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // SecondaryBillingEditFragment
                        Intent intent = new Intent(mContext,  SecondaryBillingEditFragment.class);
                        // The secondary model is sent under the key "secondarydata".
                        intent.putExtra("secondarydata",(Serializable) mList1.get(position));
                        mContext.startActivity(intent);

                    }
                });

            }



            // The bank section counts as missing when its bank name is NODATA, even though the
            // bank fields below are checked one by one.
            if(bankname.equalsIgnoreCase("NODATA"))
            {
                holder.cardView_bank.setVisibility(View.GONE);
                holder.add_bank.setVisibility(View.VISIBLE);
                holder.add_bank.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // BankAddFragment
                        Intent intent = new Intent(mContext,  BankAddFragment.class);
                        mContext.startActivity(intent);
                    }
                });

            }

            else
            {
                holder.edit_bank.setVisibility(View.VISIBLE);
                holder.edit_bank.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // BankEditFragment
                        Intent intent = new Intent(mContext,  BankEditFragment.class);
                        // The bank model is sent under the key "bankdata".
                        intent.putExtra("bankdata",(Serializable) mList2.get(position));
                        mContext.startActivity(intent);
                    }
                });
            }





            // The name is set twice, and the last-name check below runs second and decides the
            // result, e.g. first "A", last "NODATA" gives "A NODATA" here and then ""; first
            // "NODATA", last "B" gives "" and then "NODATA B".
            if(mList.get(position).getFirstNameCC().equalsIgnoreCase("NODATA"))
            {
                holder.p_name.setText("");
            }
            else
            {
                holder.p_name.setText(mList.get(position).getFirstNameCC()+" "+mList.get(position).getLastNameCC());
            }


            if(mList.get(position).getLastNameCC().equalsIgnoreCase("NODATA"))
            {
                holder.p_name.setText("");
            }
            else
            {
                holder.p_name.setText(mList.get(position).getFirstNameCC()+" "+mList.get(position).getLastNameCC());
            }


            if(mList.get(position).getAddressCC().equalsIgnoreCase("NODATA"))
            {
                holder.p_address.setText("");
            }

            else
            {
                // Only the first address line is checked; the other parts are printed as they are,
                // laid out as "line1\nline2\ncity , state zip , country".
                holder.p_address.setText(mList.get(position).getAddressCC()+"\n"+mList.get(position).getAddress2CC()+"\n"+mList.get(position).getCityCC()+" , "+mList.get(position).getStateCC()+" "+ mList.get(position).getZipCodeCC()+" , "+mList.get(position).getCountryCC());
            }


            if(mList.get(position).getCardExpDate().equalsIgnoreCase("NODATA"))
            {
                holder.p_exp_date.setText("");
            }

            else
            {
                holder.p_exp_date.setText(mList.get(position).getCardExpDate());
            }


            if(mList.get(position).getCardType().equalsIgnoreCase("NODATA"))
            {
                holder.p_card_type.setText("");
            }

            else
            {
                holder.p_card_type.setText(mList.get(position).getCardType());
            }


            // The card number is shown exactly as stored.
            if(mList.get(position).getCardNumber().equalsIgnoreCase("NODATA"))
            {
                holder.p_card_number.setText("");
            }

            else
            {
                holder.p_card_number.setText(mList.get(position).getCardNumber());
            }


            String lastupdate1 = mList.get(position).getCcLastUpdate();
            // Without a last-update date, the whole update row is hidden, not just its text.
            if (lastupdate1.equalsIgnoreCase("NODATA")) {

                holder.update_lr.setVisibility(View.GONE);
                holder.p_last_update.setText("");
            } else {

                holder.p_last_update.setText(mList.get(position).getCcLastUpdate());
            }


            // Only the first name is checked, so a NODATA last name is shown as it is, e.g. "A
            // NODATA".
            if(mList1.get(position).getFirstNameCC2().equalsIgnoreCase("NODATA"))
            {
                holder.s_name.setText("");
            }

            else
            {
                holder.s_name.setText(mList1.get(position).getFirstNameCC2()+" "+mList1.get(position).getLastNameCC2());
            }


            if(mList1.get(position).getAddressCC2().equalsIgnoreCase("NODATA"))
            {
                holder.s_address.setText("");
            }

            else
            {
                // Same three-line layout as the primary address.
                holder.s_address.setText(mList1.get(position).getAddressCC2()+"\n"+mList1.get(position).getAddress2CC2()+"\n"+mList1.get(position).getCityCC2()+" , "+mList1.get(position).getStateCC2()+" "+ mList1.get(position).getZipCodeCC2()+" , "+mList1.get(position).getCountryCC2());
            }



            if(mList1.get(position).getCardExpDate2().equalsIgnoreCase("NODATA"))
            {
                holder.s_exp_date.setText("");
            }

            else
            {
                holder.s_exp_date.setText(mList1.get(position).getCardExpDate2());
            }



            if(mList1.get(position).getCardType2().equalsIgnoreCase("NODATA"))
            {
                holder.s_card_type.setText("");
            }

            else
            {
                holder.s_card_type.setText(mList1.get(position).getCardType2());
            }



            if(mList1.get(position).getCardNumber2().equalsIgnoreCase("NODATA"))
            {
                holder.s_card_number.setText("");
            }

            else
            {
                holder.s_card_number.setText(mList1.get(position).getCardNumber2());
            }


            String lastupdate2 = mList1.get(position).getCcLastUpdate2();
            // Putting the constant first means a null date does not throw; null goes to the else
            // branch and is set as the text.
            if ("NODATA".equalsIgnoreCase(lastupdate2)) {

                holder.update_lr1.setVisibility(View.GONE);
                holder.p_last_update1.setText("");
            } else {

                holder.p_last_update1.setText(lastupdate2);
            }



            // b_name and b_act_name below both show the account name under the same check.
            if(mList2.get(position).getBankAcctName().equalsIgnoreCase("NODATA"))
            {
                holder.b_name.setText("");
            }

            else
            {
                holder.b_name.setText(mList2.get(position).getBankAcctName());
            }


            if(mList2.get(position).getBankABACode().equalsIgnoreCase("NODATA"))
            {
                holder.b_routing_number.setText("");
            }

            else
            {
                holder.b_routing_number.setText(mList2.get(position).getBankABACode());
            }



            if(mList2.get(position).getBankAcctType().equalsIgnoreCase("NODATA"))
            {
                holder.b_type.setText("");
            }

            else
            {
                holder.b_type.setText(mList2.get(position).getBankAcctType());
            }


            if(mList2.get(position).getBankAcctName().equalsIgnoreCase("NODATA"))
            {
                holder.b_act_name.setText("");
            }

            else
            {
                holder.b_act_name.setText(mList2.get(position).getBankAcctName());
            }


            // Only the first name is checked; the last name is added as it is.
            if(mList2.get(position).getBankAcctFirstName().equalsIgnoreCase("NODATA"))
            {
                holder.b_first_name.setText("");
            }

            else
            {
                holder.b_first_name.setText(mList2.get(position).getBankAcctFirstName()+" "+mList2.get(position).getBankAcctLastName());
            }


            if(mList2.get(position).getBankAcctNum().equalsIgnoreCase("NODATA"))
            {
                holder.b_act_number.setText("");
            }

            else
            {
                holder.b_act_number.setText(mList2.get(position).getBankAcctNum());
            }


            // Same null-tolerant check as the secondary card's date, governing the bank's update
            // row.
            String lastupdate3 = mList2.get(position).getBankLastUpdate();
            if ("NODATA".equalsIgnoreCase(lastupdate3)) {

                holder.update_lr2.setVisibility(View.GONE);
                holder.p_last_update2.setText("");
            } else {

                holder.p_last_update2.setText(lastupdate3);
            }

        }
        catch (Exception e)
        {

        }


    }

    @Override
    public int getItemCount() {
        // The count follows mList alone.
        return mList.size();
    }

    class ViewHolder extends  RecyclerView.ViewHolder {

        /**
         * Field groups: p_ for the primary card, s_ for the secondary card, b_ for the bank;
         * p_last_update1 and p_last_update2 hold the secondary and bank last-update texts.
         */
        public TextView p_name,p_address,p_card_type,p_card_number,p_exp_date,p_last_update;
        public TextView s_name,s_address,s_address1,s_card_type,s_card_number,s_exp_date;
        public TextView b_name, b_routing_number, b_type, b_act_name, b_first_name, b_act_number;
        public TextView p_last_update1;
        public TextView p_last_update2;
        public ImageView add_primary,edit_primary;
        public ImageView add_secondary, edit_secondary;
        public ImageView add_bank, edit_bank;
        /**
         * Card containers that are hidden for missing sections, and the rows holding each
         * last-update date.
         */
        public LinearLayout card_view_primary,card_view_secondary,cardView_bank,update_lr,update_lr1,update_lr2;


        /**
         * Views are looked up once per holder; RecyclerView reuses holders, so onBindViewHolder
         * only sets their contents.
         */
        public ViewHolder(View itemView) {
            super(itemView);

            card_view_primary=(LinearLayout) itemView.findViewById(R.id.card_view_primary);
            card_view_secondary=(LinearLayout) itemView.findViewById(R.id.card_view_secondary);
            cardView_bank=(LinearLayout) itemView.findViewById(R.id.card_view_bank);


            update_lr=(LinearLayout) itemView.findViewById(R.id.update_lr);
            update_lr1=(LinearLayout) itemView.findViewById(R.id.update_lr1);
            update_lr2=(LinearLayout) itemView.findViewById(R.id.update_lr2);




            add_primary=(ImageView)itemView.findViewById(R.id.add_primary);
            edit_primary=(ImageView)itemView.findViewById(R.id.edit_primary);


            add_secondary=(ImageView)itemView.findViewById(R.id.add_secondary);
            edit_secondary=(ImageView)itemView.findViewById(R.id.edit_secondary);


            add_bank=(ImageView)itemView.findViewById(R.id.add_bank);
            edit_bank=(ImageView)itemView.findViewById(R.id.edit_bank);




            p_name=(TextView) itemView.findViewById(R.id.p_name);
            // Several view ids differ from the field names: p_cardtype, p_cardno and
            // p_expiration_date.
            p_card_type=(TextView) itemView.findViewById(R.id.p_cardtype);
            p_card_number=(TextView) itemView.findViewById(R.id.p_cardno);
            p_exp_date=(TextView) itemView.findViewById(R.id.p_expiration_date);
            p_address=(TextView) itemView.findViewById(R.id.p_address);
            p_last_update=(TextView)itemView.findViewById(R.id.p_last_update);





            s_name=(TextView) itemView.findViewById(R.id.s_name);
            s_card_type=(TextView) itemView.findViewById(R.id.s_cardtype);
            s_card_number=(TextView) itemView.findViewById(R.id.s_cardno);
            s_exp_date=(TextView) itemView.findViewById(R.id.s_expiration_date);
            s_address=(TextView) itemView.findViewById(R.id.s_address);
            s_address1=(TextView) itemView.findViewById(R.id.s_address1);
            p_last_update1=(TextView)itemView.findViewById(R.id.p_last_update1);



            b_name = (TextView) itemView.findViewById(R.id.b_name);
            b_routing_number = (TextView) itemView.findViewById(R.id.b_routing_number);
            b_type = (TextView) itemView.findViewById(R.id.b_type);
            b_act_name = (TextView) itemView.findViewById(R.id.b_act_name);
            b_first_name = (TextView) itemView.findViewById(R.id.b_first_name);
            b_act_number = (TextView) itemView.findViewById(R.id.b_act_number);
            p_last_update2=(TextView)itemView.findViewById(R.id.p_last_update2);

        }
    }


    /**
     * Shows mTarget in frame_container, keyed by its class name. If an entry with that tag is on
     * the back stack, the entries above it are popped and nothing new is added; if a fragment with
     * that tag is already added, nothing happens. Otherwise the fragment is added with the open
     * transition, optional slide animations and a back-stack entry of the same name.
     */
    private void switchFragmentMain(final Fragment mTarget, final int pos, boolean animate) {

        final String tag = mTarget.getClass().getName();
        final FragmentManager fm = mFragment.getSupportFragmentManager();
        // Flag 0 pops down to the named entry and keeps it; the call returns false when no such
        // entry exists.
        final boolean fragmentPopped = fm.popBackStackImmediate(tag, 0);
        boolean isAdded = false;
        // A fragment can be present under the tag without a back-stack entry, so this check stops
        // a second copy being added.
        if (fm.findFragmentByTag(tag) != null) {
            isAdded = fm.findFragmentByTag(tag).isAdded();
        }
        if (!fragmentPopped && !isAdded) { // fragment not in back stack, create it.

            final FragmentTransaction ft = fm.beginTransaction();

            if (animate) {
                // The four animations are, in order: enter, exit, pop-enter and pop-exit.
                ft.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left,
                        R.anim.slide_out_to_right);
            }
            // Added rather than replaced, so earlier fragments in the container stay beneath it.
            ft.add(R.id.frame_container, mTarget, tag).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack(tag).commit();


        }
    }
}
