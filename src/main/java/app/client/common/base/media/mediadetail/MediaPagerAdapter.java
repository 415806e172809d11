/*
 * Builds one page per media item for a ViewPager and decides what each page shows: a zoomable
 * image, a vertical PDF pager, or a thumbnail or MIME icon with a Load or Open button. The choice
 * depends on whether the item's file is already saved on the device, on the locked flag and on the
 * MIME type. Button clicks go to onItemClick, which posts a DownloadEvent for saved files or
 * queues a GET request through NetworkClient. Each page is tagged with its position so that
 * showItem, updateProgress and resetItemState can find it again. The position field holds the page
 * whose button was clicked last, and updateProgress and resetItemState act on that page.
 */
package app.client.common.base.media.mediadetail;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import de.almelor.project.android.baseui.viewpager.SO_ViewPager;
import de.almelor.project.android.helper.DisplayUtils;
import de.almelor.project.android.helper.FileNameHelper;
import de.almelor.project.android.helper.NetworkUtils;
import de.almelor.project.android.network.tape.NetworkClient;
import de.almelor.project.android.network.tape.SO_ConnectionTask;
import de.almelor.project.android.network.tape.SO_ConnectionTaskService;
import de.almelor.project.android.smingo_media.progress.ActionProcessButton;
import de.almelor.project.android.smingo_media.progress.ProcessButton;
import de.almelor.project.android.smingo_media.viewpager.SO_VerticalViewPager;
import de.almelor.project.android.smingo_media.viewpager.SO_ZoomImageViewPager;
import de.almelor.project.android.smingo_media.zoomimage.SO_TouchImageView;

