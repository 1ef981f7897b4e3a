/*
 * Shows a list of FAQ entries built from two resource arrays, where question i is paired with
 * answer i. Tapping a row toggles its answer open or closed, and rows are recycled by the adapter
 * and collapsed each time they are bound.
 */
package survey;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.adscendmedia.sdk.ui.FAQView;

import unnamed.ArrayIds;
import unnamed.LayoutIds;
import unnamed.ViewIds;

public class FaqFragment extends Fragment {

    public static FaqFragment newInstance() {
        return new FaqFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(LayoutIds.ads_faq_layout, container, false);

        ListView faqList = contentView.findViewById(ViewIds.faqList);

        // The adapter reads the resource arrays in its constructor, which needs the fragment to be
        // attached so that getResources works.
        FaqAdapter adapter = new FaqAdapter();
        faqList.setAdapter(adapter);

        faqList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Every row is a FAQView because the adapter inflates only that layout, so this
                // cast holds.
                FAQView faq = (FAQView) view;
                faq.toggleAnswer();
            }
        });

        return contentView;
    }

    private class FaqAdapter extends BaseAdapter {

        private TypedArray mQuestions;
        private TypedArray mAnswers;

        public FaqAdapter() {
            mQuestions = getResources().obtainTypedArray(ArrayIds.faqQuestions);
            mAnswers = getResources().obtainTypedArray(ArrayIds.faqAnswers);

        }

        @Override
        public int getCount() {
            // The count follows the questions array, so the answers array needs at least as many
            // entries.
            return mQuestions.length();
        }

        @Override
        public Object getItem(int i) {
            // The item is just its position, and getView reads the text straight from the arrays.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A recycled row is reused, and a new one is inflated only when none is offered.
            FAQView faq = (FAQView) view;

            if (faq == null) {
                LayoutInflater inflater = LayoutInflater.from(getActivity());

                faq = (FAQView) inflater.inflate(LayoutIds.ads_faq_item_layout, null);
            }

            String question = mQuestions.getString(i);
            String answer = mAnswers.getString(i);

            faq.setQuestionAndAnswer(question, answer);
            // Collapsing on each bind stops a recycled row from showing the expanded answer of
            // another entry, so scrolling away and back closes an answer.
            faq.hideAnswer();

            return faq;
        }

    }

}
