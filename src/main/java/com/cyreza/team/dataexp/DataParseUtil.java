/*
 * Loads the bundled hospital department and area lists from raw XML resources into the depart and
 * area tables, then reads each table back through its DAO and logs every top-level row. Both
 * parsers walk the pull-parser events the same way: a RECORD start tag creates a new Depart in the
 * shared currentDepart field, the child tags fill its fields, and the RECORD end tag inserts it.
 * BaseApplication.appContext must already be set. Nothing is deleted first, so each call inserts
 * every record again.
 */
package com.cyreza.team.dataexp;

import android.util.Xml;

import com.cyreza.team.R;
import com.cyreza.team.apl.BaseApplication;
import com.cyreza.team.log.Logs;

import java.io.InputStream;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class DataParseUtil {
    /**
     * Shared by both parse methods and only meaningful between a RECORD start tag and its end tag.
     */
    private static Depart currentDepart;
    public static void parseDepart(){
        try {
            InputStream is = BaseApplication.appContext.getResources().openRawResource(R.raw.go_hospital_depart);
            DepartDao dao  = new DepartDao();
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(is,"UTF-8");
            int eventType = parser.getEventType();
            while (eventType!=XmlPullParser.END_DOCUMENT){
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        if (parser.getName().equals("RECORD")) {
                            currentDepart = new Depart();
                        }else if(parser.getName().equals("id")){
                            // next() moves onto the text event so getText returns the element's
                            // content; that text event is consumed here, so the loop's own next()
                            // lands on the field's end tag.
                            parser.next();
                            currentDepart.setId(parser.getText());
                        }else if(parser.getName().equals("pid")){
                            parser.next();
                            currentDepart.setPid(parser.getText());
                        }else if(parser.getName().equals("hdid")){
                            parser.next();
                            currentDepart.setHdid(parser.getText());
                        }else if(parser.getName().equals("name")){
                            parser.next();
                            currentDepart.setName(parser.getText());
                        }else if(parser.getName().equals("md5name")){
                            parser.next();
                            currentDepart.setMd5name(parser.getText());
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if (parser.getName().equals("RECORD")) {
                            // Only the RECORD end tag triggers an insert; the end tags of the
                            // field elements pass through without effect.
                            dao.insert(currentDepart);
                        }   break;
                    default:
                        break;
                }
                eventType = parser.next();
            }
            is.close();
            // If getList returns null the loop throws, and the outer catch reports it like any
            // parse error; records already inserted stay in the table.
            List<Depart> ls = dao.getList();
            for (Depart d : ls) {
				Logs.e(d.getHdid(),d.toString());
			}
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void parseCity(){
        try {
            InputStream is = BaseApplication.appContext.getResources().openRawResource(R.raw.go_hospital_area);
            AreaDao dao  = new AreaDao();
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(is,"UTF-8");
            int eventType = parser.getEventType();
            while (eventType!=XmlPullParser.END_DOCUMENT){
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        if (parser.getName().equals("RECORD")) {
                            currentDepart = new Depart();
                        }else if(parser.getName().equals("id")){
                            parser.next();
                            String id = parser.getText();
                            // Area records have no hdid element, so the id doubles as the hdid,
                            // which the logging below uses as the tag.
                            currentDepart.setId(id);
                            currentDepart.setHdid(id);
                        }else if(parser.getName().equals("pid")){
                            parser.next();
                            currentDepart.setPid(parser.getText());
                        }else if(parser.getName().equals("mdarea")){
                            parser.next();
                            currentDepart.setMd5name(parser.getText());
                        }else if(parser.getName().equals("area")){
                            parser.next();
                            currentDepart.setName(parser.getText());
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if (parser.getName().equals("RECORD")) {
                            dao.insert(currentDepart);
                        }   break;
                    default:
                        break;
                }
                eventType = parser.next();
            }
            is.close();
            List<Depart> ls = dao.getList();
            for (Depart d : ls) {
                Logs.e(d.getHdid(),d.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
}
