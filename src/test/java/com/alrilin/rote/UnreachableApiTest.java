package com.alrilin.rote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.alrilin.rote.model.bean.Word;
import com.alrilin.rote.model.net.WordApiClient;
import com.alrilin.rote.model.util.PrefsUtil;
import com.alrilin.rote.stub.WordApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UnreachableApiTest {

    @Test
    public void unreachableApiGivesTheWordBackAsItWas() throws Exception {
        final WordApiServer server = new WordApiServer(0);
        final String address = server.address();
        server.stop();
        PrefsUtil.put(WordApiClient.KEY_API_HOST, address);
        final Word word = new Word("abate");
        assertSame(word, Screens.fetchWord(word));
        assertEquals("", word.ph_en);
        assertNull(word.collins);
    }
}
