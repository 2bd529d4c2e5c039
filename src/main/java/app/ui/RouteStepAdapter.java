/*
 * A ListView adapter that lists the steps of one Baidu map route, one row per step from
 * route.getAllStep(). The transportType given to the constructor picks how each step is cast and
 * shown: 1 treats steps as transit steps with an icon by step kind, 2 as driving steps and 3 as
 * walking steps, each with a fixed icon. Rows are reused through a StepViewHolder kept in the
 * view's tag.
 */
package app.ui;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.jalladex.custom.R;

import util.Logger;

import java.util.List;

/**
 * 路线步骤 适配器
 *
 */
public class RouteStepAdapter extends BaseAdapter {

	public Context context;
	public RouteLine route;
	public int transportType;

	public RouteStepAdapter(RouteLine route, Context context, int type) {
		this.context = context;
		this.route = route;
		this.transportType = type;
	}

	@Override
	public int getCount() {
		// A null step list yields zero rows, so getView is never asked for a position.
		int size = 0;
		List<?> all = route.getAllStep();
		if (all != null) {
			Logger.e("NavigationAdapter", " size = " + all.size());
			size = all.size();

		}
		return size;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the step; callers needing the step must read
		// route.getAllStep().
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		StepViewHolder holder;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.activity_cinema_map_route_navigation_item, null);
			holder = new StepViewHolder(view);
			view.setTag(holder);
		} else {
			// A reused row keeps its last icon and text until they are overwritten below; with a
			// transportType outside 1 to 3 it is returned unchanged.
			holder = (StepViewHolder) view.getTag();
		}
		if (transportType == 1) {
			TransitRouteLine.TransitStep step = (TransitRouteLine.TransitStep) route.getAllStep().get(position); // 取出一个步骤

			// 处理行驶步骤，并显示
			TransitRouteLine.TransitStep.TransitRouteStepType type = step.getStepType();
			// With a null step type the icon is left as it was, so a recycled row may show the
			// previous step's icon.
			if (type != null) {
				String typeName = type.name();
				Log.e("adapter", "typeName ==== " + typeName);
				// Anything that is neither BUSLINE nor SUBWAY, including walking segments, gets
				// the walking icon.
				if (typeName.equals("BUSLINE")) {// 公交

					holder.stepIcon.setImageResource(R.drawable.daohang_icon_gongjiao);
				} else if (typeName.equals("SUBWAY")) {// 地铁
					holder.stepIcon.setImageResource(R.drawable.daohang_icon_ditie);

				} else { // 步行
					holder.stepIcon.setImageResource(R.drawable.daohang_icon_luxian_buxing);
				}
			}
			holder.instructionsText.setText(step.getInstructions());
		} else if (transportType == 2) {
			// 显示路段描述
			DrivingRouteLine.DrivingStep step = (DrivingRouteLine.DrivingStep) route.getAllStep().get(position); // 取出一个步骤

			Log.e("adapter", "position ==== " + position + " " + step.getInstructions());

			holder.instructionsText.setText(step.getInstructions());
			holder.stepIcon.setImageResource(R.drawable.daohang_icon_luxian_jiache);

		}
		if (transportType == 3) {
			// 显示路段描述
			WalkingRouteLine.WalkingStep step = (WalkingRouteLine.WalkingStep) route.getAllStep().get(position); // 取出一个步骤
			holder.instructionsText.setText(step.getInstructions());
			holder.stepIcon.setImageResource(R.drawable.daohang_icon_luxian_buxing);
		}

		return view;
	}

	public static class StepViewHolder {

		public ImageView bottomDot, stepIcon;
		public TextView instructionsText;

		public StepViewHolder(View v) {
			this.instructionsText = (TextView) v.findViewById(R.id.tv_instructions);
			this.bottomDot = (ImageView) v.findViewById(R.id.iv_dian_bottom);
			this.stepIcon = (ImageView) v.findViewById(R.id.iv_middle);

		}
	}

}
