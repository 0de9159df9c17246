/*
 * Inflates R.layout.security_question and keeps typed references to its views: the nested secure
 * header, three question sets and the submit button. Each set has a question dropdown, an answer
 * field, a label, and a TextInputLayout for the question and one for the answer, so callers
 * address a question's views by the One, Two or Three suffix.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.altetix.mzrb.mzrb.R;

/** Views of R.layout.security_question, which SecurityQuestionActivity shows. */
public final class SecurityQuestionBinding {

    private final View root;
    /**
     * The header is a nested binding rooted at the R.id.header view, so its fields are reached as
     * header.titleText and the like.
     */
    public final SecureHeaderBinding header;
    public final AutoCompleteTextView questionOne;
    public final TextInputEditText answerOne;
    public final TextView questionLabelOne;
    public final TextInputLayout questionLayoutOne;
    public final TextInputLayout answerLayoutOne;
    public final AutoCompleteTextView questionTwo;
    public final TextInputEditText answerTwo;
    public final TextView questionLabelTwo;
    public final TextInputLayout questionLayoutTwo;
    public final TextInputLayout answerLayoutTwo;
    public final AutoCompleteTextView questionThree;
    public final TextInputEditText answerThree;
    public final TextView questionLabelThree;
    public final TextInputLayout questionLayoutThree;
    public final TextInputLayout answerLayoutThree;
    public final Button submitButton;

    private SecurityQuestionBinding(View root) {
        this.root = root;
        header = SecureHeaderBinding.bind(root.findViewById(R.id.header));
        // The three sets are looked up in the same five-view pattern; a further question needs new
        // ids in the layout and a matching block here.
        questionOne = root.findViewById(R.id.question_one);
        answerOne = root.findViewById(R.id.answer_one);
        questionLabelOne = root.findViewById(R.id.question_label_one);
        questionLayoutOne = root.findViewById(R.id.question_layout_one);
        answerLayoutOne = root.findViewById(R.id.answer_layout_one);
        questionTwo = root.findViewById(R.id.question_two);
        answerTwo = root.findViewById(R.id.answer_two);
        questionLabelTwo = root.findViewById(R.id.question_label_two);
        questionLayoutTwo = root.findViewById(R.id.question_layout_two);
        answerLayoutTwo = root.findViewById(R.id.answer_layout_two);
        questionThree = root.findViewById(R.id.question_three);
        answerThree = root.findViewById(R.id.answer_three);
        questionLabelThree = root.findViewById(R.id.question_label_three);
        questionLayoutThree = root.findViewById(R.id.question_layout_three);
        answerLayoutThree = root.findViewById(R.id.answer_layout_three);
        submitButton = root.findViewById(R.id.submit_button);
    }

    public View getRoot() {
        return root;
    }

    /**
     * Inflates with no parent and without attaching, so the root's own layout_ attributes get no
     * parent LayoutParams here; the caller decides where the root goes, e.g. by handing getRoot()
     * to setContentView.
     */
    public static SecurityQuestionBinding inflate(LayoutInflater inflater) {
        return new SecurityQuestionBinding(inflater.inflate(R.layout.security_question, null, false));
    }
}
