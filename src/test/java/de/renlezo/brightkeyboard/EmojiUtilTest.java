package de.renlezo.brightkeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EmojiUtilTest {

	@Test
	public void emojiAndFlagInKeyLabelRoundTrip() {
		Context context = RuntimeEnvironment.getApplication();
		// grinning face and the flag of Germany (two regional indicator symbols)
		String label = "\uD83D\uDE00 \uD83C\uDDE9\uD83C\uDDEA";

		// BrightKeyboardKey writes the explicit label encoded ...
		String encoded = EmojiUtil.encodeEmojis(label);
		assertEquals("$emoji{U+1F600} $emoji{U+D83C U+DDE9 U+D83C U+DDEA}", encoded);

		// ... and reading it back decodes it and marks the key as holding only emojis
		assertEquals(label, EmojiUtil.decodeEmojis(encoded));
		assertTrue(EmojiUtil.determineContainsOnlyEmojisOrWhiteSpace(context, encoded));
	}
}
