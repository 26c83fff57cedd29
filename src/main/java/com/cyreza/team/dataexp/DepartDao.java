package com.cyreza.team.dataexp;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the TableDepart table and maps each row to a Depart.
 */
public class DepartDao{
	public void insert(Depart his){
		if(his!=null){
			ContentValues cv = new ContentValues();
			cv.put(SQBase.TableDepart.Column.ID, his.getId());
			cv.put(SQBase.TableDepart.Column.PID, his.getPid());
			cv.put(SQBase.TableDepart.Column.HDID, his.getHdid());
			cv.put(SQBase.TableDepart.Column.SELECT, his.getIsSelect());
			cv.put(SQBase.TableDepart.Column.NAME, his.getName());
			cv.put(SQBase.TableDepart.Column.MD5NAME, his.getMd5name());
			DBManager.getDBInstance().insert(SQBase.TableDepart.TABLE_NAME, null, cv);
		}
	}
	public void update(String id,int select){
		ContentValues cv = new ContentValues();
		cv.put(SQBase.TableDepart.Column.SELECT, select);
		DBManager.getDBInstance().update(SQBase.TableDepart.TABLE_NAME, cv, SQBase.TableDepart.Column.ID + " = ?", new String[]{id});
	}
	/**
	 * Clears every selected flag from 1 to 0. Column SELECT has INTEGER affinity, so the argument
	 * "1" compares as 1.
	 */
	public void update(){
		ContentValues cv = new ContentValues();
		cv.put(SQBase.TableDepart.Column.SELECT, 0);
		DBManager.getDBInstance().update(SQBase.TableDepart.TABLE_NAME, cv, SQBase.TableDepart.Column.SELECT + " = ?", new String[]{"1"});
	}
	/**
	 * Matches the autoincrement _id row key, not the id column.
	 */
	public void delete(String id){
		DBManager.getDBInstance().delete(SQBase.TableDepart.TABLE_NAME, SQBase.TableDepart.Column._ID + " = ?", new String[]{id});
	}
	public List<Depart> getList(){
		List<Depart> hises = null;
		// pid is TEXT, so -1 matches rows stored with pid "-1", which are the top-level departs.
		String sql = "select * from "+SQBase.TableDepart.TABLE_NAME + " where pid = -1";
		try {
			Cursor cur = DBManager.getDBInstance().rawQuery(sql, null);
			hises = new ArrayList<Depart>();
			while(cur.moveToNext()){
				Depart his = new Depart();
				his.setId(cur.getString(cur.getColumnIndex(SQBase.TableDepart.Column.ID)));
				his.setName(cur.getString(cur.getColumnIndex(SQBase.TableDepart.Column.NAME)));
				his.setPid(cur.getString(cur.getColumnIndex(SQBase.TableDepart.Column.PID)));
				his.setHdid(cur.getString(cur.getColumnIndex(SQBase.TableDepart.Column.HDID)));
				his.setIsSelect(cur.getInt(cur.getColumnIndex(SQBase.TableDepart.Column.SELECT)));
				his.setMd5name(cur.getString(cur.getColumnIndex(SQBase.TableDepart.Column.MD5NAME)));
				String sql2 = "select * from "+SQBase.TableDepart.TABLE_NAME + " where pid = ?";
				// One extra query per top-level row loads the rows whose pid equals this row's id.
				// It goes one level deep only.
				Cursor cur2 = DBManager.getDBInstance().rawQuery(sql2, new String[]{String.valueOf(his.getId())});
				List<Depart> hisChild = new ArrayList<Depart>();
				while (cur2.moveToNext()) {
					Depart hi = new Depart();
					hi.setId(cur2.getString(cur2.getColumnIndex(SQBase.TableDepart.Column.ID)));
					hi.setName(cur2.getString(cur2.getColumnIndex(SQBase.TableDepart.Column.NAME)));
					hi.setPid(cur2.getString(cur2.getColumnIndex(SQBase.TableDepart.Column.PID)));
					hi.setIsSelect(cur2.getInt(cur2.getColumnIndex(SQBase.TableDepart.Column.SELECT)));
					hi.setHdid(cur2.getString(cur2.getColumnIndex(SQBase.TableDepart.Column.HDID)));
					hi.setMd5name(cur2.getString(cur2.getColumnIndex(SQBase.TableDepart.Column.MD5NAME)));
					hisChild.add(hi);
				}
				cur2.close();
				his.setChild(hisChild);
				hises.add(his);
			}
			cur.close();
		} catch (Exception e) {
			// Any exception returns null instead of a partial list.
			hises = null;
		}
		return hises;
	}
	
	/**
	 * Returns only the direct rows under pid, without their child lists.
	 */
	public List<Depart> getList(String pid,int from){
		List<Depart> list  = null;
		String sql = "select * from "+SQBase.TableDepart.TABLE_NAME + " where pid = ?";
		try {
			Cursor cur = DBManager.getDBInstance().rawQuery(sql, new String[]{String.valueOf(pid)});
			list = new ArrayList<Depart>();
			while(cur.moveToNext()){
				Depart his = new Depart();
				his.setId(cur.getString(cur.getColumnIndex(SQBase.TableDepart.Column.ID)));
				his.setName(cur.getString(cur.getColumnIndex(SQBase.TableDepart.Column.NAME)));
				his.setPid(cur.getString(cur.getColumnIndex(SQBase.TableDepart.Column.PID)));
				his.setHdid(cur.getString(cur.getColumnIndex(SQBase.TableDepart.Column.HDID)));
				his.setIsSelect(cur.getInt(cur.getColumnIndex(SQBase.TableDepart.Column.SELECT)));
				his.setMd5name(cur.getString(cur.getColumnIndex(SQBase.TableDepart.Column.MD5NAME)));
				
				list.add(his);
			}
			cur.close();
		} catch (Exception e) {
			list = null;
		}
		return list;
	}
}
