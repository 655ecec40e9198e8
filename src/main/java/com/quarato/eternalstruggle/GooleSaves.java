/*
 * Saves and loads the player's progress in a Google Play Games snapshot named by
 * Assets.GoogleSaveName. Each runs on an AsyncTask, so the blocking await calls stay off the
 * calling thread. Both open the snapshot, creating it if absent, and pass conflicts to
 * handleConflict, which keeps the newer copy. The data is a 25-byte header of big-endian ints and
 * one-byte flags followed by the login's bytes; overrideSave writes it and commits, and loadGame
 * reads it back into Assets. Each task returns the status code, or 5 when the client is not
 * connected.
 */
package com.quarato.eternalstruggle;

import android.os.AsyncTask;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.games.snapshot.Snapshots;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

public class GooleSaves {
	private static final int MAX_SNAPSHOT_RESOLVE_RETRIES = 3;

	public static void saveGame() {
		AsyncTask<Void, Void, Integer> task = new AsyncTask<Void, Void, Integer>() {

			@Override
			protected void onPostExecute(Integer status) {
			}

			@Override
			protected Integer doInBackground(Void... params) {
				Snapshots.OpenSnapshotResult result = null;

				// Without a connection, result stays null and the task returns 5 without touching
				// the snapshot.
				if (Assets.mGoogleApiClient.isConnected()) {
					result = Games.Snapshots.open(Assets.mGoogleApiClient,
							Assets.GoogleSaveName, true).await();
				}

				if (result == null)
					return 5;

				if (result.getStatus().getStatusCode() == GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT) {
					
					// Conflicts start at retry count 0. The data then goes into the resolved
					// snapshot, and the status returned is the resolution's.
					result = handleConflict(result, 0);
					
				}

				// After conflict handling this can still be a conflict status, which does not
				// count as success, so nothing is written.
				if (result.getStatus().isSuccess()) {
					Snapshot snapshot = result.getSnapshot();
					
					// overrideSave also commits and closes the snapshot.
					overrideSave(snapshot, Assets.iloscPotionow, Assets.noAds, Assets.skinv1, Assets.skinv2, Assets.skinv3, Assets.skinv4, Assets.winMatch, Assets.loseMatch, Assets.level, Assets.winInRow, Assets.login);
					
				} else {
						System.out.println("Error while loading: " + result.getStatus().getStatusCode());
						
						
				}

				
				// The returned value goes to onPostExecute, which ignores it.
				return result.getStatus().getStatusCode();
			}
		};

		task.execute();
	}

