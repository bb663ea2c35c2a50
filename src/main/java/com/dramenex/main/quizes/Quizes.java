/*
 * Android screen that shows one quiz question at a time from a single static QuizBatch shared by
 * every instance of this activity. A checkbox click stores the pick, using the view's tag as the
 * choice index, then refreshView redraws the title, question, choices and explanation from the
 * batch's cursor. Next moves forward only after an answer, and on the last question it opens a
 * results dialog whose Ok resets the batch and closes the screen. The batch is serialized to a
 * private file in onPause and read back in onResume, so the cursor and the picks are restored from
 * that file.
 */
package com.dramenex.main.quizes;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.dramenex.main.R;
import com.dramenex.main.ProcessSheet;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class Quizes extends Activity {
	/**
	 * Static, so it outlives any one activity instance; onCreate builds it only when it is null,
	 * and onResume may replace it with the copy read from the file.
	 */
	static QuizBatch quizBatch;

	View.OnClickListener nextListener = new View.OnClickListener() {
		@Override
		public void onClick(View pView) {
			// Проверяем что выбрали чекбокс. И разрешаем нажимать кнопку
			// Next.
			if (quizBatch.getSelected() != -1) {
				// Если это был последний вопрос, показываем результаты.
				if ((quizBatch.index + 1) == quizBatch.questions.size()) {
					// The dialog opens without blocking, so nextQuestion and refreshView still
					// run; on the last question nextQuestion clamps, and the same question is
					// redrawn behind the dialog.
					showResults();
				}
				quizBatch.nextQuestion();
				refreshView();
			}
		}
	};

	public void showResults() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		// Title, message and button are set on the created dialog rather than on the builder.
		AlertDialog result = dialog.create();
		result.setTitle("Congratulations!");
		SpannableStringBuilder summary = new SpannableStringBuilder("");
		CharacterStyle cs1 = new StyleSpan(Typeface.BOLD);
		CharacterStyle cs2 = new ForegroundColorSpan(Color.LTGRAY);
		CharacterStyle[] chars = { cs1, cs2 };
		// With 2 of 3 correct, the message reads "You have answered 2 of 3 questions correctly."
		// and then "Your Score: 66%", with both styles passed to applySpans.
		summary.append(ProcessSheet.applySpans("You have answered "
				+ quizBatch.countCorrect() + " of "
				+ quizBatch.questions.size() + " questions correctly.\nYour Score: "
				+ quizBatch.getScorePercent() + "% " + "\n ", chars));
		result.setMessage(summary);
		result.setButton("Ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface pDialog, int pWhich) {
				// Resetting before finish means the next visit starts at question 1 with no picks,
				// and the onPause that follows finish saves that reset batch to the file.
				quizBatch.reset();
				Quizes.this.finish();
			}
		});
		result.show();
	}

	// Модифицируем представление.
	public void refreshView() {
		// The first checkbox's size is read before anything is changed and then reused for the
		// question text, so the question matches the choices.
		float defaultTextSize = ((CheckBox) findViewById(R.id.checkBox1)).getTextSize();
		setTitle(R.string.app_name);
		setTitle("Quiz " + quizBatch.getProgressText());

		TextView qText = (TextView) findViewById(R.id.textView1);
		qText.setText(quizBatch.getQuestionText());
		qText.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize);
		qText.setTextColor(Color.WHITE);
		
		CheckBox choice1 = (CheckBox) findViewById(R.id.checkBox1);
		choice1.setText(quizBatch.getChoiceText(0));
		CheckBox choice2 = (CheckBox) findViewById(R.id.checkBox2);
		choice2.setText(quizBatch.getChoiceText(1));
		CheckBox choice3 = (CheckBox) findViewById(R.id.checkBox3);
		choice3.setText(quizBatch.getChoiceText(2));
		CheckBox choice4 = (CheckBox) findViewById(R.id.checkBox4);
		choice4.setText(quizBatch.getChoiceText(3));

		// Clear Status
		choice1.setChecked(false);
		choice2.setChecked(false);
		choice3.setChecked(false);
		choice4.setChecked(false);

		// All four boxes go back to unchecked and white first, so the marks and colours from the
		// previous question don't carry over.
		choice1.setTextColor(Color.WHITE);
		choice2.setTextColor(Color.WHITE);
		choice3.setTextColor(Color.WHITE);
		choice4.setTextColor(Color.WHITE);

		TextView eText = (TextView) findViewById(R.id.textView2);

		if (quizBatch.getSelected() == -1) {
			// Если ничего не выбрали то ничего и не пишем. Это первое
			// отображение вопроса
			// Текста нет

			eText.setText("");

			choice1.setEnabled(true);
			choice2.setEnabled(true);
			choice3.setEnabled(true);
			choice4.setEnabled(true);
		} else { // Выбрано, то есть пришли с вопроса, пояснение возможно уже
					// восстановлено и показано через OnResume.
			choice1.setEnabled(false);
			choice2.setEnabled(false);
			choice3.setEnabled(false);
			choice4.setEnabled(false);

			// A pick of 3, or any value other than 0, 1 and 2, falls to default and marks the
			// fourth box; the picked box turns green if it is right and red if it is wrong.
			switch (quizBatch.getSelected()) {
			case 0:
				choice1.setChecked(true);
				if (quizBatch.getSelected() == quizBatch.getCorrectIndex()) {
					choice1.setTextColor(Color.GREEN);
				} else {
					choice1.setTextColor(Color.RED);
				}
				break;
			case 1:
				choice2.setChecked(true);
				if (quizBatch.getSelected() == quizBatch.getCorrectIndex()) {
					choice2.setTextColor(Color.GREEN);
				} else {
					choice2.setTextColor(Color.RED);
				}
				break;
			case 2:
				choice3.setChecked(true);
				if (quizBatch.getSelected() == quizBatch.getCorrectIndex()) {
					choice3.setTextColor(Color.GREEN);
				} else {
					choice3.setTextColor(Color.RED);
				}
				break;
			default:
				choice4.setChecked(true);
				if (quizBatch.getSelected() == quizBatch.getCorrectIndex()) {
					choice4.setTextColor(Color.GREEN);
				} else {
					choice4.setTextColor(Color.RED);
				}
				break;
			}

			// The correct box is then set to green over whatever the pick did, so a pick of 0
			// against answer 3 shows A in red and D in green.
			switch (quizBatch.getCorrectIndex()) {
			case 0:
				choice1.setTextColor(Color.GREEN);
				break;
			case 1:
				choice2.setTextColor(Color.GREEN);
				break;
			case 2:
				choice3.setTextColor(Color.GREEN);
				break;
			default:
				choice4.setTextColor(Color.GREEN);
				break;
			}

			// Boxes are disabled above, so once a question is answered its pick can't be changed
			// through the checkboxes.
			eText.setText(quizBatch.getExplanationText());
		}
	}

	View.OnClickListener previousListener = new View.OnClickListener() {
		@Override
		public void onClick(View pView) {
			// previousQuestion clamps at 0, so Previous on the first question just redraws that
			// question.
			quizBatch.previousQuestion();
			refreshView();
		}
	};

	@Override
	public void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);

		setContentView(R.layout.quizes);

		// A batch that already exists in this process keeps its cursor and picks when the activity
		// is created again.
		if (quizBatch == null) {
			quizBatch = new QuizBatch();
		}

		// Показываем вопрос и вставляем данные
		refreshView();

		// Связываем кнопки с действиями
		Button previousButton = (Button) findViewById(R.id.button1);
		// Button1 goes back and button2 goes forward; all four checkboxes share answerListener.
		previousButton.setOnClickListener(previousListener);
		Button nextButton = (Button) findViewById(R.id.button2);
		nextButton.setOnClickListener(nextListener);

		((CheckBox) findViewById(R.id.checkBox1))
				.setOnClickListener(answerListener);
		((CheckBox) findViewById(R.id.checkBox2))
				.setOnClickListener(answerListener);
		((CheckBox) findViewById(R.id.checkBox3))
				.setOnClickListener(answerListener);
		((CheckBox) findViewById(R.id.checkBox4))
				.setOnClickListener(answerListener);

		// Скрываем группу контролов масштабирования
		ZoomControls zi = (ZoomControls) findViewById(R.id.zoomControls1);
		// The zoom controls in the layout are hidden and never used on this screen.
		zi.hide();
	}

	View.OnClickListener answerListener = new View.OnClickListener() {
		@Override
		public void onClick(View pView) {
			if (quizBatch != null) {
				// The layout must give each checkbox a String tag holding its index 0 to 3;
				// without it, the cast or the parse throws.
				quizBatch.setSelected(Integer.valueOf((String) pView.getTag()));
			}
			// Redrawing right after the pick locks the boxes and shows the colours and the
			// explanation at once.
			refreshView();
		}
	};

	// ----------------Технология сохранения состояния глобального
	// объекта------------------------
	@Override
	protected void onPause() {
		// Сохраняем состояние глобального объекта в файле
		try {
			// MODE_PRIVATE replaces the file on every pause with the whole batch, including the
			// cursor and every pick.
			FileOutputStream fos = openFileOutput("QuizBatch_file", MODE_PRIVATE);
			ObjectOutputStream oos = new ObjectOutputStream(fos);
			oos.writeObject(quizBatch);
			// Closing the object stream flushes its buffered bytes into fos before fos is closed.
			oos.close();
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		// Открываем файл и читаем глобальный объект
		try {
			// On first run no file exists, so the exception is logged and the batch from onCreate
			// is kept. Without an explicit serialVersionUID, changing QuizBatch or Question can
			// make an old file fail with an IOException, with the same result.
			// The streams close even when reading fails.
			try (FileInputStream fis = openFileInput("QuizBatch_file");
					ObjectInputStream ois = new ObjectInputStream(fis)) {
				// When a saved file exists, this replaces the static batch, and the one built in
				// onCreate is dropped.
				quizBatch = (QuizBatch) ois.readObject();
			}
			// The screen shows the restored question and answer.
			refreshView();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

		// super.onResume runs after the restore attempt, whether the read succeeded or failed.
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
	}

	// ----------------Технология сохранения состояния глобального
	// объекта------------------------
}
