package richtext;

import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

/**
 * Tag handler for Html.fromHtml: a tag Html does not know is passed to the given handler, if any,
 * and otherwise dropped with its markup.
 */
public class HtmlTagHandler implements Html.TagHandler {

    private final Html.TagHandler next;

    public HtmlTagHandler(Html.TagHandler next) {
        this.next = next;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (next != null) {
            next.handleTag(opening, tag, output, xmlReader);
        }
    }
}
