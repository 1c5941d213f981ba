package com.branelia.fruit.model;

/**
 * A player's profile: the player himself (GameData.player), friends, neighbours and rank rows.
 * Filled from the wire by ClassFileReader, written by CharacterInfoPacket. Each value has one
 * name; the level table's value (prop_user.csv) is the exp needed for the next level.
 */
public final class UserInfo implements Cloneable {

	private static final String[] ZODIAC = { "鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪" };
	// Star signs by the month in which each one starts, with the day it starts on.
	private static final String[] CONSTELLATION = { "摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座",
			"狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座" };
	private static final int[] CONSTELLATION_DAY = { 20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22 };

	private int id;
	private int uid;
	private String password;
	private String accountName;
	private byte status;
	private byte state;
	private byte selected;
	private String nickname;
	private byte gender;
	private int age;
	private int birthday;
	private byte province;
	private byte city;
	private byte homeProvince;
	private byte homeCity;
	private byte bloodType;
	private String signature;
	private String email;
	private String cellPhone;
	private byte level;
	private byte levelCap;
	private int exp;
	private int levelUpExp;
	private int money;
	private int rmb;
	private int regards;
	private byte rank;
	private int charm;
	private int energy;
	private int maxEnergy;
	private int friends;
	private int stamina;
	private int guild;
	private int prestige;
	private int rankPoints;
	private int achievements;
	private byte vip;
	private byte flag;
	private byte token;
	private byte trust;
	private byte banned;
	private byte adFlag;
	private byte regionCode;
	private long created;
	private long locationCode;
	private int iconVersion;
	private String image;
	private SlotSet slotSet;
	private byte guardState;
	private byte farmerLeft;
	private byte farmerTotal;
	private byte guideStep;
	// What a friend's farm offers, set from its crops' growth flags when the farm page closes.
	private boolean ready;
	private boolean weed;
	private boolean insect;
	private boolean needsWater;

