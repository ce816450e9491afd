/*
 * Checks the two real-name input checks with accepted values and lists of rejected ones, each
 * rejected value passed as the assertion message so a failure names it.
 */
package com.zenvovel.asdk.union.utility;

import static com.zenvovel.asdk.union.utility.CertificationUtils.isLegalId;
import static com.zenvovel.asdk.union.utility.CertificationUtils.isLegalName;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The real-name input rules. */
public class CertificationUtilsTest {

    @Test
    public void namesAreTwoToFifteenChineseCharactersWithInnerDots() {
        assertTrue(isLegalName("张三"));
        assertTrue(isLegalName("买买提·艾力"));
        assertTrue(isLegalName("一二三四五六七八九十一二三四五"));
        // Rejected: null, one character, sixteen characters, a dot at either end, two dots in a
        // row, a Latin letter and a space.
        for (String bad : new String[]{null, "张", "一二三四五六七八九十一二三四五六", "·张三", "张三·", "张··三", "Zhang三", "张 三"}) {
            assertFalse(bad, isLegalName(bad));
        }
    }

    @Test
    public void idNumbersNeedEighteenCharactersARealBirthDateAndTheCheckDigit() {
        assertTrue(isLegalId("110105199003071239"));
        assertTrue(isLegalId("11010519491231002X"));
        assertTrue(isLegalId("11010519900307777x"));
        // Each bad number changes one thing: seventeen characters, last digit one off from the
        // first accepted number, February 30, birth year 2099, an inner letter, a leading zero.
        for (String bad : new String[]{null, "11010519900307123", "110105199003071238", "110105199902301237",
                "110105209901011234", "11010519900307A239", "010105199003071235"}) {
            assertFalse(bad, isLegalId(bad));
        }
    }
}
