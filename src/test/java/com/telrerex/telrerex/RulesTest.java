/*
 * Checks three of the app's input rules with JUnit: reading server JSON answers into ResultItem
 * trees through BeanUtils, the birthday and e-mail format checks in CheckInput, and MyResume's
 * rule for when a résumé is complete. Each test runs a whole table of inputs and folds the
 * outcomes into one string or loop of flags. A single assertion then reports which entry broke.
 */
package com.telrerex.telrerex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.telrerex.telrerex.entity.MyResume;
import com.telrerex.telrerex.utils.BeanUtils;
import com.telrerex.telrerex.utils.CheckInput;
import com.telrerex.telrerex.utils.ResultItem;

import org.junit.Test;

import java.util.List;
import java.util.function.BiConsumer;

public class RulesTest extends AppTestBase {

    /** Jobs 1-29: server answers read by BeanUtils / ResultItem. */
    @Test
    public void serverAnswersAreRead() {
        // The sample has a number, a double, a nested object, an array of objects and an explicit
        // JSON null, so each accessor meets each shape once.
        ResultItem answer = BeanUtils.getResultItemByJson("{\"status\":1,\"msg\":\"ok\",\"gone\":null,"
                + "\"data\":{\"id\":7,\"pay\":2.5,\"resume\":{\"sex\":\"女\"},\"list\":[{\"name\":\"a\"},{\"name\":\"b\"}]}}");
        ResultItem data = answer.getItem("data");
        List<ResultItem> list = data.getItems("list");
        // getString must give numeric fields back as text: status 1 reads "1" and pay 2.5 reads
        // "2.5". Joining everything with spaces lets one comparison cover all six reads.
        assertEquals("1 7 2.5 女 a b", String.join(" ", answer.getString("status"), data.getString("id"), data.getString("pay"),
                data.getItem("resume").getString("sex"), list.get(0).getString("name"), list.get(1).getString("name")));
        // All five must be null: a missing key, a key holding JSON null, getItem on a string
        // field, getItems on a number field, and a body that is not JSON at all.
        assertEquals("[null, null, null, null, null]", java.util.Arrays.asList(answer.getString("missing"), answer.getString("gone"),
                answer.getItem("msg"), answer.getItems("status"), BeanUtils.getResultItemByJson("<html>error</html>").getString("status")).toString());
    }

    /** Job 18: birthdays are real yyyy-MM-dd dates; e-mail addresses have a name and a dotted domain. */
    @Test
    public void birthdayAndEmailChecks() {
        // Only the first two are valid. 2000 is a leap year, so its 29 February passes while
        // 2001's fails. The rest fail on month 13, 31 April, an unpadded month, no separators,
        // slashes, or being empty.
        String[] birthdays = {"2000-02-29", "1999-12-31", "2001-02-29", "1999-13-01", "1999-04-31", "1999-5-12", "19990512", "1999/05/12", ""};
        String[] emails = {"lin@mail.example", "a.b+c_d@qq.com", "lin@", "lin@mail", "@mail.example", "lin mail@x.com", "lin@mail..example"};
        // One character per input, Y when accepted and n when rejected, so a mismatch points at
        // the exact position.
        StringBuilder valid = new StringBuilder();
        for (String birthday : birthdays) {
            valid.append(CheckInput.isBirth(birthday) ? 'Y' : 'n');
        }
        for (String email : emails) {
            valid.append(CheckInput.isEmail(email) ? 'Y' : 'n');
        }
        // The first nine characters are the birthdays and the last seven the e-mails. Dots, plus
        // signs and underscores are allowed in the name; a missing or undotted domain, an empty
        // name, a space or a double dot is rejected.
        assertEquals("YYnnnnnnn" + "YYnnnnn", valid.toString());
    }

    /** Job 18: a résumé is complete only when every field the edit screen requires is set. */
    @Test
    public void resumeIsCompleteOnlyWithEveryRequiredField() {
        // The eleven setters isOK depends on; each is given the value "x", so only presence is
        // tested, not content.
        List<BiConsumer<MyResume, String>> required = List.of(MyResume::setName, MyResume::setSex, MyResume::setTall,
                MyResume::setBirth, MyResume::setAddr, MyResume::setEmail, MyResume::setXueli, MyResume::setSchool,
                MyResume::setIntentJob, MyResume::setYear, MyResume::setQianming);
        // left = -1 fills every field and expects true; left 0 to 10 skips that one field and
        // expects false, twelve résumés in all.
        for (int left = -1; left < required.size(); left++) {
            MyResume resume = new MyResume();
            for (int i = 0; i < required.size(); i++) {
                if (i != left) {
                    required.get(i).accept(resume, "x");
                }
            }
            // The message carries the skipped index, so "without field 3" means setBirth was the
            // one left out.
            assertEquals("without field " + left, left < 0, resume.isOK());
        }
    }
}
