/*
 * Supplies the four rows of the navigation drawer: a menu entry, a header, and two more menu
 * entries, each labelled from a string array resource. Which layout a row gets depends on its
 * position and, for the last two rows, on whether the application reports premium status. The
 * full-layout row whose position equals activatedPosition is drawn in its active state. When
 * activatedPosition is -1, no row is active.
 */
package galnolix.apps.eiv.adapters;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import galnolix.apps.eiv.R;
import galnolix.apps.eiv.common.DrawerItem;
import galnolix.apps.eiv.common.DrawerTextView;
import galnolix.apps.eiv.common.HeaderDrawer;
import galnolix.apps.eiv.common.MenuItemDrawer;
import galnolix.apps.eiv.common.VerbApplication;

public class DrawerListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Activity mContext;
	private int activatedPosition = -1;
	private DrawerItem[] objects;
	private VerbApplication mApp;

	public DrawerListAdapter(Activity context, int activatedPosition) {
		super();
		inflater = LayoutInflater.from(context);
		mContext = context;
		mApp = (VerbApplication) context.getApplication();
		this.activatedPosition = activatedPosition;
		// The array needs at least four entries, one per row, or the constructor fails with an
		// index error.
		String[] drawerItems = context.getResources().getStringArray(
				R.array.drawer_list);
		objects = new DrawerItem[] {
				new MenuItemDrawer(101, drawerItems[0]),
				new HeaderDrawer(200, drawerItems[1]),
				new MenuItemDrawer(201, drawerItems[2]),
				new MenuItemDrawer(202, drawerItems[3]) };
	}

	@Override
	public boolean isEnabled(int position) {
		// Delegates to the item, so whether a row can be tapped is decided by its DrawerItem.
		return getItem(position).isEnabled();
	}

	@Override
	public int getItemViewType(int position) {
		// Each of the four rows has its own view type, so a recycled view returns only to the
		// position that inflated it.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 4;
	}

	@Override
	public int getCount() {
		return objects.length;
	}

	@Override
	public DrawerItem getItem(int position) {
		return objects[position];
	}

	@Override
	public long getItemId(int position) {
		// Ids come from the items, not from the position.
		return getItem(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Get the data item for this position
		DrawerItem item = getItem(position);
		View result = null;
		// Row 0 always uses the full item layout and row 1 the header; rows 2 and 3 use the full
		// layout for premium users and the free layout otherwise.
		switch (position) {
		case 0: {
			result = getItemView(convertView, parent, item, position);
			break;
		}
		case 1: {
			result = getHeaderView(convertView, parent, item);
			break;
		}
		default: {
			if(mApp.isPremium()){
				result = getItemView(convertView, parent, item,
						position);
			}else{
				result = getFreeItemView(convertView, parent, item);	
			}
			break;
		}
		}

		return result;
	}

	/**
	 * Binds only the label; the free layout has no active state.
	 */
	private View getFreeItemView(View convertView, ViewGroup parent,
			DrawerItem item) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_drawer_free, parent,
					false);
			holder = new ViewHolder();
			holder.textView = (DrawerTextView) convertView
					.findViewById(R.id.tv_item_drawer_free);
			holder.divider = convertView.findViewById(R.id.drawer_divider);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.textView.setText(item.getLabel());

		return convertView;
	}

	public View getItemView(View convertView, ViewGroup parent, DrawerItem item,
			int position) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_drawer, parent, false);
			holder = new ViewHolder();
			holder.textView = (DrawerTextView) convertView
					.findViewById(R.id.tv_item_drawer);
			holder.tvPressToBuy = (TextView) convertView
					.findViewById(R.id.tv_press_to_buy);
			holder.divider = convertView.findViewById(R.id.drawer_divider);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.textView.setText(item.getLabel());
		
		// Marks this row active only when its position matches, so with activatedPosition at -1 no
		// row does.
		holder.textView.setStateActive(position == activatedPosition);
		// Since only row 0 uses this view, its hidden divider never has to be made visible again.
		if (position==0) {
			holder.divider.setVisibility(View.GONE);
		}
		return convertView;
	}

	public View getHeaderView(View convertView, ViewGroup parent,
			DrawerItem item) {

		TextView tv;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.header_drawer, parent,
					false);
			tv = (TextView) convertView.findViewById(R.id.tv_header_drawer);
			// The header tags the TextView itself rather than a holder, and the cast below relies
			// on this.
			convertView.setTag(tv);
		} else {
			tv = (TextView) convertView.getTag();
		}
		tv.setText(item.getLabel());
		Typeface fontBold = Typeface.createFromAsset(mContext.getAssets(),
				"Roboto-Bold.ttf");
		tv.setTypeface(fontBold);
		return convertView;
	}

	/**
	 * Takes effect the next time rows are bound in getView.
	 */
	public void setActivatedPosition(int activatedPosition) {
		this.activatedPosition = activatedPosition;
	}

	private class ViewHolder {
		public DrawerTextView textView;
		public TextView tvPressToBuy;
		public View divider;

	}

}
