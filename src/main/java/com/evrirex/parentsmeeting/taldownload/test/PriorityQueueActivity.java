/*
 * Shows the order in which a PriorityBlockingQueue with an ascending comparator returns integers.
 * onCreate builds the queue, seeds it with -3, -2 and 4 and drains it into queue_text. Each
 * addQueue click adds a random batch, lists the insertion order in next_text and drains the queue
 * into queue_text in priority order.
 */
package com.evrirex.parentsmeeting.taldownload.test;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.evrirex.parentsmeeting.taldownload.R;

import java.util.Comparator;
import java.util.Queue;
import java.util.Random;
import java.util.concurrent.PriorityBlockingQueue;

public class PriorityQueueActivity extends AppCompatActivity {

    /**
     * Never returns 0: a smaller first value gives -1 and anything else, equal values included,
     * gives 1; equal Integers print the same, so the output order is unaffected.
     */
    static Comparator<Integer> cmp = new Comparator<Integer>() {
        public int compare(Integer e1, Integer e2) {
            return e1 - e2 < 0 ? -1 : 1;// < is 小头堆， > 是大头堆
        }
    };
    /**
     * Assigned later in onCreate than the click listener, but clicks are handled only after
     * onCreate returns, so the listener always sees it set.
     */
    Queue<Integer> qq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_priority_queue);
        final TextView next_text = (TextView) findViewById(R.id.next_text);
        final TextView queue_text = (TextView) findViewById(R.id.queue_text);
        findViewById(R.id.addQueue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next_text.setText("随机的顺序 ");
                // The batch size is 0 to 49 and each value is 0 to 99; a size of 0 leaves
                // queue_text empty.
                int size = new Random().nextInt(50);
                next_text.append("个数（" + size + "), ");
                for (int i = 0; i < size; i++) {
                    int nextInt = new Random().nextInt(100);
                    next_text.append(nextInt + ", ");
                    qq.add(nextInt);
                }
                String text = "";
                // poll removes the head, so inserts 7, 2, 5 print "2, 5, 7, " and leave the queue
                // empty for the next click.
                while (!qq.isEmpty()) {
                    text += qq.poll();
                    text += ", ";
                }
                queue_text.setText(text);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        //默认是小顶堆
        qq = new PriorityBlockingQueue<>(11, cmp);//11 表示队列初始容量
        //我们把对空间装入整数，使用offer方法（或则add方法）
        qq.add(-3);
        qq.add(-2);
        qq.add(4);
        String text = "";
        // Drains the seeded values as "-3, -2, 4, ", so the queue is empty before any click.
        while (!qq.isEmpty()) {
            text += qq.poll();
            text += ", ";
        }
        queue_text.setText(text);
    }

}
