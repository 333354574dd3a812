/*
 * Extends the platform search box so that its suggestion list can be switched between three
 * adapters. init creates two of them: one shown when the query is cleared and one shown when a
 * search finds nothing. The caller supplies the adapter for real results through setMainAdapter.
 * setResults picks between the results adapter and the no-results adapter, and setClear selects
 * the cleared one. Once an activity is registered with setSearchActivity, a completed back press
 * goes to that activity before the input method can consume it.
 */
package org.telrovik.android.aaplib.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.CursorAdapter;
import android.widget.SearchView;

import org.telrovik.android.aaplib.adapter.EmptySearchAdapter;
import org.telrovik.android.aaplib.adapter.NonSectionedSearchSuggestionAdapter;

public class AAPSearchView extends SearchView {

    private CursorAdapter mMainAdapter;
    private CursorAdapter mClearAdapter;
    private CursorAdapter mNoResultsAdapter;
    private Activity mSearchActivity;

    public AAPSearchView(Context context) {
        super(context);
        init(context);
    }
    public AAPSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }

    /**
     * The results adapter stays null until this is called, so callers should set it before calling
     * setResults(false).
     */
    public void setMainAdapter(CursorAdapter adapter) {
        mMainAdapter = adapter;
    }
    public void setClear() {
        setSuggestionsAdapter(mClearAdapter);
    }
    public void setResults(boolean noResults) {
        if(noResults)
            setSuggestionsAdapter(mNoResultsAdapter);
        else
            setSuggestionsAdapter(mMainAdapter);
    }

    /**
     * Both constructors run this. It makes the keyboard's action key act as done, and it creates
     * the two fixed adapters once for the life of the view.
     */
    public void init(Context context) {
        setImeOptions(EditorInfo.IME_ACTION_DONE);
        mNoResultsAdapter = new EmptySearchAdapter(context);
        mClearAdapter = new NonSectionedSearchSuggestionAdapter(context, null, false);
    }

    public void setSearchActivity(Activity searchActivity)  {
        mSearchActivity = searchActivity;
    }

     @Override
     public boolean dispatchKeyEventPreIme(KeyEvent event) {
         // Back is intercepted only after setSearchActivity has been given an activity. Every
         // other key, and back without an activity, goes to the default handling.
         if(mSearchActivity != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
             KeyEvent.DispatcherState state = this.getKeyDispatcherState();
             if(state != null) {
                 // The first down press is consumed and tracked. Only an up press that matches it
                 // and was not cancelled triggers onBackPressed, so one press gives one callback.
                 // Repeated down presses fall through to the default handling.
                 if(event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                     state.startTracking(event, this);
                     return true;
                 } else if(event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled() && state.isTracking(event)) {
                     mSearchActivity.onBackPressed();
                     return true;
                 }
             }
         }
         return super.dispatchKeyEventPreIme(event);
     }
 }
