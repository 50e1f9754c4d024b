/*
 * Merges textures found in override texture packs into the launcher's JSON resource tables. The
 * constructor picks one handler by type. Each handler lists every file of each pack and keeps png
 * paths under its images directory that textureMap does not already hold. It turns each file name
 * into a texture name and a dotted resource key, and writes key to path into the shared textures
 * map. The item, armor and terrain handlers also add or extend that name's texture_data
 * definition, while the mob handler fills only the textures map; getOrAddIcon and hasIcon later
 * read those same texture_data tables.
 */
package com.selbezo.pesdkb.mcpelauncher.texture;

import com.selbezo.pesdkb.mcpelauncher.TexturePack;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AtlasMeta {
	
	/**
	 * Resource keys take the form prefix plus the dotted texture name, for example item.apple.
	 */
	public static final String KEY_PREFIX_ITEM="item.";
	public static final String KEY_PREFIX_ARMOR="armor.";
	public static final String KEY_PREFIX_TERRAIN="block.";
	public static final String KEY_PREFIX_MOB="mob.";
	
	public static final int TYPE_ITEM=1;
	public static final int TYPE_ARMOR=2;
	public static final int TYPE_TERRAIN=3;
	public static final int TYPE_MOB=4;
	public static final int TYPE_ITEM_BL=11;
	public static final int TYPE_TERRAIN_BL=12;
	
	/**
	 * Directory fragments matched with contains anywhere in a pack file path.
	 */
	public static final String FILTER_ITEM="images/item/";
	public static final String FILTER_ITEMS="images/items/";
	public static final String FILTER_ARMOR="images/armor/";
	public static final String FILTER_TERRAIN="images/terrain/";//也兼容blocks
	public static final String FILTER_BLOCK="images/blocks/";
	public static final String FILTER_MOB="images/mob/";
	

	public static final String TEXTURE_PATH_SEPARATOR="/";
	
	public static final String TEXTURE_NAME_SEPARATOR="_";
	
	public static final String TEXTURE_KEY_SEPARATOR=".";
	
	public static final String TEXTURE_KEY_BL_PREFIX="item.bl_modpkg.";
	
	public static final String PROP_TEXTURES="textures";
	
	public static final String FILE_PATH_POSFIX=".png";
	
	/**
	 * Holds the JSON trees and textureMap that the handlers read and change in place.
	 */
	private ResourcesProvider resProvider;
	/**
	 * Chooses the handler run by the constructor and which texture_data table the lookups read.
	 */
	private int type;
	
	private JSONObject data;
	
	public Map<String, String> extraItemMap=new HashMap<>();
	
	/**
	 * All merging happens during construction. TYPE_ITEM_BL, TYPE_TERRAIN_BL and any other value
	 * match no branch, so nothing is merged for them, and a JSON error inside a handler leaves the
	 * constructor as its exception.
	 */
	public AtlasMeta(ResourcesProvider resProvider,int type)throws Exception{
		
		this.resProvider=resProvider;
		this.type=type;
		
		if (type==TYPE_ITEM) {
			this.handleItemFiles();
		}else if (type==TYPE_ARMOR) {
			this.handleArmorFiles();
		}else if (type==TYPE_TERRAIN) {
			this.handleTerrainFiles();
		}else if (type==TYPE_MOB) {
			this.handleMobFiles();
		}
		
	}
	
	// Logging is disabled
	private void debug(String msg){
	}
	
	/**
	 * Merges item textures from images/item/ and images/items/ into the textures map and the item
	 * texture_data table.
	 */
	@SuppressWarnings("unused")
	private void handleItemFiles()throws Exception{
		List<TexturePack> packs=this.resProvider.context.textureOverrides;
		// With no override packs there is nothing to merge, and the JSON tables stay untouched.
		if (packs.size()==0) {
			return;
		}
		JSONObject texturesObject=this.resProvider.resourcesObject.getJSONObject("resources").getJSONObject(PROP_TEXTURES);
		JSONObject itemDataObject=this.resProvider.itemObject.getJSONObject("texture_data");
		
		Object[] nameParts=new Object[2];
		
		List<String> allItemFiles=new ArrayList<String>();
		for(TexturePack p:packs){
			List<String> fileList=p.listFiles();
			List<String> temp=new ArrayList<String>();
			for(String s:fileList){
				// FILTER_ITEM does not match images/items/ because of its trailing slash, so both
				// directory forms need their own test.
				if (s.contains(FILTER_ITEM)||s.contains(FILTER_ITEMS)) {
					temp.add(s);
				}
			}
			allItemFiles.addAll(temp);
		}
		debug("[handleItemFiles] allItemFiles.size="+allItemFiles.size());
		for(String path:allItemFiles){
			debug("[handleItemFiles] path="+path);
			// Skips non-png files (the test is case-insensitive, so .PNG passes) and paths
			// textureMap already maps. Paths added by this loop go only into texturesObject, so
			// this check does not see them.
			if (!path.toLowerCase().endsWith(FILE_PATH_POSFIX)||this.resProvider.textureMap.containsValue(path)) {
				continue;
			}
			
			// Keeps the file name without its extension: images/items/gold_sword_2.png gives
			// gold_sword_2.
			String textureName=path.substring(path.lastIndexOf(TEXTURE_PATH_SEPARATOR)+1, path.lastIndexOf("."));
			parseNameParts(textureName, nameParts);
			if (nameParts[1]!=null) {
				Integer index=(Integer)nameParts[1];
				textureName=(String)nameParts[0];
				// A zero suffix is dropped and a positive one kept: apple_0 becomes apple, while
				// gold_sword_2 stays gold_sword_2. A negative suffix, as in apple_-1, also becomes
				// apple.
				if (index.intValue()>0) {
					textureName+="_"+index;
				}
			}
			
			// Every underscore becomes a dot, so gold_sword_2 gives the resource key
			// item.gold.sword.2.
			String textureKey=textureName.replace(TEXTURE_NAME_SEPARATOR, TEXTURE_KEY_SEPARATOR);
			String resourceKey=KEY_PREFIX_ITEM+textureKey;
			
			debug("[handleItemFiles] path does not exist. need to be added! textureName="+textureName
			+", resourceKey="+resourceKey);
			// When two packs hold the same texture name, the later path overwrites the earlier one
			// here.
			texturesObject.put(resourceKey, path);
			
			JSONObject texObj=null;
			try{
				// getJSONObject throws when the name is absent or is not an object, and the empty
				// catch turns both cases into null, so a new definition is created.
				texObj=itemDataObject.getJSONObject(textureName);
			}catch(Exception ex){}
			if (texObj==null) {
				debug("[handleItemFiles] add new definition for textureName="+textureName);
				texObj=new JSONObject();
				texObj.put("textures", resourceKey);
				itemDataObject.put(textureName, texObj);
			}else{
				debug("[handleItemFiles] modify existed definition for textureName="+textureName);
				// An array definition gets the key appended, even when it already holds that key,
				// and a single string is replaced by the new key. If the existing definition has
				// no textures member, get throws and the constructor fails.
				Object texDataObj=texObj.get("textures");
				if (texDataObj instanceof JSONArray) {
					JSONArray texDataArrayObj=(JSONArray)texDataObj;
					texDataArrayObj.put(resourceKey);
				}else{
					texObj.put("textures", resourceKey);
				}
			}
			
		}
	}
	
	
	/**
	 * Same steps as handleItemFiles, but for images/armor/ with the armor. prefix, so
	 * images/armor/chain_1.png gives armor.chain.1.
	 */
	@SuppressWarnings("unused")
	private void handleArmorFiles()throws Exception{
		List<TexturePack> packs=this.resProvider.context.textureOverrides;
		if (packs.size()==0) {
			return;
		}
		JSONObject texturesObject=this.resProvider.resourcesObject.getJSONObject("resources").getJSONObject(PROP_TEXTURES);
		// Armor definitions are written into the item texture_data table; there is no separate
		// armor table.
		JSONObject itemDataObject=this.resProvider.itemObject.getJSONObject("texture_data");
		
		Object[] nameParts=new Object[2];
		
		
		List<String> allArmorFiles=new ArrayList<String>();
		for(TexturePack p:packs){
			List<String> fileList=p.listFiles();
			List<String> temp=new ArrayList<String>();
			for(String s:fileList){
				if (s.contains(FILTER_ARMOR)) {
					temp.add(s);
				}
			}
			allArmorFiles.addAll(temp);
		}
		debug("[handleArmorFiles] allArmorFiles.size="+allArmorFiles.size());
		for(String path:allArmorFiles){
			debug("[handleArmorFiles] path="+path);
			if (!path.toLowerCase().endsWith(FILE_PATH_POSFIX)||this.resProvider.textureMap.containsValue(path)) {
				continue;
			}
			
			String textureName=path.substring(path.lastIndexOf(TEXTURE_PATH_SEPARATOR)+1, path.lastIndexOf("."));
			parseNameParts(textureName, nameParts);
			if (nameParts[1]!=null) {
				Integer index=(Integer)nameParts[1];
				textureName=(String)nameParts[0];
				if (index.intValue()>0) {
					textureName+="_"+index;
				}
			}
			
			String textureKey=textureName.replace(TEXTURE_NAME_SEPARATOR, TEXTURE_KEY_SEPARATOR);
			String resourceKey=KEY_PREFIX_ARMOR+textureKey;
			
			debug("[handleArmorFiles] path does not exist. need to be added! textureName="+textureName
			+", resourceKey="+resourceKey);
			texturesObject.put(resourceKey, path);
			
			JSONObject texObj=null;
			try{
				texObj=itemDataObject.getJSONObject(textureName);
			}catch(Exception ex){}
			if (texObj==null) {
				debug("[handleItemFiles] add new definition for textureName="+textureName);
				texObj=new JSONObject();
				texObj.put("textures", resourceKey);
				itemDataObject.put(textureName, texObj);
			}else{
				debug("[handleItemFiles] modify existed definition for textureName="+textureName);
				Object texDataObj=texObj.get("textures");
				if (texDataObj instanceof JSONArray) {
					JSONArray texDataArrayObj=(JSONArray)texDataObj;
					texDataArrayObj.put(resourceKey);
				}else{
					texObj.put("textures", resourceKey);
				}
			}
			
		}
	}
	
	
	/**
	 * Same steps as handleItemFiles for images/terrain/ and images/blocks/, using the block.
	 * prefix and the terrain texture_data table.
	 */
	@SuppressWarnings("unused")
	private void handleTerrainFiles()throws Exception{
		
		List<TexturePack> packs=this.resProvider.context.textureOverrides;
		if (packs.size()==0) {
			return;
		}
		List<String> allFiles=new ArrayList<String>();
		for(TexturePack p:packs){
			List<String> fileList=p.listFiles();
			List<String> temp=new ArrayList<String>();
			for(String s:fileList){
				//terrain和blocks都兼容
				if (s.contains(FILTER_TERRAIN)||s.contains(FILTER_BLOCK)) {
					temp.add(s);
				}
			}
			allFiles.addAll(temp);
		}
		debug("[handleTerrainFile] allFiles.size="+allFiles.size());
		
		JSONObject texturesObject=this.resProvider.resourcesObject.getJSONObject("resources").getJSONObject(PROP_TEXTURES);
		JSONObject terrainDataObject=this.resProvider.terrainObject.getJSONObject("texture_data");
		
		Object[] nameParts=new Object[2];
		
		for(String path:allFiles){
			debug("[handleTerrainFile] path="+path);
			if (!path.toLowerCase().endsWith(FILE_PATH_POSFIX)||this.resProvider.textureMap.containsValue(path)) {
				continue;
			}
			
			String textureName=path.substring(path.lastIndexOf(TEXTURE_PATH_SEPARATOR)+1, path.lastIndexOf("."));
			parseNameParts(textureName, nameParts);
			if (nameParts[1]!=null) {
				Integer index=(Integer)nameParts[1];
				textureName=(String)nameParts[0];
				if (index.intValue()>0) {
					textureName+="_"+index;
				}
			}
			
			String textureKey=textureName.replace(TEXTURE_NAME_SEPARATOR, TEXTURE_KEY_SEPARATOR);
			String resourceKey=KEY_PREFIX_TERRAIN+textureKey;
			
			debug("[handleTerrainFile] path does not exist. need to be added! textureName="+textureName
			+", resourceKey="+resourceKey);
			texturesObject.put(resourceKey, path);
			
			JSONObject texObj=null;
			try{
				texObj=terrainDataObject.getJSONObject(textureName);
			}catch(Exception ex){}
			if (texObj==null) {
				debug("[handleTerrainFile] add new definition for textureName="+textureName);
				texObj=new JSONObject();
				texObj.put("textures", resourceKey);
				terrainDataObject.put(textureName, texObj);
			}else{
				debug("[handleTerrainFile] modify existed definition for textureName="+textureName);
				Object texDataObj=texObj.get("textures");
				if (texDataObj instanceof JSONArray) {
					JSONArray texDataArrayObj=(JSONArray)texDataObj;
					texDataArrayObj.put(resourceKey);
				}else{
					texObj.put("textures", resourceKey);
				}
			}
			
		}
		
		
	}
	
	
	
	/**
	 * Registers mob textures in the textures map only; no texture_data definition is made.
	 */
	@SuppressWarnings("unused")
	private void handleMobFiles()throws Exception{
		List<TexturePack> packs=this.resProvider.context.textureOverrides;
		if (packs.size()==0) {
			return;
		}
		List<String> allFiles=new ArrayList<String>();
		for(TexturePack p:packs){
			List<String> fileList=p.listFiles();
			List<String> temp=new ArrayList<String>();
			for(String s:fileList){
				if (s.contains(FILTER_MOB)) {
					temp.add(s);
				}
			}
			allFiles.addAll(temp);
		}
		debug("[handleMobFiles] allFiles.size="+allFiles.size());
		JSONObject texturesObject=
				this.resProvider.resourcesObject.getJSONObject("resources").getJSONObject(PROP_TEXTURES);
		Object[] nameParts=new Object[2];
		for(String path:allFiles){
			debug("[handleMobFiles] path="+path);
			if (!path.toLowerCase().endsWith(FILE_PATH_POSFIX)||this.resProvider.textureMap.containsValue(path)) {
				continue;
			}
			
			// 特殊处理mob，比较复杂，分多级
			String textureName=path.substring(path.indexOf(FILTER_MOB)+FILTER_MOB.length(), path.lastIndexOf("."));
			// Mob names keep their subdirectories after the first images/mob/. For example
			// .../images/mob/zombie/zombie_1.png is cut to zombie/zombie_1 and becomes
			// zombie_zombie_1 here. The suffix step leaves it unchanged, so the key is
			// mob.zombie.zombie.1.
			textureName=textureName.replaceAll(TEXTURE_PATH_SEPARATOR, TEXTURE_NAME_SEPARATOR);
			parseNameParts(textureName, nameParts);
			if (nameParts[1]!=null) {
				Integer index=(Integer)nameParts[1];
				textureName=(String)nameParts[0];
				if (index.intValue()>0) {
					textureName+="_"+index;
				}
			}
			
			String textureKey=textureName.replace(TEXTURE_NAME_SEPARATOR, TEXTURE_KEY_SEPARATOR);
			String resourceKey=KEY_PREFIX_MOB+textureKey;
			
			debug("[handleMobFiles] path does not exist. need to be added! textureName="+textureName
			+", resourceKey="+resourceKey);
			texturesObject.put(resourceKey, path);
			
		}
	}
	
	/**
	 * Returns the file path of the first texture key in name's texture_data definition, or null. A
	 * definition with textures [item.apple, item.apple.1] resolves item.apple through the textures
	 * map. Mob and other types have no table, and a missing key or any JSON error also gives null.
	 */
	public String getOrAddIcon(String name,int index){
		String result=null;
		String resourceKey=null;
		try{
			JSONObject dataObj=null;
			if (type==TYPE_ITEM||type==TYPE_ARMOR) {
				dataObj=this.resProvider.itemObject.getJSONObject("texture_data");
			}else if (type==TYPE_TERRAIN) {
				dataObj=this.resProvider.terrainObject.getJSONObject("texture_data");
			}
			if (dataObj!=null&&dataObj.has(name)) {
				//先取模板，只取第一个texture就行了
				JSONObject t=dataObj.getJSONObject(name);
				Object data=t.get("textures");
				if (data instanceof String) {
					resourceKey=(String)data;
				}else if (data instanceof JSONArray) {
					JSONArray dataArr=(JSONArray)data;
					// An empty array leaves resourceKey null, so null is returned.
					if(dataArr.length()>0){
						resourceKey=(String)dataArr.get(0);
					}
				}
			}
			if (resourceKey!=null){
				JSONObject texturesObject=
						this.resProvider.resourcesObject.getJSONObject("resources").getJSONObject(PROP_TEXTURES);
				result=texturesObject.getString(resourceKey);
				debug("[getOrAddIcon] name="+name+", resourceKey="+resourceKey+", path="+result);
			}
		}catch(Exception ex){}
		
		return result;
	}
	
	/**
	 * True only when name has a definition in the item table (for the item or armor type) or in
	 * the terrain table. For other types dataObj stays null, and the catch turns the resulting
	 * failure into false.
	 */
	public boolean hasIcon(String name,int index){
		boolean result=false;
		try{
			JSONObject dataObj=null;
			if (type==TYPE_ITEM||type==TYPE_ARMOR) {
				dataObj=this.resProvider.itemObject.getJSONObject("texture_data");
			}else if (type==TYPE_TERRAIN) {
				dataObj=this.resProvider.terrainObject.getJSONObject("texture_data");
			}
			result=dataObj.has(name);
		}catch(Exception ex){}
		return result;
	}
	
	private String getPrefixByType(int type){
		String prefix=KEY_PREFIX_ITEM;
		switch (type) {
		case TYPE_ITEM:
			prefix=KEY_PREFIX_ITEM;
			break;
		case TYPE_ARMOR:
			prefix=KEY_PREFIX_ARMOR;
			break;
		case TYPE_TERRAIN:
			prefix=KEY_PREFIX_TERRAIN;
			break;
		case TYPE_MOB:
			prefix=KEY_PREFIX_MOB;
			break;
		default:
			prefix=KEY_PREFIX_ITEM;
			break;
		}
		return prefix;
	}
	
	/**
	 * Filters each pack by substring and sorts each pack's matches on their own, so the result
	 * follows pack order first and string order only within a pack.
	 */
	public static List<String> getAllFilesFilter(List<TexturePack> packs,String filter)throws IOException{
		List<String> allFiles=new ArrayList<String>();
		for(TexturePack p:packs){
			List<String> fileList=p.listFiles();
			List<String> temp=new ArrayList<String>();
			for(String s:fileList){
				if (s.contains(filter)) {
					temp.add(s);
				}
			}
			// 排序，自然顺序
			Collections.sort(temp);
			allFiles.addAll(temp);
		}
		return allFiles;
	}
	
	/**
	 * Splits a trailing numeric suffix at the last underscore into nameParts[0] and nameParts[1].
	 * stone gives [stone, null] and gold_sword_2 gives [gold_sword, 2]. gold_sword gives
	 * [gold_sword, null] because sword does not parse, and apple_ gives [apple_, null].
	 */
	public static void parseNameParts(String textureName,Object[] nameParts){
		// Callers reuse one two-slot array across files, so both slots are reset before each
		// parse.
		nameParts[0]=textureName;
		nameParts[1]=null;
		int ind=textureName.lastIndexOf(TEXTURE_NAME_SEPARATOR);
		if (ind>=0) {
			//检测下是否是数字结尾
			try{
				String name=textureName.substring(0, ind);
				// parseInt accepts a sign, so apple_-1 yields index -1. A suffix too large for int
				// throws and counts as no suffix.
				int index=Integer.parseInt(textureName.substring(ind+1));
				nameParts[0]=name;
				nameParts[1]=index;
			}catch(NumberFormatException ex){
				// 如果不是数字的话那么就不是
				nameParts[0]=textureName;
				nameParts[1]=null;
			}
			
		}
		
	}
	
	private String getFinalFileName(String filePath){
		return filePath.substring(filePath.lastIndexOf(TEXTURE_PATH_SEPARATOR)+1);
	}
	
}
