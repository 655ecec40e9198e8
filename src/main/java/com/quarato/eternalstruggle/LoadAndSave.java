/*
 * Reads and writes two small files in the app's files directory through data streams. ET.OS holds
 * a version float, Volume, dif and noAds; Tutorial.sav holds a version float, TutorialShown and
 * RatePopUpShowed. Every method needs Assets.context set first, and Load also needs Assets.theme.
 * Errors are printed, never thrown.
 */
package com.quarato.eternalstruggle;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class  LoadAndSave 
{
	/**
	 * Every method uses this as scratch and reassigns it before use.
	 */
	private static File osiagniecia;
	private static String FilePatch = "ET.OS";
	private static String TutorialPath = "Tutorial.sav";

	private static float gameVersion = 1.2F;
	

	
	
	public static boolean isTutorialFileExist()
	{
		osiagniecia = new File(Assets.context.getFilesDir(),TutorialPath);
		return osiagniecia.exists();	
	}
	
	public static boolean CzyIstniejeSave()
	{
		osiagniecia = new File(Assets.context.getFilesDir(),FilePatch);
		return osiagniecia.exists();
	}
	
	public static float LoadTutorialFile()
	{
		float tmpv =0.0f;
		
		// With no file, the result is 0.0 and no field changes.
		if(isTutorialFileExist() == false)
		{
		}
		else
		{
			osiagniecia = new File(Assets.context.getFilesDir(),TutorialPath);
			// Both streams are closed when the block ends, also when a read throws.
			try (FileInputStream TFIS = new FileInputStream(osiagniecia);
				 DataInputStream TDIS = new DataInputStream(TFIS))
			{
				
				tmpv = TDIS.readFloat(); // tu bêdzie wersja pliku
				Assets.TutorialShown = TDIS.readBoolean(); // i albo ju¿ czytá¿e czy pokazano lub nie tutorial
				// Files written with a version below 2.0 hold only the first flag, so
				// RatePopUpShowed keeps its current value. SaveTutorialFile writes 2.2, so the
				// files it writes always include this flag.
				if(tmpv >= 2.0F)
				Assets.RatePopUpShowed = TDIS.readBoolean(); // jesli wersja to 2+ to nie dziwne wartosci w ramach nowego zalozenia, ze wiele popupow,
																// rate jest pod ostatnim id
				
			} catch(Exception ex)
			{
				ex.printStackTrace();
				
			}
			
			
			
			
		}
		
		return tmpv;
	}
	
	public static void SaveTutorialFile()
	{
		
		osiagniecia = new File(Assets.context.getFilesDir(),TutorialPath);
		try
		{
			FileOutputStream TFOS = new FileOutputStream(osiagniecia);
			DataOutputStream TDOS = new DataOutputStream(TFOS);
			
			TDOS.writeFloat(2.2F); // tu bêdzie wersja pliku
			TDOS.writeBoolean(Assets.TutorialShown); // i albo ju¿ czytá¿e czy pokazano lub nie tutorial
			TDOS.writeBoolean(Assets.RatePopUpShowed);
			
			TDOS.close();
			TFOS.close();
			
			
		} catch(Exception ex)
		{
			ex.printStackTrace();
			
		}
		
		
	}
	
	public static void Load() 
	{
		
		if(CzyIstniejeSave() == true)
		{
			
			try {
					
				osiagniecia = new File(Assets.context.getFilesDir(),FilePatch);
				FileInputStream fos2 = new FileInputStream(osiagniecia);
				DataInputStream dis = new DataInputStream(fos2);
				
				
				float v = dis.readFloat(); // save file version
				
				// This is an exact float match. A file saved with any other version supplies
				// nothing beyond its version, and the current settings stay.
				if(v == gameVersion)
				{
					Assets.Volume = dis.readFloat();
					
					Assets.dif = dis.readInt();
					// A noAds that is already true is kept and its stored byte is left unread, so
					// the local file can never turn it off.
					if(Assets.noAds == false)
					Assets.noAds = dis.readBoolean();
					
					Assets.theme.setVolume(Assets.Volume);
				}
				
				dis.close();
				fos2.close();
				
				
				
			} catch (Exception ex)
			{
				ex.printStackTrace();
			}
			
		}
		
	}
	
	public static void Save()
	{
		osiagniecia = new File(Assets.context.getFilesDir(),FilePatch);
		
		try 
		{
			FileOutputStream fos = new FileOutputStream(osiagniecia);
			DataOutputStream dos = new DataOutputStream(fos);
			
			// The field order must match Load: version, Volume, dif, noAds.
			dos.writeFloat(gameVersion);
			dos.writeFloat(Assets.Volume);
			dos.writeInt(Assets.dif);
			dos.writeBoolean(Assets.noAds);
			
			dos.close();
			fos.close();
			
		}catch (Exception ex)
		{
			
			ex.printStackTrace();
		}
		
		
		
	}
	
	private static String getStrings(int id)
	{
		return Assets.SP.getResources().getString(id);
	}

	
}
