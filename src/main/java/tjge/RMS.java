/*
 * Wraps one named record store used as fixed slots. The constructor seeds num one-byte records
 * into an empty store. Loads and saves find a record by its record ID, and strings are stored with
 * a length prefix. Each call opens and closes the store.
 */
package tjge;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class RMS {
	private String _name;
	private int _num;
	public RMS(String name,int num)
	{
		_name = name;
		_num = num ;
		
		try{
			
				RecordStore rs = RecordStore.openRecordStore(_name, true);
				RecordEnumeration re = rs.enumerateRecords(null,null,false);
				
				
				// Seeding happens only when the store has no records. New stores number records
				// from 1, so the slots are 1 to num.
				if(!re.hasNextElement())
				{
					byte b[] = new byte[1] ;
					
					for(int i = 0; i < _num ; ++i)
					{
						rs.addRecord(b,0,b.length);
					}
				}
				
				rs.closeRecordStore();
		}catch (RecordStoreException e)
		{
			e.printStackTrace();
		}
	}
	
	public byte[] loadDataFromRMS(int num)
	{
		byte b[] = null;
		int id;
		
		try
		{
			RecordStore rs = RecordStore.openRecordStore(_name, false );
			
			RecordEnumeration re= rs.enumerateRecords(null, null, false);
			
			// This is a linear search by ID. It returns null when no ID matches or when any
			// exception occurs.
			while(re.hasNextElement())
			{
				id = re.nextRecordId();
				
				if( id == num)
				{
					b = rs.getRecord(id);
					break;
				}
					
			}

					
			re.destroy();
			rs.closeRecordStore();
		}catch(Exception ime)
		{
			ime.printStackTrace();
		}

		return b;
	}

	public String	loadStringFromRMS(int num)
	{
		String str = null;
		try
		{
			byte b[] = this.loadDataFromRMS(num);
			
			// A null or short record throws into the catch, and the method returns null.
			DataInputStream dis = new DataInputStream( new ByteArrayInputStream( b ));
			
			int length = dis.readInt();
			b=new byte[ length ];
			dis.read( b );
			str = new String( b );
		}
		catch ( Exception e )
		{
			e.printStackTrace( );
		}
		return str;
	}
	
	public boolean saveDataToRMS(byte b[],int num)
	{
		boolean f = false;
		
		try
		{
			RecordStore rs = RecordStore.openRecordStore(_name, false );
			RecordEnumeration re = rs.enumerateRecords(null, null, false);
			int id;
			
			while(re.hasNextElement())
			{
				id = re.nextRecordId();
				
				if(id == num)
				{
					rs.setRecord( id, b, 0, b.length );
					break;
				}
			}
			re.destroy();
			rs.closeRecordStore();
			f = true;
		}catch(RecordStoreException e)
		{
			e.printStackTrace();
		}

		return f;
	}
	
	public boolean saveStringToRMS(String str,int num)
	{
		int len = 0 ;
		
		ByteArrayOutputStream baos = new ByteArrayOutputStream( );
		DataOutputStream dos= new DataOutputStream( baos );
		byte[] str_rms= null;
		
		try{
				// The layout is a 4-byte length followed by the bytes in the default encoding. For
				// example, "abc" is stored as 7 bytes, which loadStringFromRMS reverses.
				byte b[] = str.getBytes();
				
				len = b.length;
				dos.writeInt( len );
				dos.write( b );
				str_rms = baos.toByteArray( );
			}catch ( Exception e ){                        
				e.printStackTrace( );
		}
		
		return this.saveDataToRMS(str_rms, num);
	}
}
