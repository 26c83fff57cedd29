/*
 * Reads and writes rows of the depart table (SQBase.TableDepart) through DBManager.getDBInstance,
 * with Depart as the row type. Besides insert and delete it manages the isselect flag: update(id,
 * select) sets it for matching rows, and update() resets every selected row to 0. getList()
 * returns the top rows with pid -1 and their direct children, and getList(pid, from) returns one
 * flat level. Both give an empty list when nothing matches and null on any exception.
 */
package com.cyreza.team.dataexp;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class DepartDao{
	/**
	 * A null Depart is skipped; there is no uniqueness check, so inserting the same record twice
	 * stores two rows.
	 */
	public void insert(Depart depart){
		if(depart!=null){
			ContentValues cv = new ContentValues();
			cv.put(SQBase.TableDepart.Column.ID, depart.getId());
			cv.put(SQBase.TableDepart.Column.PID, depart.getPid());
			cv.put(SQBase.TableDepart.Column.HDID, depart.getHdid());
			cv.put(SQBase.TableDepart.Column.SELECT, depart.getIsSelect());
			cv.put(SQBase.TableDepart.Column.NAME, depart.getName());
			cv.put(SQBase.TableDepart.Column.MD5NAME, depart.getMd5name());
			DBManager.getDBInstance().insert(SQBase.TableDepart.TABLE_NAME, null, cv);
		}
	}
	public void update(String id,int select){
		ContentValues cv = new ContentValues();
		cv.put(SQBase.TableDepart.Column.SELECT, select);
		// Matches the text id column, so every row sharing that id is updated; delete instead
		// matches the _id key.
		DBManager.getDBInstance().update(SQBase.TableDepart.TABLE_NAME, cv, SQBase.TableDepart.Column.ID + " = ?", new String[]{id});
	}
	public void update(){
		ContentValues cv = new ContentValues();
		cv.put(SQBase.TableDepart.Column.SELECT, 0);
		// isselect has INTEGER affinity, so the bound string 1 is compared as the number 1 and
		// only rows currently marked 1 are cleared.
		DBManager.getDBInstance().update(SQBase.TableDepart.TABLE_NAME, cv, SQBase.TableDepart.Column.SELECT + " = ?", new String[]{"1"});
	}
	public void delete(String id){
		DBManager.getDBInstance().delete(SQBase.TableDepart.TABLE_NAME, SQBase.TableDepart.Column._ID + " = ?", new String[]{id});
	}
	public List<Depart> getList(){
		List<Depart> departs = null;
		// The literal -1 is compared with text affinity, matching rows whose pid text is -1.
		String sql = "select * from "+SQBase.TableDepart.TABLE_NAME + " where pid = -1";
		try {
			Cursor cur = DBManager.getDBInstance().rawQuery(sql, null);
			departs = new ArrayList<Depart>();
			while(cur.moveToNext()){
				Depart depart = new Depart();
				depart.setId(cur.getString(cur.getColumnIndex(SQBase.TableDepart.Column.ID)));
				depart.setName(cur.getString(cur.getColumnIndex(SQBase.TableDepart.Column.NAME)));
				depart.setPid(cur.getString(cur.getColumnIndex(SQBase.TableDepart.Column.PID)));
				depart.setHdid(cur.getString(cur.getColumnIndex(SQBase.TableDepart.Column.HDID)));
				depart.setIsSelect(cur.getInt(cur.getColumnIndex(SQBase.TableDepart.Column.SELECT)));
				depart.setMd5name(cur.getString(cur.getColumnIndex(SQBase.TableDepart.Column.MD5NAME)));
				// Children are loaded with one query per top row and only one level deep. For
				// example, a top row with id 3 collects the rows whose pid is 3, but not their own
				// children.
				String sql2 = "select * from "+SQBase.TableDepart.TABLE_NAME + " where pid = ?";
				Cursor cur2 = DBManager.getDBInstance().rawQuery(sql2, new String[]{String.valueOf(depart.getId())});
				List<Depart> children = new ArrayList<Depart>();
				while (cur2.moveToNext()) {
					Depart child = new Depart();
					child.setId(cur2.getString(cur2.getColumnIndex(SQBase.TableDepart.Column.ID)));
					child.setName(cur2.getString(cur2.getColumnIndex(SQBase.TableDepart.Column.NAME)));
					child.setPid(cur2.getString(cur2.getColumnIndex(SQBase.TableDepart.Column.PID)));
					child.setIsSelect(cur2.getInt(cur2.getColumnIndex(SQBase.TableDepart.Column.SELECT)));
					child.setHdid(cur2.getString(cur2.getColumnIndex(SQBase.TableDepart.Column.HDID)));
					child.setMd5name(cur2.getString(cur2.getColumnIndex(SQBase.TableDepart.Column.MD5NAME)));
					children.add(child);
				}
				cur2.close();
				depart.setChild(children);
				departs.add(depart);
			}
			cur.close();
		} catch (Exception e) {
			departs = null;
		}
		return departs;
	}
	
	public List<Depart> getList(String pid,int from){
		List<Depart> list  = null;
		String sql = "select * from "+SQBase.TableDepart.TABLE_NAME + " where pid = ?";
		try {
			Cursor cur = DBManager.getDBInstance().rawQuery(sql, new String[]{String.valueOf(pid)});
			list = new ArrayList<Depart>();
			while(cur.moveToNext()){
				Depart depart = new Depart();
				depart.setId(cur.getString(cur.getColumnIndex(SQBase.TableDepart.Column.ID)));
				depart.setName(cur.getString(cur.getColumnIndex(SQBase.TableDepart.Column.NAME)));
				depart.setPid(cur.getString(cur.getColumnIndex(SQBase.TableDepart.Column.PID)));
				depart.setHdid(cur.getString(cur.getColumnIndex(SQBase.TableDepart.Column.HDID)));
				depart.setIsSelect(cur.getInt(cur.getColumnIndex(SQBase.TableDepart.Column.SELECT)));
				depart.setMd5name(cur.getString(cur.getColumnIndex(SQBase.TableDepart.Column.MD5NAME)));
				
				list.add(depart);
			}
			cur.close();
		} catch (Exception e) {
			list = null;
		}
		return list;
	}
}