	public static void loadGame() {
		AsyncTask<Void, Void, Integer> task = new AsyncTask<Void, Void, Integer>() {

			@Override
			protected void onPostExecute(Integer status) {

			}

			@Override
			protected Integer doInBackground(Void... params) {

				if (!Assets.mGoogleApiClient.isConnected())
					return 5;

				Snapshots.OpenSnapshotResult result = Games.Snapshots.open(
						Assets.mGoogleApiClient, Assets.GoogleSaveName, true)
						.await();

				if (result.getStatus().getStatusCode() == GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT) {
				
					// The resolved snapshot is then read like any other.
					result = handleConflict(result, 0);
	
				}

				// Check the result of the open operation
				if (result.getStatus().isSuccess()) {
					Snapshot snapshot = result.getSnapshot();
				
					try {
						byte[] mSaveGameData = snapshot.getSnapshotContents().readFully();
						
						
						// A newly created snapshot is empty. It is filled with the starting values
						// and committed, but the Assets fields keep what they already hold.
						if(mSaveGameData.length <= 0)
						{
							
							createStartingvalues(snapshot);
						}
						else
						{
							// Offsets follow overrideSave: potions at 0, the five flags at 4 to 8,
							// then winMatch, loseMatch, level and winInRow at 9, 13, 17 and 21.
							// ByteBuffer reads ints big-endian, the same way they were written.
							ByteBuffer bb = ByteBuffer.wrap(mSaveGameData);
							
							Assets.iloscPotionow = bb.getInt(0);
							Assets.noAds = convertToBoolean(mSaveGameData[4]);
							Assets.skinv1 = convertToBoolean(mSaveGameData[5]);
							Assets.skinv2 = convertToBoolean(mSaveGameData[6]);
							Assets.skinv3 = convertToBoolean(mSaveGameData[7]);
							Assets.skinv4 = convertToBoolean(mSaveGameData[8]);
							Assets.winMatch = bb.getInt(9);
							Assets.loseMatch = bb.getInt(13);
							Assets.level = bb.getInt(17);
							Assets.winInRow = bb.getInt(21);
														
							// Everything after the 25-byte header is the login. For example, a
							// 31-byte save gives a 6-byte name.
							byte[] tmp = new byte[mSaveGameData.length - (4+4+4+4+4+1+1+1+1+1)];
							
							for(int i =0; i < tmp.length; i++)
							{
								tmp[i] = mSaveGameData[i+25];
							}
							
							try {
								// If the charset is unsupported, login keeps its old value.
								Assets.login = new String(tmp, "UTF-8");
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							
							// Only read, so it is closed without a commit.
							Games.Snapshots.discardAndClose(Assets.mGoogleApiClient, snapshot);
						}

					} catch (IOException e) {

						// A failed read changes no Assets field, because readFully is the only
						// call here that throws IOException.
						System.out.println("Error while reading Snapshot.");
					}

				} else {
					System.out.println("Error while loading: "
							+ result.getStatus().getStatusCode());
				}

				return result.getStatus().getStatusCode();
			}
		};

		task.execute();
	}
	
	/**
	 * Each level calls resolveConflict once. Recursion goes on only while the result is still a
	 * conflict, and stops when the count reaches MAX_SNAPSHOT_RESOLVE_RETRIES, so a start of 0 gives
	 * at most three calls. Returns the last result, opened on the resolved snapshot when it worked.
	 * Any exception ends the attempts, is only printed, and returns the result handed in.
	 */
	private static Snapshots.OpenSnapshotResult handleConflict(Snapshots.OpenSnapshotResult result, int retryCount) {

			  try{
				
		        	   Snapshot snapshot = result.getSnapshot();
	
					  Snapshot conflictSnapshot = result.getConflictingSnapshot();
	
					// Re-resolve the conflict
					  int i = retryCount + 1;
	
					// Resolve between conflicts by selecting the newest versnion
					// of the snapshot.
					Snapshot mResolvedSnapshot = snapshot;
					
					// Takes the conflicting copy only when it was modified later; on equal
					// timestamps the opened snapshot wins.
					if( snapshot.getMetadata().getLastModifiedTimestamp() <
		                    conflictSnapshot.getMetadata().getLastModifiedTimestamp())
						mResolvedSnapshot = conflictSnapshot;
					
					Snapshots.OpenSnapshotResult resolveResult = Games.Snapshots.
		                    resolveConflict(Assets.mGoogleApiClient, result.getConflictId(), mResolvedSnapshot)
		                    .await();

			if(resolveResult.getStatus().getStatusCode() != GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT) {
			    return resolveResult;
			}
			else if(i < MAX_SNAPSHOT_RESOLVE_RETRIES) {
			    // Recursively attempt again
			    return handleConflict(resolveResult, i);
			}
			else {
			    String message = "Could not resolve snapshot conflicts";
			    System.out.println(message);
			    return resolveResult;
			}
			  }catch(Exception ex)
			  {
				  ex.printStackTrace();
			  }
			  return result;
	}

	private static boolean convertToBoolean(byte first)
	{
		// Only the byte value 1 reads as true; 0 or any other value reads as false.
		if (first == 1)
		return true;
		else
		return false;
	}
	
	/**
	 * The defaults match the initial Assets values: zero counts, no flags, level 1 and login
	 * Player.
	 */
	private static void createStartingvalues(Snapshot snapshot)
	{
		int sIloscPotionow   = 0;
		boolean sNoAds	  	 = false;
		boolean sSkinv1		 = false;
		boolean sSkinv2      = false;
		boolean sSkinv3		 = false;
		boolean sSkinv4      = false;
		int sWinMatch        = 0;
		int sLoseMatch       = 0;
		int sLevel           = 1;
		int sWinInRow        = 0;
		String sLogin          = "Player";
		
		overrideSave(snapshot,sIloscPotionow, sNoAds, sSkinv1,  sSkinv2, sSkinv3, sSkinv4, sWinMatch, sLoseMatch, sLevel, sWinInRow, sLogin);
	}
	private static void overrideSave(Snapshot snapshot ,int iP, boolean noAds, boolean Sv1, boolean Sv2, boolean Sv3, boolean Sv4, int winM, int loseM, int level, int winInRow, String Login)
	{
		// The size is the 25-byte header plus the login's encoded length, for example 31 bytes for
		// Player.
		byte[] data = new byte[1+1+1+1+1+4+4+4+4+4+Login.getBytes().length];
		int z = 0;
		
		// putInt writes big-endian, so a value of 3 becomes the bytes 0, 0, 0, 3.
		byte[] tmp = ByteBuffer.allocate(4).putInt(iP).array();
		
		for(z =0;z<tmp.length;z++)
		{
			data[z] = tmp[z];
		}
		data[0+4] = (byte) (noAds ? 1 : 0);
		data[1+4] = (byte) (Sv1 ? 1 : 0);
		data[2+4] = (byte) (Sv2 ? 1 : 0);
		data[3+4] = (byte) (Sv3 ? 1 : 0);
		data[4+4] = (byte) (Sv4 ? 1 : 0);
		
		tmp = ByteBuffer.allocate(4).putInt(winM).array();
		
		for(z =0;z<tmp.length;z++)
		{
			data[z+9] = tmp[z];
		}		
		
		tmp = ByteBuffer.allocate(4).putInt(loseM).array();
		
		for(z =0;z<tmp.length;z++)
		{
			data[z+9+4] = tmp[z];
		}
		
		tmp = ByteBuffer.allocate(4).putInt(level).array();
		
		for(z =0;z<tmp.length;z++)
		{
			data[z+9+4+4] = tmp[z];
		}
		
		tmp = ByteBuffer.allocate(4).putInt(winInRow).array();
		
		for(z =0;z<tmp.length;z++)
		{
			data[z+9+4+4+4] = tmp[z];
		}	
		
		tmp = Login.getBytes();
		
		for(z =0;z<tmp.length;z++)
		{
			// The login fills the array from offset 25 to the end, matching the slice that
			// loadGame decodes.
			data[z+25] = tmp[z];
		}	
		
		snapshot.getSnapshotContents().writeBytes(data);
		
		
		SnapshotMetadataChange metadataChange = new SnapshotMetadataChange.Builder().build();
		
		// Commits with an empty metadata change, so only the contents are updated.
		Games.Snapshots.commitAndClose(Assets.mGoogleApiClient, snapshot, metadataChange);
		
	}
	
}
