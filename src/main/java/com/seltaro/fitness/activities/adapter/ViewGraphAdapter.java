/*
 * Draws one bar chart card per GraphMain, titled with its main text. Each DetailGraph in the item
 * becomes a bar. The bar's height is its X value parsed as a float, and its axis label is its Y
 * value.
 */
package com.seltaro.fitness.activities.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.seltaro.fitness.model.DetailGraph;
import com.seltaro.fitness.model.GraphMain;

import java.util.ArrayList;
import java.util.List;

import strength.fitness.R;

public class ViewGraphAdapter extends RecyclerView.Adapter<ViewGraphAdapter.MyViewHolder> {

    private List<GraphMain> mList;

    public ViewGraphAdapter(List<GraphMain> mList) {
        this.mList = mList;
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public BarChart chart;

        public MyViewHolder(View view) {
            super(view);
            chart = (BarChart) itemView.findViewById(R.id.chart);
            name = (TextView) itemView.findViewById(R.id.name_of_graph);


        }
    }



    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_view_graph, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        List<DetailGraph> graphList = mList.get(position).getDetailGraph();
        ArrayList<BarEntry> entries = new ArrayList<>();
        holder.name.setText(mList.get(position).getMainText());
       // The bar index is the loop index, not the count of entries, so a value that fails to parse
       // is skipped but keeps its slot. For X values "5", "abc" and "7", the entries are (5, 0)
       // and (7, 2), and slot 1 is left empty.
       for(int i=0; i<graphList.size();i++){
           try{
               entries.add(new BarEntry(Float.parseFloat(graphList.get(i).getXValue()),i));
           }
           catch(Exception e){
           }
       }
        BarDataSet set = new BarDataSet(entries, "");
        ArrayList<String> label = new ArrayList<>();
        // A label is added for every item, including skipped ones, so labels stay aligned with bar
        // indexes.
        for(int i=0; i<graphList.size();i++){
              label.add(graphList.get(i).getYValue());
          }

        BarData data = new BarData(label, set);
        // Bar colors cycle through the JOYFUL_COLORS template.
        set.setColors(ColorTemplate.JOYFUL_COLORS);
        holder.chart.setData(data);

        // The bars grow in over 500 ms each time a card is bound.
        holder.chart.animateY(500);
        holder.chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);

        // Empty text hides the chart's description label.
        holder.chart.setDescription("");

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


}
