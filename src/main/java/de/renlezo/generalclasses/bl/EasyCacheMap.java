package de.renlezo.generalclasses.bl;

import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * easy use thread-safe map with maximum size and least-recently-read deletion 
 * @param <K> key type 
 * @param <V> value type
 * 
 * @category map
 */
public class EasyCacheMap<K, V> {
	
	private Map<K, V> data = new TreeMap<K, V>();
	private Map<Long, K> readTimeToKey = new TreeMap<Long, K>();
	private Map<K, Long> keyToReadTime = new TreeMap<K, Long>();
	private SortedSet<Long> readTimes = new TreeSet<Long>();

	private int maximumSize;

	
	/**
	 * @param maximumSize the maximum size of the cache map. Note that the least recently read map entry is removed when the maximumSize is reached. It does no effect the cache map size if there are performed only "get"
	 */
	public EasyCacheMap(int maximumSize){
		this.maximumSize = maximumSize;
	}
	
	/**
	 * get value by key.
	 *
	 */
	public synchronized V get(K key){
		if(key == null){
			return null;
		}
		if(!data.containsKey(key)){
			return null;
		}
		
		//This key was read - so adapt time etc.
		long now = System.currentTimeMillis();
		if(!readTimes.isEmpty() && now <= readTimes.last()){
			now = readTimes.last() + 1;
		}
		Long oldTime = keyToReadTime.get(key);
		if(oldTime!=null){
			readTimes.remove(oldTime);
			readTimeToKey.remove(oldTime);
		}
		readTimes.add(now);
		readTimeToKey.put(now, key);
		keyToReadTime.put(key, now);
		
		return data.get(key);
	}	
	
	public synchronized void put(K key, V value){
		if(key == null){
			return;
		}
		if(isFull()){
			//If the key was not inserted already then the cache has to be cleaned up by a deletion.
			if(!data.containsKey(key)){
				K keyForDeletion;
				if(readTimes.size() != 0){
					Long oldestTime = readTimes.first();
					keyForDeletion = readTimeToKey.get(oldestTime);
					readTimes.remove(oldestTime);
					readTimeToKey.remove(oldestTime);
				}else{
					//No entry has been read yet, so the first key is removed
					keyForDeletion = data.keySet().iterator().next();
				}
				
				data.remove(keyForDeletion);
				keyToReadTime.remove(keyForDeletion);
			}
		}
		data.put(key, value);
	}
    
	public synchronized void clear(){
		data.clear();
		readTimes.clear();
		readTimeToKey.clear();
		keyToReadTime.clear();
	}
	
	public synchronized Set<K> keySet(){
		return new TreeSet<K>(data.keySet());
	}
	
	/**
	 * remove entry from the cached map.
	 *
	 */
	public synchronized void remove(K key){
		if(key == null){
			return;
		}
		if(!data.containsKey(key)){
			return;
		}
		
		Long time = keyToReadTime.get(key);
		if(time != null){
			readTimes.remove(time);
			readTimeToKey.remove(time);
			keyToReadTime.remove(key);
		}
		data.remove(key);
	}
	
	public synchronized String getInfoString(){
		StringBuffer ret = new StringBuffer();
		
		Set<K> keys = keySet();
		for(Long time: readTimes){
			K key = readTimeToKey.get(time);
			ret.append("   ");
			ret.append(EasyUtil.toTimeStampString(time, EasyUtil.TimeStampFormat.HourMinuteSecond));ret.append(": ");
			ret.append(key);ret.append(" --> ");ret.append(data.get(key));ret.append("\n");
			keys.remove(key);
		}
		
		for(K key: keys){
			ret.append("    no time: ");
			ret.append(key);ret.append(" --> ");ret.append(data.get(key));ret.append("\n");
		}
		return ret.toString();
	}
	
	public synchronized boolean isFull(){
		if(maximumSize > 0 && data.size () >= maximumSize){
			return true;
		}
		return false;
	}
	
	public synchronized boolean containsKey(K key){
		return data.containsKey(key);
	}
}