import app.core.AppContext;
import de.almelor.project.android.helper.ImageLoader;
import app.net.request.RequestParams;
import de.almelor.project.android.core.R;
import app.client.common.base.media.events.DownloadEvent;
import app.client.common.base.media.events.ImageClickEvent;
import app.client.common.base.media.events.MediaResponseEvent;
import app.client.common.base.media.mime.MimeIcons;
import app.ui.base.BaseActivity;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class MediaPagerAdapter extends PagerAdapter
{
	/**
	 * Must be a BaseActivity for full-size image loading, updateProgress and resetItemState,
	 * because those cast it to get the window manager or to run on the UI thread.
	 */
	protected Context context;
	/**
	 * When true, unsaved images are loaded straight from their URL and unsaved PDFs start
	 * downloading, instead of showing a Load button.
	 */
	protected boolean locked;
	/**
	 * Supplies the RequestParams for every download; when null, clicks and PDF loads start no
	 * request.
	 */
	protected ConnectionProvider connectionProvider;
	/**
	 * Copied into every request; the array constructors leave it null.
	 */
	protected String uuid;
	/**
	 * Null entries become empty pages. The array constructors wrap the array with Arrays.asList,
	 * which gives a fixed-size list backed by that array.
	 */
	protected List<MediaItem> items;
	/**
	 * For both paddings, -1 means no padding is applied to the button layout.
	 */
	protected int leftPadding = -1;
	protected int bottomPadding = -1;
	/**
	 * Enables the orientation-dependent left or bottom padding in instantiateItem.
	 */
	protected boolean useOrientationPadding = false;
	/**
	 * PDF pages are built only when this is true and the device runs API 21 or higher; otherwise a
	 * PDF gets the button layout.
	 */
	protected boolean pdfEnabled = false;

	/**
	 * Selects ImageLoader.load with explicit sizes instead of loadThumbnail or loadScaled.
	 */
	protected boolean useImageLoader = false;

	/**
	 * requested download
	 */
	protected int position;

	/**
	 * Shared by every button from createButton, so all of them end up in onItemClick.
	 */
	View.OnClickListener clickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View view)
		{
			onItemClick(view);
		}
	};

	/**
	 * Read in instantiateItem, so the new value only affects pages created after this call.
	 */
	public void setBottomPadding(int bottomPadding)
	{
		this.bottomPadding = bottomPadding;
	}

	public void setLeftPadding(int leftPadding)
	{
		this.leftPadding = leftPadding;
	}

	/**
	 * Delegates with useImageLoader false, so uuid stays null.
	 */
	public MediaPagerAdapter(Context context, MediaItem[] mediaItems, boolean locked, boolean useOrientationPadding, int padding, int bottomPadding, ConnectionProvider connectionProvider)
	{
		// use default
		this(context, mediaItems, locked, useOrientationPadding, padding, bottomPadding, false, connectionProvider);
	}

	/**
	 * Delegates with both paddings at -1, so no padding is ever applied.
	 */
	public MediaPagerAdapter(Context context, List<MediaItem> items, boolean locked, boolean useOrientationPadding, boolean useImageLoader, String uuid, ConnectionProvider connectionProvider)
	{
		// use default
		this(context, items, locked, useOrientationPadding, -1, -1, useImageLoader, uuid, connectionProvider);
	}

	/**
	 * Keeps the caller's list reference, so later changes to that list appear once the pager
	 * refreshes.
	 */
	public MediaPagerAdapter(Context context, List<MediaItem> items, boolean locked, boolean useOrientationPadding, int padding, int bottomPadding, boolean useImageLoader, String uuid, ConnectionProvider connectionProvider)
	{
		this.items = items;
		this.context = context;
		this.locked = locked;
		this.leftPadding = padding;
		this.useOrientationPadding = useOrientationPadding;
		this.bottomPadding = bottomPadding;
		this.useImageLoader = useImageLoader;
		this.uuid = uuid;
		this.connectionProvider = connectionProvider;
	}

	/**
	 * Never sets uuid, so requests from this adapter carry a null uuid.
	 */
	public MediaPagerAdapter(Context context, MediaItem[] mediaItems, boolean locked, boolean useOrientationPadding, int padding, int bottomPadding, boolean useImageLoader, ConnectionProvider connectionProvider)
	{
		this.items = Arrays.asList(mediaItems);
		this.context = context;
		this.locked = locked;
		this.leftPadding = padding;
		this.useOrientationPadding = useOrientationPadding;
		this.bottomPadding = bottomPadding;
		this.useImageLoader = useImageLoader;
		this.connectionProvider = connectionProvider;
	}

	/**
	 * The item goes into the default tag and the position into a keyed tag, because onItemClick
	 * reads both back. The fixed id lets showItem, updateProgress and resetItemState find the
	 * button inside a page.
	 */
	private ActionProcessButton createButton(String text, MediaItem item, int position)
	{
		ActionProcessButton button = new ActionProcessButton(context);
		button.setText(text);
		button.setId(R.id.fragment_mediadetail_button_id);
		button.setTag(item);
		button.setTag(R.id.fragment_mediadetail_position_tag, position);

		button.setOnClickListener(clickListener);
		button.setMode(ActionProcessButton.Mode.PROGRESS);

		button.setBackgroundCompat(context.getResources().getDrawable(R.drawable.shape_button));

		// The button shows the given text when idle, Cancel while a download is in progress, and
		// Open once complete.
		button.setNormalText(text);
		button.setLoadingText(context.getResources().getString(R.string.STR_Cancel));
		button.setCompleteText(context.getResources().getString(R.string.STR_Open));
		button.setTextColor(context.getResources().getColor(R.color.primary_color));

		return button;
	}

	/**
	 * In thumbnail mode it loads the item's image URL at 50x50 dp, or shows a MIME-type icon when
	 * that URL is null or empty. Otherwise it loads the main URL at the display size.
	 */
	protected void loadImage(boolean loadThumbnail, MediaItem item, Context context, ImageView imageView, ProgressBar progressBar)
	{
		if (loadThumbnail)
		{
			if (item.getImageurl() != null && !item.getImageurl().isEmpty())
			{
				// With useImageLoader, the image URL is loaded at 50x50 dp through the loader.
				if (useImageLoader)
				{
					ImageLoader.load(context, 
						imageView, 
						null, item.getImageurl(), 
						false, DisplayUtils.dpToPx(50, context), 
						DisplayUtils.dpToPx(50, context), 
						progressBar, null, 
						false);
				}
				else ImageLoader.loadThumbnail(item.getImageurl(), imageView, context, progressBar);
			}
			else
			{
				// use local drawable for mime type
				imageView.setImageDrawable(MimeIcons.getIconForMimetype(context, item.getMimetype()));
			}
		}
		else
		{
			// The cast fails with a ClassCastException unless the context is a BaseActivity.
			Point resolution = DisplayUtils.getDisplaySize(((BaseActivity) context).getWindowManager());

			if (useImageLoader)
			{
				ImageLoader.load(context, 
							  imageView, 
							  null, item.getUrl(), 
							  false, resolution.x, 
							  resolution.y, 
							  progressBar, null, 
							  false);
			}
			else ImageLoader.loadScaled(item.getUrl(), imageView, context, false, item.getUrl(), resolution.x, resolution.y, progressBar);
		}
	}

	/**
	 * If the file is not on the device, this queues a GET request for it, tagged with the page
	 * position. If it is, it opens the local copy in the given pager. A null pager means nothing
	 * is shown now.
	 */
	protected void loadPdf(boolean deviceSaved, MediaItem item, Context context, int position, SO_VerticalViewPager pdfPager)
	{
		if (!deviceSaved)
		{
			// start network event
			if (connectionProvider != null)
			{
				MediaResponseEvent event = new MediaResponseEvent();
				// Uses the same operation type as the download that onItemClick starts.
				event.setOperationType(987);
				event.setPosition(position);

				RequestParams params = connectionProvider.createParams();
				params.setURLString(item.getUrl());
				params.setHttpMode(RequestParams.HTTP_GET);
				params.setUuid(uuid);

				event.setRequest(params);

				AppContext.getService(NetworkClient.class).add(new SO_ConnectionTask(event, true, true));
			}
		}
		else
		{
			if (pdfPager != null)
			{
				String downloadInputFile = item.getUrl();
				// Turns a URL into the local file name; any other value is used as the name as it
				// stands.
				if (FileNameHelper.isUrl(downloadInputFile)) downloadInputFile = FileNameHelper.toFileName(downloadInputFile);

				File file = new File(context.getFilesDir(), downloadInputFile);

				// leftPadding is passed on so PDF pages line up with the image pages.
				pdfPager.setAdapter(new VerticalPdfAdapter(context, file, pdfPager, leftPadding));
			}
		}
	}

	/**
	 * Releases the PDF adapter before the page is removed. The page is found by its tag, and the
	 * cast holds because only VerticalPdfAdapter is set on these pagers.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		if (object instanceof View)
		{
			View rlContainer = ((View) object);

			// check for pdf adapter
			SO_VerticalViewPager pdfPager = rlContainer.findViewWithTag("SO_VerticalViewPager");
			if (pdfPager != null)
			{
				if (pdfPager.getAdapter() != null)
					((VerticalPdfAdapter) pdfPager.getAdapter()).release();
			}
		}
		// Every page from instantiateItem is a RelativeLayout, which makes this cast hold.
		container.removeView((RelativeLayout) object);
	}

	/**
	 * The page view itself is the key object that instantiateItem returns.
	 */
	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		return view == object;
	}

	@Override
	public int getCount()
	{
		// A null list gives zero pages.
		return items != null ? items.size() : 0;
	}

	/**
	 * Has an empty body here; a subclass can override it to react to a finished
	 * MediaResponseEvent.
	 */
	public void onTaskFinished(MediaResponseEvent event)
	{

	}

	public List<MediaItem> getItems()
	{
		return items;
	}

	/**
	 * Linear scan that skips null entries. The first item with a matching id wins, and the result
	 * is null if none matches or the list is null or empty.
	 */
	protected MediaItem findItemById(long id)
	{
		if (items != null && items.size() > 0)
		{
			for (MediaItem item : items)
			{
				if (item != null) if (item.getId() == id) return item;
			}
		}

		return null;
	}

	/**
	 * Rebuilds a page that has already been instantiated. Images and PDFs are only redrawn once
	 * their file is saved; every other type goes through the page's button.
	 */
	public void showItem(int position, SO_ZoomImageViewPager pager)
	{
		// if position is outside the bounds of all items, return
		if (context == null || items == null || position >= items.size()) return;

		MediaItem item = items.get(position);
		if (item == null) return;
		// Cleared first because onItemClick ignores items still flagged as downloading.
		item.setIsProcessingDownload(false);

		if (!locked && item.getMimetype() != null && item.getMimetype().contains("image"))
		{
			// Only finds pages the pager has currently instantiated, because the position tag is
			// set in instantiateItem.
			View rlContainer = pager.findViewWithTag(position);

			if (rlContainer != null && rlContainer instanceof RelativeLayout)
			{
				// Leaves the page unchanged if the download has not produced a local file yet.
				if (!FileNameHelper.isSaved(context, item.getUrl())) return;

				((RelativeLayout) rlContainer).removeAllViews();

				SO_TouchImageView imageView = new SO_TouchImageView(context);
				imageView.setPaddingLeft(leftPadding);
				imageView.setTag("SO_TouchImageView");
				((RelativeLayout) rlContainer).addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

				// No progress bar is passed, because removeAllViews dropped the page's original
				// one.
				loadImage(false, item, context, imageView, null);
			}
		}
		else if (pdfEnabled && item.getMimetype() != null && item.getMimetype().contains("pdf") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			View rlContainer = pager.findViewWithTag(position);

			if (rlContainer != null && rlContainer instanceof RelativeLayout)
			{
				boolean deviceSaved = false;

				// The method returns here unless the file is saved, so loadPdf always takes its
				// local-file branch.
				if (FileNameHelper.isSaved(context, item.getUrl())) deviceSaved = true;
				else return;

				((RelativeLayout) rlContainer).removeAllViews();

				// change to pdf adapter
				SO_VerticalViewPager pdfPager = new SO_VerticalViewPager(context);
				RelativeLayout.LayoutParams rlPageParams = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, 
					LayoutParams.MATCH_PARENT);
				pdfPager.setTag("SO_VerticalViewPager");
				((RelativeLayout) rlContainer).addView(pdfPager, rlPageParams);

				// hide progressbar
				ProgressBar pb = rlContainer.findViewWithTag("ProgressBar");
				if (pb != null) pb.setVisibility(View.GONE);

				loadPdf(deviceSaved, item, context, position, pdfPager);
			}
		}
		else
		{
			// open or download through the page's button
			View rlContainer = pager.findViewWithTag(position);
			// Returns if the page is not currently instantiated.
			if (rlContainer == null) return;

			View view = rlContainer.findViewById(R.id.fragment_mediadetail_button_id);
			// Setting progress to 100 puts the button in its complete state, so onItemClick does
			// not treat the click as a cancel. With the file saved, it then posts a DownloadEvent.
			if (view != null && view instanceof ActionProcessButton)
			{
				((ActionProcessButton) view).setProgress(100);
				onItemClick(view);
			}
		}
	}

	/**
	 * Every non-empty page starts as a RelativeLayout with a centered progress bar and a lock
	 * icon. Content is added on top of these according to saved state, locked and MIME type.
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		MediaItem item = items.get(position);

		// An empty page still gets the position tag, so lookups by tag keep working for null
		// items.
		if (item == null)
		{
			RelativeLayout emptyPage = new RelativeLayout(context);
			emptyPage.setTag(position);
			container.addView(emptyPage);
			return emptyPage;
		}

		RelativeLayout rlContainer = new RelativeLayout(context);
		rlContainer.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));

		ProgressBar pb = new ProgressBar(context);
		pb.setTag("ProgressBar");

		RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rlParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		rlContainer.addView(pb, rlParams);

		ImageView overlayImage = new ImageView(context);
		overlayImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_baseline_lock_24));
		rlParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rlParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		// The 32 px bottom padding lifts the lock icon slightly above the exact center.
		overlayImage.setPadding(0, 0, 0, 32);
		rlContainer.addView(overlayImage, rlParams);

		boolean deviceSaved = false;
		if (FileNameHelper.isSaved(context, item.getUrl()))
			deviceSaved = true;

		if (deviceSaved)
		{
			if (item.getMimetype() != null && item.getMimetype().contains("image"))
			{
				// A saved image is shown in a zoomable view; tapping it posts an ImageClickEvent
				// with that view.
				final SO_TouchImageView imageView = new SO_TouchImageView(context);
				imageView.setScaleType(ScaleType.CENTER_INSIDE);
				imageView.setPaddingLeft(leftPadding);
				imageView.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						AppContext.getEventBus().post(new ImageClickEvent((ImageView) view));
					}
				});
				imageView.setTag("SO_TouchImageView");
				rlParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				rlParams.addRule(RelativeLayout.CENTER_IN_PARENT);
				rlContainer.addView(imageView, rlParams);

				loadImage(false, item, context, imageView, pb);
			}
			else if (pdfEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && item.getMimetype() != null && item.getMimetype().contains("pdf"))
			{
				final SO_VerticalViewPager pdfPager = new SO_VerticalViewPager(context);
				RelativeLayout.LayoutParams rlPageParams = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, 
					LayoutParams.MATCH_PARENT);
				pdfPager.setTag("SO_VerticalViewPager");
				rlContainer.addView(pdfPager, rlPageParams);

				loadPdf(deviceSaved, item, context, position, pdfPager);

				pb.setVisibility(View.GONE);
			}
			else
			{
				// Any other saved type gets a 100x100 dp thumbnail or icon and an Open button,
				// stacked vertically.
				LinearLayout llContainer = new LinearLayout(context);
				llContainer.setOrientation(LinearLayout.VERTICAL);
				llContainer.setGravity(Gravity.CENTER_HORIZONTAL);

				ImageView imageView = new ImageView(context);
				rlParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

				LinearLayout.LayoutParams llImageParams = new LinearLayout.LayoutParams(
						DisplayUtils.dpToPx(100, context),
						DisplayUtils.dpToPx(100, context));
				ProcessButton button = createButton(context.getString(R.string.STR_Open), item, position);
				LinearLayout.LayoutParams llButtonParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				llButtonParams.setMargins(0, (int) context.getResources().getDimension(R.dimen.default_element_spacing), 0, 0);

				llContainer.addView(imageView, llImageParams);
				llContainer.addView(button, llButtonParams);

				if (useOrientationPadding)
				{
					// && binds tighter than ||, so this reads as (phone and landscape) or tablet.
					// For example, a phone in portrait gets the bottom padding, while a tablet
					// always gets the left padding.
					if (!AppContext.isTablet() && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE || AppContext.isTablet())
					{
						if (leftPadding != -1) llContainer.setPadding(leftPadding, 0, 0, 0);
					}
					else
					{
						if (bottomPadding != -1) llContainer.setPadding(0, 0, 0, bottomPadding);
					}
				}

				rlParams.addRule(RelativeLayout.CENTER_IN_PARENT);
				rlContainer.addView(llContainer, rlParams);

				loadImage(true, item, context, imageView, pb);
			}
		}
		else
		{
			// For a locked item that is not saved, images and PDFs are fetched directly; other
			// types still get a Load button.
			if (locked)
			{
				if (item.getMimetype() != null && item.getMimetype().contains("image"))
				{
					final SO_TouchImageView imageView = new SO_TouchImageView(context);
					imageView.setScaleType(ScaleType.CENTER_INSIDE);
					imageView.setPaddingLeft(leftPadding);
					imageView.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View view)
						{
							AppContext.getEventBus().post(new ImageClickEvent((ImageView) view));
						}
					});
					imageView.setTag("SO_TouchImageView");
					rlParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
					rlParams.addRule(RelativeLayout.CENTER_IN_PARENT);
					rlContainer.addView(imageView, rlParams);

					loadImage(false, item, context, imageView, pb);
				}
				else if (pdfEnabled && item.getMimetype() != null && item.getMimetype().contains("pdf") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
				{
					final SO_VerticalViewPager pdfPager = new SO_VerticalViewPager(context);
					RelativeLayout.LayoutParams rlPageParams = new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, 
						LayoutParams.MATCH_PARENT);
					pdfPager.setTag("SO_VerticalViewPager");
					rlContainer.addView(pdfPager, rlPageParams);

					// The null pager together with deviceSaved false means only the download is
					// queued; the empty pdfPager stays on the page.
					loadPdf(deviceSaved, item, context, position, null);
				}
				else
				{
					LinearLayout llContainer = new LinearLayout(context);
					llContainer.setOrientation(LinearLayout.VERTICAL);
					llContainer.setGravity(Gravity.CENTER_HORIZONTAL);

					ImageView imageView = new ImageView(context);
					rlParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

					LinearLayout.LayoutParams llImageParams = new LinearLayout.LayoutParams(
							DisplayUtils.dpToPx(100, context),
							DisplayUtils.dpToPx(100, context));
					ProcessButton button = createButton(context.getString(R.string.STR_Load), item, position);
					LinearLayout.LayoutParams llButtonParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					llButtonParams.setMargins(0, (int) context.getResources().getDimension(R.dimen.default_element_spacing), 0, 0);

					llContainer.addView(imageView, llImageParams);
					llContainer.addView(button, llButtonParams);

					if (useOrientationPadding)
					{
						if (!AppContext.isTablet() && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE || AppContext.isTablet())
						{
							if (leftPadding != -1) llContainer.setPadding(leftPadding, 0, 0, 0);
						}
						else
						{
							if (bottomPadding != -1) llContainer.setPadding(0, 0, 0, bottomPadding);
						}
					}

					rlParams.addRule(RelativeLayout.CENTER_IN_PARENT);
					rlContainer.addView(llContainer, rlParams);

					loadImage(true, item, context, imageView, pb);
				}
			}
			else
			{
				// For an unlocked item that is not saved, every MIME type gets a Load button, so
				// the user has to start the download.
				LinearLayout llContainer = new LinearLayout(context);
				llContainer.setOrientation(LinearLayout.VERTICAL);
				llContainer.setGravity(Gravity.CENTER_HORIZONTAL);

				ImageView imageView = new ImageView(context);
				rlParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

				LinearLayout.LayoutParams llImageParams = new LinearLayout.LayoutParams(
						DisplayUtils.dpToPx(100, context),
						DisplayUtils.dpToPx(100, context));
				ProcessButton button = createButton(context.getString(R.string.STR_Load), item, position);
				LinearLayout.LayoutParams llButtonParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				llButtonParams.setMargins(0, (int) context.getResources().getDimension(R.dimen.default_element_spacing), 0, 0);

				llContainer.addView(imageView, llImageParams);
				llContainer.addView(button, llButtonParams);

				if (useOrientationPadding)
				{
					if (!AppContext.isTablet() && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE || AppContext.isTablet())
					{
						if (leftPadding != -1) llContainer.setPadding(leftPadding, 0, 0, 0);
					}
					else
					{
						if (bottomPadding != -1) llContainer.setPadding(0, 0, 0, bottomPadding);
					}
				}

				rlParams.addRule(RelativeLayout.CENTER_IN_PARENT);
				rlContainer.addView(llContainer, rlParams);

				loadImage(true, item, context, imageView, pb);
			}
		}

		// Tagged after the content is built. The Integer tag matches findViewWithTag(position)
		// because tags are compared with equals.
		rlContainer.setTag(position);
		container.addView(rlContainer);
		return rlContainer;
	}

	/**
	 * Reads the item and its page position from the tags that createButton set. The position is
	 * stored in the field that updateProgress and resetItemState use.
	 */
	protected void onItemClick(View view)
	{
		MediaItem item = (MediaItem) view.getTag();
		position = (int) view.getTag(R.id.fragment_mediadetail_position_tag);
		boolean isProcessButton = view instanceof ActionProcessButton;

		// cancel task
		if (isProcessButton && ((ActionProcessButton) view).isProcessing())
		{
			MediaItem result = findItemById(item.getId());
			if (result != null)
				result.setIsProcessingDownload(false);
			
			SO_ConnectionTaskService.cancelCurrent();
			return;
		}
		else if (item == null || item.isProcessingDownload()) return;
		String url = item.getUrl();

		if (url == null) return;

		// determine if device saved
		if (FileNameHelper.isSaved(context, url))
		{
			// A file that is already saved is not downloaded again; a DownloadEvent carrying the
			// item is posted instead.
			AppContext.getEventBus().post(new DownloadEvent(item));
		}
		else
		{
			// execute download only when online
			if (NetworkUtils.isNetworkAvailable(context))
			{
				// start network event
				if (connectionProvider != null)
				{
					// Marks the item as downloading, which blocks further clicks until showItem, a
					// cancel or resetItemState clears the flag.
					MediaItem result = findItemById(item.getId());
					if (result != null)
						result.setIsProcessingDownload(true);

					MediaResponseEvent event = new MediaResponseEvent();
					event.setOperationType(987);
					event.setPosition(this.position);

					RequestParams params = connectionProvider.createParams();
					params.setURLString(url);
					params.setHttpMode(RequestParams.HTTP_GET);
					params.setUuid(uuid);

					event.setRequest(params);
					// The button is moved to 1 so it shows progress right away.
					if (isProcessButton) ((ProcessButton) view).setProgress(1);
					AppContext.getService(NetworkClient.class).add(new SO_ConnectionTask(event, true, true));
				}
			}
			else
			{
				// When offline, nothing is queued and the item is not marked as downloading.
				Toast.makeText(context, R.string.STR_Offline, Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Runs on the UI thread so that network callbacks on other threads can call it. It only
	 * updates the button on the last clicked page, and does nothing if that page is not
	 * instantiated.
	 */
	public void updateProgress(final int progress, final SO_ViewPager pager)
	{
		((BaseActivity) context).runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				View rlContainer = pager.findViewWithTag(position);

				if (rlContainer != null)
				{
					View button = rlContainer.findViewById(R.id.fragment_mediadetail_button_id);
					if (button != null && button instanceof ActionProcessButton)
					{
						((ActionProcessButton) button).setProgress(progress);
					}
				}
			}
		});
	}

	/**
	 * Sets the last clicked page's button back to 0 and clears the item's download flag. If a file
	 * was saved for the item's URL, that file is deleted, so the item no longer counts as saved.
	 */
	public void resetItemState(final SO_ViewPager pager)
	{
		((BaseActivity) context).runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				View rlContainer = pager.findViewWithTag(position);

				if (rlContainer != null)
				{
					View button = rlContainer.findViewById(R.id.fragment_mediadetail_button_id);
					if (button != null && button instanceof ActionProcessButton)
					{
						((ActionProcessButton) button).setProgress(0);
					}

					if (items != null && position < items.size())
					{
						MediaItem item = items.get(position);

						if (item != null && item.getUrl() != null && !item.getUrl().isEmpty())
						{
							// reset download state
							item.setIsProcessingDownload(false);

							boolean deviceSaved = false;

							if (FileNameHelper.isSaved(context, item.getUrl())) deviceSaved = true;
							else return;

							if (deviceSaved)
							{
								String downloadInputFile = item.getUrl();
								if (FileNameHelper.isUrl(downloadInputFile))
									downloadInputFile = FileNameHelper.toFileName(downloadInputFile);

								// Deletes by the same file name that loadPdf resolves for the URL.
								FileNameHelper.delete(downloadInputFile);
							}
						}
					}
				}
			}
		});
	}

	/**
	 * Returning POSITION_NONE makes the pager treat every page as changed, so notifyDataSetChanged
	 * destroys and rebuilds all of them.
	 */
	@Override
	public int getItemPosition(Object object)
	{
		return POSITION_NONE;
	}
}
