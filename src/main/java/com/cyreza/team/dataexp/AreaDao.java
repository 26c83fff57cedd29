package com.cyreza.team.dataexp;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the TableArea table and maps each row to a Depart.
 */
public class AreaDao{
	/**
	 * A null argument is ignored. TableDepart column names are used here, but they are the same
	 * strings as TableArea's, so the row matches the area table.
	 */
	public void insert(Depart his){
		if(his!=null){
			ContentValues cv = new ContentValues();
			cv.put(SQBase.TableDepart.Column.ID, his.getId());
			cv.put(SQBase.TableDepart.Column.PID, his.getPid());
			cv.put(SQBase.TableDepart.Column.HDID, his.getHdid());
			cv.put(SQBase.TableDepart.Column.NAME, his.getName());
			cv.put(SQBase.TableDepart.Column.MD5NAME, his.getMd5name());
			cv.put(SQBase.TableDepart.Column.SELECT, his.getIsSelect());
			DBManager.getDBInstance().insert(SQBase.TableArea.TABLE_NAME, null, cv);
		}
	}
	/**
	 * Matches the autoincrement _id row key, not the id column that update uses.
	 */
	public void delete(String id){
		DBManager.getDBInstance().delete(SQBase.TableArea.TABLE_NAME, SQBase.TableArea.Column._ID + " = ?", new String[]{id});
	}
	public void update(String id,int select){
		ContentValues cv = new ContentValues();
		cv.put(SQBase.TableArea.Column.SELECT, select);
		DBManager.getDBInstance().update(SQBase.TableArea.TABLE_NAME, cv, SQBase.TableArea.Column.ID + " = ?", new String[]{id});
	}
	public List<Depart> getList(){
		List<Depart> hises = null;
		// pid has TEXT affinity, so SQLite compares -1 as the text '-1'. Top-level rows are the
		// ones stored with pid "-1".
		String sql = "select * from "+SQBase.TableArea.TABLE_NAME + " where pid = -1";
		try {
			Cursor cur = DBManager.getDBInstance().rawQuery(sql, null);
			hises = new ArrayList<Depart>();
			while(cur.moveToNext()){
				Depart his = new Depart();
				his.setId(cur.getString(cur.getColumnIndex(SQBase.TableArea.Column.ID)));
				his.setName(cur.getString(cur.getColumnIndex(SQBase.TableDepart.Column.NAME)));
				his.setPid(cur.getString(cur.getColumnIndex(SQBase.TableDepart.Column.PID)));
				his.setHdid(cur.getString(cur.getColumnIndex(SQBase.TableDepart.Column.HDID)));
				his.setIsSelect(cur.getInt(cur.getColumnIndex(SQBase.TableDepart.Column.SELECT)));
				his.setMd5name(cur.getString(cur.getColumnIndex(SQBase.TableDepart.Column.MD5NAME)));
				String sql2 = "select * from "+SQBase.TableArea.TABLE_NAME + " where pid = ?";
				// One extra query runs per top-level row, selecting the rows whose pid equals that
				// row's id. Only one child level is loaded.
				Cursor cur2 = DBManager.getDBInstance().rawQuery(sql2, new String[]{String.valueOf(his.getId())});
				List<Depart> hisChild = new ArrayList<Depart>();
				while (cur2.moveToNext()) {
					Depart hi = new Depart();
					hi.setId(cur2.getString(cur2.getColumnIndex(SQBase.TableArea.Column.ID)));
					hi.setName(cur2.getString(cur2.getColumnIndex(SQBase.TableDepart.Column.NAME)));
					hi.setPid(cur2.getString(cur2.getColumnIndex(SQBase.TableDepart.Column.PID)));
					hi.setHdid(cur2.getString(cur2.getColumnIndex(SQBase.TableDepart.Column.HDID)));
					hi.setIsSelect(cur2.getInt(cur2.getColumnIndex(SQBase.TableDepart.Column.SELECT)));
					hi.setMd5name(cur2.getString(cur2.getColumnIndex(SQBase.TableDepart.Column.MD5NAME)));
					hisChild.add(hi);
				}
				cur2.close();
				his.setChild(hisChild);
				hises.add(his);
			}
			cur.close();
		} catch (Exception e) {
			// Any exception makes the result null, not a partial list, so callers must check for
			// null.
			hises = null;
		}
		return hises;
	}
	/**
	 * Returns only the direct rows under pid. Their child lists are not filled.
	 */
	public List<Depart> getList(String pid){
		List<Depart> hises = null;
		String sql = "select * from "+SQBase.TableArea.TABLE_NAME + " where pid = ?";
		try {
			Cursor cur = DBManager.getDBInstance().rawQuery(sql, new String[]{String.valueOf(pid)});
			hises = new ArrayList<Depart>();
			while(cur.moveToNext()){
				Depart his = new Depart();
				his.setId(cur.getString(cur.getColumnIndex(SQBase.TableArea.Column.ID)));
				his.setName(cur.getString(cur.getColumnIndex(SQBase.TableDepart.Column.NAME)));
				his.setPid(cur.getString(cur.getColumnIndex(SQBase.TableDepart.Column.PID)));
				his.setHdid(cur.getString(cur.getColumnIndex(SQBase.TableDepart.Column.HDID)));
				his.setIsSelect(cur.getInt(cur.getColumnIndex(SQBase.TableDepart.Column.SELECT)));
				his.setMd5name(cur.getString(cur.getColumnIndex(SQBase.TableDepart.Column.MD5NAME)));
				
				hises.add(his);
			}
			cur.close();
		} catch (Exception e) {
			hises = null;
		}
		return hises;
	}
}
