/*
 * Builds the lists of camera-mode items, each an id paired with a localized title, for the
 * portrait and landscape pickers, and maps a landscape item type to its list position. Titles are
 * looked up through ResUtils.getString each time a list is built, so every call returns new
 * arrays. In the portrait level-1 list the ids differ from the list positions, while in the
 * landscape list each id equals its position.
 */
package com.elbevio.ubiqask.modules.basechat.widgets

import com.elbevio.ubiqask.modules.camera.domain.CameraTypeItem
import com.elbevio.ubiqask.modules.metahome.R
import com.evrirex.common.util.ResUtils.getString

class TypeViewDataHelper {

    companion object {

        /**
         * Ids 0, 2 and 3 sit at positions 0, 1 and 2, so a gallery position has to be mapped
         * through the item's id; position 1, for example, holds id 2.
         */
        fun getPortLevel1Types(): Array<CameraTypeItem> {
            return arrayOf(
                CameraTypeItem(0, getString(R.string.camera_type_fullpage_correction)),
                CameraTypeItem(
                    2,
                    getString(R.string.camera_type_question_explain),
                ),
                CameraTypeItem(3, getString(R.string.camera_type_error_collect)),
            )
        }

        /**
         * Keeps the input order, and an empty input gives an empty array.
         */
        fun parseCameraTypeItem2StringArray(data: Array<CameraTypeItem>): Array<String> {
            val typeStrings = ArrayList<String>()
            data.forEach {
                typeStrings.add(it.title)
            }
            return typeStrings.toTypedArray()
        }

        fun getPortLevel2Types(type: Int): Array<CameraTypeItem> {
            // Types 1 and 2 share the two-item list with ids 1 and 2, and type 3 gets a single
            // item. Any other value, including 0 or a negative number, falls through to the list
            // with ids 4 and 0.
            return when (type) {
                1, 2 -> {
                    arrayOf(
                        CameraTypeItem(
                            1,
                            getString(R.string.camera_type_paper_erase)
                        ),
                        CameraTypeItem(2, getString(R.string.camera_type_error_collect)),
                    )
                }

                3 -> {
                    arrayOf(
                        CameraTypeItem(3, getString(R.string.camera_type_fullpage_correction)),
                    )
                }

                else -> {
                    arrayOf(
                        CameraTypeItem(
                            4,
                            getString(R.string.camera_type_fullpage_explain)
                        ),
                        CameraTypeItem(
                            0,
                            getString(R.string.camera_type_question_explain_single)
                        ),
                    )
                }
            }
        }

        fun getLandLevel1Types(): Array<CameraTypeItem> {
            // The titles are gathered first and then paired with ids 0 to 4 by index, so each id
            // equals its position in the returned array.
            val mTitlesTotal = arrayListOf(
                getString(R.string.camera_type_question_explain_single),
                getString(R.string.camera_type_paper_erase),
                getString(R.string.camera_type_error_collect),
                getString(R.string.camera_type_fullpage_correction),
                getString(R.string.camera_type_fullpage_explain)
            )
            return arrayOf(
                CameraTypeItem(
                    0,
                    mTitlesTotal[0]
                ),
                CameraTypeItem(1, mTitlesTotal[1]),
                CameraTypeItem(2, mTitlesTotal[2]),
                CameraTypeItem(
                    3,
                    mTitlesTotal[3]
                ),
                CameraTypeItem(
                    4,
                    mTitlesTotal[4]
                )
            )
        }

        fun getLandDefaultPosition(itemType: Int): Int {
            var pos = 0
            // Returns itemType unchanged for 0 to 4, matching the landscape list where id equals
            // position, so 3 gives 3. Any other value, such as 7 or -1, keeps the starting value
            // of 0.
            when (itemType) {
                0 -> {
                    pos = 0
                }

                1 -> {
                    pos = 1
                }

                2 -> {
                    pos = 2
                }

                3 -> {
                    pos = 3
                }

                4 -> {
                    pos = 4
                }
            }
            return pos
        }

    }
}