	public UserInfo copy() {
		try {
			return (UserInfo) clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	public boolean equals(Object o) {
		return o instanceof UserInfo && ((UserInfo) o).id == id;
	}

	public int hashCode() {
		return id;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getAccountName() {
		return accountName;
	}

	// The server gives an id at login; a player without one has not logged in.
	public boolean isLoggedIn() {
		return id != 0;
	}

	public byte getStatus() {
		return status;
	}

	public void setStatus(byte status) {
		this.status = status;
	}

	public void setState(byte state) {
		this.state = state;
	}

	public byte getSelected() {
		return selected;
	}

	public void setSelected(byte selected) {
		this.selected = selected;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public byte getGender() {
		return gender;
	}

	public void setGender(byte gender) {
		this.gender = gender;
	}

	public String getSexText() {
		return gender == 1 ? "女" : "男";
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	/** yyyyMMdd, 0 when not given. */
	public Integer getBirthday() {
		return Integer.valueOf(birthday);
	}

	public void setBirthday(int birthday) {
		this.birthday = birthday;
	}

	public String getYear() {
		return birthday == 0 ? "" : String.valueOf(birthday / 10000);
	}

	public String getZodiac() {
		// 1900 was a year of the rat.
		return birthday == 0 ? "" : ZODIAC[((birthday / 10000 - 1900) % 12 + 12) % 12];
	}

	public String getConstellation() {
		if (birthday == 0) {
			return "";
		}
		int month = birthday / 100 % 100;
		int day = birthday % 100;
		if (month < 1 || month > 12) {
			return "";
		}
		return day < CONSTELLATION_DAY[month - 1] ? CONSTELLATION[month - 1] : CONSTELLATION[month];
	}

	// Where the player is (dict 401, and the province's cities): picked on the profile page, or the
	// place codes of a location fix (GridLookupTask); the rank list of the city sends them.
	public byte getProvince() {
		return province;
	}

	public void setProvince(byte province) {
		this.province = province;
	}

	public byte getCity() {
		return city;
	}

	public void setCity(byte city) {
		this.city = city;
	}

	public byte getHomeProvince() {
		return homeProvince;
	}

	public void setHomeProvince(byte homeProvince) {
		this.homeProvince = homeProvince;
	}

	public byte getHomeCity() {
		return homeCity;
	}

	public void setHomeCity(byte homeCity) {
		this.homeCity = homeCity;
	}

	public byte getBloodType() {
		return bloodType;
	}

	public void setBloodType(byte bloodType) {
		this.bloodType = bloodType;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getCellPhone() {
		return cellPhone;
	}

	public void setCellPhone(String cellPhone) {
		this.cellPhone = cellPhone;
	}

	public byte getLevel() {
		return level;
	}

	public void setLevel(byte level) {
		this.level = level;
	}

	public byte getLevelCap() {
		return levelCap;
	}

	public void setLevelCap(byte levelCap) {
		this.levelCap = levelCap;
	}

	public int getExp() {
		return exp;
	}

	public void setExp(int exp) {
		this.exp = exp;
	}

	public int getLevelUpExp() {
		return levelUpExp;
	}

	public void setLevelUpExp(int levelUpExp) {
		this.levelUpExp = levelUpExp;
	}

	public int getMoney() {
		return money;
	}

	public void setMoney(int money) {
		this.money = money;
	}

	public int getRmb() {
		return rmb;
	}

	public void setRmb(int rmb) {
		this.rmb = rmb;
	}

	public int getRegards() {
		return regards;
	}

	public void setRegards(int regards) {
		this.regards = regards;
	}

	public byte getRank() {
		return rank;
	}

	public void setRank(byte rank) {
		this.rank = rank;
	}

	public int getCharm() {
		return charm;
	}

	public void setCharm(int charm) {
		this.charm = charm;
	}

	public int getEnergy() {
		return energy;
	}

	public void setEnergy(int energy) {
		this.energy = energy;
	}

	public int getMaxEnergy() {
		return maxEnergy;
	}

	public void setMaxEnergy(int maxEnergy) {
		this.maxEnergy = maxEnergy;
	}

	public int getFriends() {
		return friends;
	}

	public void setFriends(int friends) {
		this.friends = friends;
	}

	public int getStamina() {
		return stamina;
	}

	public void setStamina(int stamina) {
		this.stamina = stamina;
	}

	public int getGuild() {
		return guild;
	}

	public void setGuild(int guild) {
		this.guild = guild;
	}

	public int getPrestige() {
		return prestige;
	}

	public void setPrestige(int prestige) {
		this.prestige = prestige;
	}

	public int getRankPoints() {
		return rankPoints;
	}

	public void setRankPoints(int rankPoints) {
		this.rankPoints = rankPoints;
	}

	/** The number of medals held. */
	public int getAchievements() {
		return achievements;
	}

	public void setAchievements(int achievements) {
		this.achievements = achievements;
	}

	public void setVip(byte vip) {
		this.vip = vip;
	}

	public byte getFlag() {
		return flag;
	}

	public void setToken(byte token) {
		this.token = token;
	}

	public void setTrust(byte trust) {
		this.trust = trust;
	}

	public void setBanned(byte banned) {
		this.banned = banned;
	}

	public void setAdFlag(byte adFlag) {
		this.adFlag = adFlag;
	}

	// The profile record (CharacterInfoPacket) sends the sex where ClassFileReader reads it back.
	public byte getKind() {
		return gender;
	}

	public byte getRegionCode() {
		return regionCode;
	}

	public void setRegionCode(byte regionCode) {
		this.regionCode = regionCode;
	}

	public void setCreated(long created) {
		this.created = created;
	}

	/** The 4 arc-second cell: longitude in the high 32 bits, latitude in the low, 0 = unknown. */
	public long getLocationCode() {
		return locationCode;
	}

	public void setLocationCode(long locationCode) {
		this.locationCode = locationCode;
	}

	// The server sends no ranges, so every player has the same ones. Cells are 4 arc-seconds,
	// about 120 m: planting reaches 3 cells (6 half-cells) and a garden scan covers 40 cells
	// across. The circle on the fruit map shows the planting reach.
	public byte getReachRadius() {
		return 6;
	}

	public int getScanRange() {
		return 40;
	}

	public int getLatitudeE6() {
		return locationCode == 0L ? 0 : (int) (((int) (locationCode & 0xFFFFFFFFL) * 4 + 2) / 3600.0F * 1E6F);
	}

	public int getLongitudeE6() {
		return locationCode == 0L ? 0 : (int) (((int) (locationCode >> 32) * 4 + 2) / 3600.0F * 1E6F);
	}

	public int getIconVersion() {
		return iconVersion;
	}

	public void setIconVersion(int iconVersion) {
		this.iconVersion = iconVersion;
	}

	// Version 0 is the default picture; an uploaded one is named by the second it was picked at.
	public boolean hasCustomIcon() {
		return iconVersion > 0;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public SlotSet getSlotSet() {
		return slotSet;
	}

	public void setSlotSet(SlotSet slotSet) {
		this.slotSet = slotSet;
	}

	/** The guard dog equipped in the slot set (slot 2, item type 23), null without one. */
	public PlantInstance getGuard() {
		if (slotSet == null || slotSet.getOccupant2() == null) {
			return null;
		}
		PlantInstance guard = new PlantInstance();
		guard.setOrder(slotSet.getSlotIds()[2]);
		guard.setTemplate(slotSet.getOccupant2());
		guard.setCount(1);
		return guard;
	}

	/** The guard's level is its item's quality (prop_guard.csv has a row per level). */
	public byte getGuardLevel() {
		return slotSet == null || slotSet.getOccupant2() == null ? 0 : (byte) slotSet.getOccupant2().getQuality();
	}

	/** 0 idle, 1 working; nothing on the wire carries it, so a guard shows idle. */
	public byte getGuardState() {
		return guardState;
	}

	public byte getFarmerLeft() {
		return farmerLeft;
	}

	public void setFarmerLeft(byte farmerLeft) {
		this.farmerLeft = farmerLeft;
	}

	public byte getFarmerTotal() {
		return farmerTotal;
	}

	public void setFarmerTotal(byte farmerTotal) {
		this.farmerTotal = farmerTotal;
	}

	// Planting takes one elf farmer ("#elf# -1" in the planting reward).
	public void markPlanted(long position) {
		farmerLeft--;
	}

	/** The level guide the player has reached, by UIChecker's codes; 0 before the first. */
	public byte getGuideStep() {
		return guideStep;
	}

	public void setGuideStep(byte guideStep) {
		this.guideStep = guideStep;
	}

	public boolean canSteal() {
		return ready;
	}

	public void setReady(boolean ready) {
		this.ready = ready;
	}

	public boolean hasMouse() {
		return weed;
	}

	public void setWeed(boolean weed) {
		this.weed = weed;
	}

	public boolean hasBug() {
		return insect;
	}

	public void setInsect(boolean insect) {
		this.insect = insect;
	}

	public boolean hasStealMark() {
		return needsWater;
	}

	public void setNeedsWater(boolean needsWater) {
		this.needsWater = needsWater;
	}
}
