/*
 * Reads and writes rows of the area table (SQBase.TableArea) through the database returned by
 * DBManager.getDBInstance, with Depart as the row type. getList() builds a two-level tree: the top
 * rows with pid -1, each holding its direct children. getList(pid) returns one flat level. Both
 * read methods return an empty list when nothing matches and null when any step throws.
 */
package com.cyreza.team.dataexp;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class AreaDao{
	/**
	 * Uses the TableDepart column constants, whose string values are the same as TableArea's, so
	 * the row lands in the area table's matching columns; a null argument is ignored.
	 */
	public void insert(Depart depart){
		if(depart!=null){
			ContentValues cv = new ContentValues();
			cv.put(SQBase.TableDepart.Column.ID, depart.getId());
			cv.put(SQBase.TableDepart.Column.PID, depart.getPid());
			cv.put(SQBase.TableDepart.Column.HDID, depart.getHdid());
			cv.put(SQBase.TableDepart.Column.NAME, depart.getName());
			cv.put(SQBase.TableDepart.Column.MD5NAME, depart.getMd5name());
			cv.put(SQBase.TableDepart.Column.SELECT, depart.getIsSelect());
			DBManager.getDBInstance().insert(SQBase.TableArea.TABLE_NAME, null, cv);
		}
	}
	public void delete(String id){
		// Matches the autoincrement _id key, whereas update matches the text id column.
		DBManager.getDBInstance().delete(SQBase.TableArea.TABLE_NAME, SQBase.TableArea.Column._ID + " = ?", new String[]{id});
	}
	public void update(String id,int select){
		ContentValues cv = new ContentValues();
		cv.put(SQBase.TableArea.Column.SELECT, select);
		DBManager.getDBInstance().update(SQBase.TableArea.TABLE_NAME, cv, SQBase.TableArea.Column.ID + " = ?", new String[]{id});
	}
	public List<Depart> getList(){
		List<Depart> departs = null;
		// pid is a TEXT column, so SQLite applies text affinity to the literal -1 and rows whose
		// pid is the text -1 are taken as top level.
		String sql = "select * from "+SQBase.TableArea.TABLE_NAME + " where pid = -1";
		try {
			Cursor cur = DBManager.getDBInstance().rawQuery(sql, null);
			departs = new ArrayList<Depart>();
			while(cur.moveToNext()){
				Depart depart = new Depart();
				depart.setId(cur.getString(cur.getColumnIndex(SQBase.TableArea.Column.ID)));
				depart.setName(cur.getString(cur.getColumnIndex(SQBase.TableDepart.Column.NAME)));
				depart.setPid(cur.getString(cur.getColumnIndex(SQBase.TableDepart.Column.PID)));
				depart.setHdid(cur.getString(cur.getColumnIndex(SQBase.TableDepart.Column.HDID)));
				depart.setIsSelect(cur.getInt(cur.getColumnIndex(SQBase.TableDepart.Column.SELECT)));
				depart.setMd5name(cur.getString(cur.getColumnIndex(SQBase.TableDepart.Column.MD5NAME)));
				// One extra query per top row loads its direct children; deeper descendants are
				// not loaded. For example, rows (id 1, pid -1) and (id 5, pid 1) give one root
				// whose child list holds the row with id 5.
				String sql2 = "select * from "+SQBase.TableArea.TABLE_NAME + " where pid = ?";
				Cursor cur2 = DBManager.getDBInstance().rawQuery(sql2, new String[]{String.valueOf(depart.getId())});
				List<Depart> children = new ArrayList<Depart>();
				while (cur2.moveToNext()) {
					Depart child = new Depart();
					child.setId(cur2.getString(cur2.getColumnIndex(SQBase.TableArea.Column.ID)));
					child.setName(cur2.getString(cur2.getColumnIndex(SQBase.TableDepart.Column.NAME)));
					child.setPid(cur2.getString(cur2.getColumnIndex(SQBase.TableDepart.Column.PID)));
					child.setHdid(cur2.getString(cur2.getColumnIndex(SQBase.TableDepart.Column.HDID)));
					child.setIsSelect(cur2.getInt(cur2.getColumnIndex(SQBase.TableDepart.Column.SELECT)));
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
	public List<Depart> getList(String pid){
		List<Depart> departs = null;
		String sql = "select * from "+SQBase.TableArea.TABLE_NAME + " where pid = ?";
		try {
			Cursor cur = DBManager.getDBInstance().rawQuery(sql, new String[]{String.valueOf(pid)});
			departs = new ArrayList<Depart>();
			while(cur.moveToNext()){
				Depart depart = new Depart();
				depart.setId(cur.getString(cur.getColumnIndex(SQBase.TableArea.Column.ID)));
				depart.setName(cur.getString(cur.getColumnIndex(SQBase.TableDepart.Column.NAME)));
				depart.setPid(cur.getString(cur.getColumnIndex(SQBase.TableDepart.Column.PID)));
				depart.setHdid(cur.getString(cur.getColumnIndex(SQBase.TableDepart.Column.HDID)));
				depart.setIsSelect(cur.getInt(cur.getColumnIndex(SQBase.TableDepart.Column.SELECT)));
				depart.setMd5name(cur.getString(cur.getColumnIndex(SQBase.TableDepart.Column.MD5NAME)));
				
				departs.add(depart);
			}
			cur.close();
		} catch (Exception e) {
			departs = null;
		}
		return departs;
	}
}
