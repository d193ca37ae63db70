/*
 * Takes and releases a named network lock through a type 7 Virtualfile, and reads back who holds
 * it. The constructor builds the lock file's path under the user's job directory. lock and unlock
 * pass through to the Virtualfile and copy its state into isLocked. getLockInfo parses the lock
 * file's text into ext, email and name.
 */
package valnolia;

import java.util.Vector;

public class NetLock{
  public Virtualfile vfl=null;
  public String filename,filename2,fileext;
  public boolean isLocked=false;
  public boolean infovalid=false;
  public String email="";
  public String name="";
  public String ext="";
  private Data_User_Settings user=null;
  public int lockerrtyp=0;
  public String lockerrtxt="";
protected NetLock(String lockName){
  user=Data_User_Settings.get_Pointer();
  // The last four characters are taken as a dot and extension: "user.lck" (length 8) gives x 4,
  // filename2 "user" and fileext "lck". Shorter names throw.
  int x=lockName.length()-4;//carefull here! this method needs to be refined!!!
  filename2=lockName.substring(0,x);
  filename=user.getJobDirectory()+filename2;
  fileext=lockName.substring(x+1);
  isLocked=false;
  vfl=new Virtualfile(7,filename,fileext,filename2);//code 7 is for NetLock files
}
protected NetLock(){
  this(Data_User_Settings.get_Pointer().getUserLockName());
}
protected boolean lock(){
  // If the lock is already held, returns true without calling the Virtualfile again.
  if(isLocked)return true;
  isLocked=vfl.lock();
  if(!isLocked){
    lockerrtyp=vfl.lockerrtyp;
    lockerrtxt=vfl.lockerrtxt;
  }
  return isLocked;
}
protected int unlock(){
  int rc=vfl.unlock();
  isLocked=vfl.isLocked;
  return rc;
}
protected Vector getLockList(){
  return vfl.getLockList();
}
/**
 * Error codes pass through unchanged, and "FNF" replies become "fnfe". If the text is not three
 * newline-terminated lines, the raw text is returned. Otherwise ext, email and name are filled in
 * and "G" is returned.
 */
String getLockInfo(){
  String x=vfl.getLockInfo();
  if(x==null)return null;
  if(x.equals("fnfe"))return x;
  if(x.equals("ioe"))return x;
  if(x.equals("e"))return x;
  if(x.startsWith("FNF"))return "fnfe";//other mechanism failed to find the file
  int i=0;
  ext="";
  int max=x.length();
  if(max<3)return x;//bad lockfile
  while(x.charAt(i)!='\n'&&i<max){
    ext=ext+x.charAt(i++);
    if(i>=max)return x;//bad lockfile
  }
  if(x.charAt(i)=='\n')i++;
  if(i>=max)return x;//bad lockfile
  email="";
  while(x.charAt(i)!='\n'&&i<max){
    email=email+x.charAt(i++);
    if(i>=max)return x;//bad lockfile
  }
  if(x.charAt(i)=='\n')i++;
  if(i>=max)return x;//bad lockfile
  name="";
  while(x.charAt(i)!='\n'&&i<max){
    name=name+x.charAt(i++);
    if(i>=max)return x;//bad lockfile
  }
  infovalid=true;
  return "G";//for 'good'
}
String getOwnerEmail(){
  // The lock file is parsed again on each call. Any result other than "G" yields an empty string.
  if("G".equals(getLockInfo()))return email;
  return "";
}
}
