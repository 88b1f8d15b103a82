/*
 * Keeps a phone number in an EditText grouped with spaces while the user types, deletes or pastes,
 * or while the text is replaced, and keeps the cursor where the user expects it. beforeTextChanged
 * picks a mode and a target cursor index, onTextChanged corrects that index for pastes, and
 * afterTextChanged strips the spaces, regroups the digits and writes them back. Writing back
 * re-enters all three callbacks, and the format flag and the equality check end that nested pass.
 * setEditText attaches the watcher, and setType picks the grouping: 86 gives 3-4-rest, 852 and 853
 * give 4-rest, and any other value gives none.
 */
package com.garrora.user.fusion.binding;

import android.text.Editable;
import android.widget.EditText;

public class TalAccPhoneNumberTextWatcher implements android.text.TextWatcher {
    private EditText etPhone;//编辑框
    private int inputMode;//1是删除，0是输入，2是setText

    private static final int MODE_INSERT = 0;
    private static final int MODE_DELETE = 1;
    private static final int MODE_SET_TEXT = 2;
    /**
     * True only from setText until the nested afterTextChanged finds the text already formatted;
     * while it is true, onTextChanged skips its paste correction.
     */
    private boolean format;//是否格式化
    private int curIndex;//光标位置

    private String beforeStr = "";
    //需要外部监听结果的回传
    private TextWatcher textWatcher;
    //区号，例如86
    private int type;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        beforeStr = s.toString();
        // The whole old text is being replaced, as setText does; an empty old text fails count !=
        // 0 and falls to the insert branch. Example for 86: typing a 4th digit gives curIndex 4,
        // reformatting calls setText("138 8"), and this nested pass sees after 5 > 4, so the
        // cursor moves to 5, past the new space.
        if (s.length() == count && start == 0 && count != 0) { //直接通过setText设置的字符串
            inputMode = MODE_SET_TEXT; //setText-模式
            switch (type) {
                case 86:    //中国-3 4
                    if (curIndex == 4 && after > 4 || curIndex == 9 && after > 9) {    //光标在第一次空格时向后偏移
                        curIndex++;
                    }
                    break;
                case 852:   //香港-4
                case 853:   //香港-4
                    if (curIndex == 5 && after > 5) {    //光标在第一次空格时向后偏移
                        curIndex++;
                    }
                    break;
            }
        } else if (after == 0) {  //删除字符
            inputMode = MODE_DELETE;//delete-模式
            curIndex = start;
            switch (type) {
                case 86:    //中国-3 4
                    // Deleting the first digit after a space (index 4 or 9 in "138 1234 5678")
                    // puts the cursor before that space, because regrouping keeps the space at
                    // index 3 or 8.
                    if (start == 4 && s.length() > 4 || curIndex == 9 && s.length() > 9) {    //光标在第一次空格时向前偏移
                        curIndex--;
                    }
                    break;
                case 852:   //香港-4
                case 853:   //香港-4
                    if (start == 5 && s.length() > 5) {    //光标在第一次空格时向前偏移
                        curIndex--;
                    }
                    break;
            }
        } else {  //添加字符
            inputMode = MODE_INSERT;//insert- 模式
            curIndex = start + after;
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String afterStr = s.toString();
        // A paste adds spaces that the insert index did not count. Example for 86: pasting
        // 13812345678 into an empty field gives len1 0 and len2 11, whose sum is over 7, so
        // curIndex goes from 11 to 13, the end of "138 1234 5678".
        if (!format && count > 1 && beforeStr != null && afterStr != null) { //在未格式化的前提下，一次输入多个字符时修正光标位置
            switch (type) {
                case 86:    //中国-3 4
                    int len1 = beforeStr.length();
                    int len2 = afterStr.length();
                    if (len1 <= 3 && len1 + len2 > 7) {
                        curIndex += 2;
                    } else if (len1 <= 3 && len1 + len2 > 4) {
                        curIndex += 1;
                    } else if (len1 <= 7 && len1 + len2 > 7) {
                        curIndex += 1;
                    }
                    break;
                case 852:   //香港-4
                case 853:   //香港-4
                    len1 = beforeStr.length();
                    len2 = afterStr.length();
                    if (len1 <= 4 && len1 + len2 > 4) {
                        curIndex += 1;
                    }
                    break;
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The outer listener runs before formatting, so it sees the raw text first, and it runs
        // again with the grouped text during the nested pass.
        if (textWatcher != null) {
            textWatcher.afterTextChanged(s);
        }
        String fullStr = s.toString();
        String noSpaceStr = fullStr.replace(" ", "");
        int len = noSpaceStr.length();
        StringBuilder sb = new StringBuilder();
        if (inputMode == MODE_DELETE || inputMode == MODE_SET_TEXT) {  //删除及setText模式格式化
            switch (type) {
                case 86:    //中国-3 4
                    if (len <= 3) { //直接算长度进行删除
                        sb.append(noSpaceStr);
                    } else if (len <= 7) { //直接算长度进行删除
                        sb.append(noSpaceStr.substring(0, 3)).append(" ").append(noSpaceStr.substring(3, len));
                    } else {
                        sb.append(noSpaceStr.substring(0, 3)).append(" ").append(noSpaceStr.substring(3, 7)).append(" ").append(noSpaceStr.substring(7, len));
                    }
                    break;
                case 852:   //香港-4
                case 853:   //香港-4
                    if (len <= 4) { //直接算长度进行删除
                        sb.append(noSpaceStr);
                    } else {
                        sb.append(noSpaceStr.substring(0, 4)).append(" ").append(noSpaceStr.substring(4, len));
                    }
                    break;
            }
        } else if (inputMode == MODE_INSERT) {   //输入模式格式化
            switch (type) {
                case 86:    //中国-3 4
                    // Three digits or fewer need no space, so only the cursor is placed.
                    if (len <= 3) {
                        etPhone.setSelection(curIndex);
                        return;
                    }
                    sb.append(noSpaceStr.substring(0, 3)).append(" ");
                    if (len <= 7) { //直接算长度进行添加
                        sb.append(noSpaceStr.substring(3, len));
                    } else {
                        sb.append(noSpaceStr.substring(3, 7)).append(" ").append(noSpaceStr.substring(7, len));
                    }
                    break;
                case 852:   //香港-4
                case 853:   //香港-4
                    if (len <= 4) {
                        etPhone.setSelection(curIndex);
                        return;
                    }
                    sb.append(noSpaceStr.substring(0, 4)).append(" ").append(noSpaceStr.substring(4, len));
                    break;
                // Unknown types leave sb empty, so the check below ends the call without rewriting
                // the text.
                default:
                    etPhone.setSelection(curIndex);
                    break;
            }
        }

        // Either there is nothing to write or the text already has the target form; this is where
        // the nested pass from setText ends and clears format.
        if (sb.length() == 0 || sb.toString().equals(fullStr)) {
            format = false;
            return;
        }

        //格式化
        if (etPhone != null) {
            setText(sb.toString());
            // setSelection throws when curIndex is past the end of the new text; the exception is
            // only printed.
            try {
                etPhone.setSelection(curIndex);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private void setText(String string) {
        // format is raised before setText because setText runs this watcher's callbacks before it
        // returns.
        format = true;
        etPhone.setText(string);
    }

    public void setEditText(EditText editText, TextWatcher textWatcher) {
        this.textWatcher = textWatcher;
        this.etPhone = editText;
        editText.addTextChangedListener(this);
    }

    public void setType(int type) {
        this.type = type;
    }

    public interface TextWatcher {
        void afterTextChanged(Editable editable);
    }
}
