package com.telvetor.vantage.components.web.commons;

/**
 * The option tables of the configuration pages, one per drop-down, for DeviceConstantConvert.
 * Each row is { value the form holds, code the device uses }; the form's value is the option's
 * place in the page's list, counted from 0.
 */
public class OptionsConstant {

	/** None, Both, In Only, Out Only (the device: bit 1 in, bit 2 out). */
	private static final byte[][] RIP_DIRECTION = { { 0, 0 }, { 1, 3 }, { 2, 1 }, { 3, 2 } };

	/** RIP-1, RIP-2 broadcast, RIP-2 multicast. */
	private static final byte[][] RIP_VERSION = { { 0, 1 }, { 1, 2 }, { 2, 3 } };

	/** None, IGMP-v1, IGMP-v2. */
	private static final byte[][] MULTICAST = { { 0, 0 }, { 1, 1 }, { 2, 2 } };

	/** From ISP, User-Defined, None. */
	private static final byte[][] DNS_TYPE = { { 0, 1 }, { 1, 2 }, { 2, 0 } };

	/** CHAP/PAP, CHAP, PAP (the device: bit 1 PAP, bit 2 CHAP). */
	private static final byte[][] AUTHENTICATION = { { 0, 3 }, { 1, 2 }, { 2, 1 } };

	/** 9600, 19200, 38400, 57600, 115200, 230400 bps. */
	private static final byte[][] PORT_SPEED = { { 0, 1 }, { 1, 2 }, { 2, 3 }, { 3, 4 }, { 4, 5 }, { 5, 6 } };

	/** PPP, CISCO PPP. */
	private static final byte[][] PPP_ENCAP = { { 0, 0 }, { 1, 1 } };

	// LAN IP tab
	public static final byte[][] zwLanIpDnsType1Options = DNS_TYPE;
	public static final byte[][] zwLanIpDnsType2Options = DNS_TYPE;
	public static final byte[][] zwLanIpDnsType3Options = DNS_TYPE;
	public static final byte[][] zwLanIpRipDirectionOptions = RIP_DIRECTION;
	public static final byte[][] zwLanIpRipVersionOptions = RIP_VERSION;
	public static final byte[][] zwLanIpMulticastOptions = MULTICAST;

	// LAN IP alias tab
	public static final byte[][] zwLanIpAlias1RipDirectionOptions = RIP_DIRECTION;
	public static final byte[][] zwLanIpAlias1RipVersionOptions = RIP_VERSION;
	public static final byte[][] zwLanIpAlias2RipDirectionOptions = RIP_DIRECTION;
	public static final byte[][] zwLanIpAlias2RipVersionOptions = RIP_VERSION;

	// ADSL WAN setup tab
	/** VC-based, LLC-based. */
	public static final byte[][] pwsetupMultiplexOptions = { { 0, 1 }, { 1, 0 } };
	/** UBR, CBR, VBR. */
	public static final byte[][] pwsetupAtmQoSOptions = { { 0, 1 }, { 1, 2 }, { 2, 3 } };

	// ADSL WAN backup tab
	/** None, Dial Backup, Traffic Redirect. */
	public static final byte[][] pwbackupTypeOptions = { { 0, 0 }, { 1, 1 }, { 2, 2 } };
	public static final byte[][] pwbackupPortSpeedOptions = PORT_SPEED;

	// ADSL WAN advanced backup tab
	public static final byte[][] pwadbackupAuthenticationOptions = AUTHENTICATION;
	public static final byte[][] pwadbackupRipDirOptions = RIP_DIRECTION;
	public static final byte[][] pwadbackupRipVerOptions = RIP_VERSION;
	public static final byte[][] pwadbackupMulticastVerOptions = MULTICAST;
	public static final byte[][] pwadbackupPPPEncapOptions = PPP_ENCAP;

	// ZyWALL WAN ISP tab
	/** Ethernet, PPPoE, PPTP. */
	public static final byte[][] zwispEncapOptions = { { 0, 0 }, { 1, 1 }, { 2, 2 } };
	/** Standard, login service 1, 2, 3. */
	public static final byte[][] zwispServiceTypeOptions = { { 0, 0 }, { 1, 1 }, { 2, 2 }, { 3, 3 } };

	// ZyWALL WAN IP tab
	/** SUA Only, Full Feature, None. */
	public static final byte[][] zwipNatOptions = { { 0, 1 }, { 1, 2 }, { 2, 0 } };
	public static final byte[][] zwipRipDirOptions = RIP_DIRECTION;
	public static final byte[][] zwipRipVerOptions = RIP_VERSION;
	public static final byte[][] zwipMulticastOptions = MULTICAST;

	// ZyWALL WAN dial backup tab
	public static final byte[][] zwdbkpAuthenticationOptions = AUTHENTICATION;
	public static final byte[][] zwdbkpDialPortSpeedOptions = PORT_SPEED;
	public static final byte[][] zwdbkpMulticastOptions = MULTICAST;
	public static final byte[][] zwdbkpRipDirOptions = RIP_DIRECTION;
	public static final byte[][] zwdbkpRipVerOptions = RIP_VERSION;
	public static final byte[][] zwdbkpPPPEncapOptions = PPP_ENCAP;

	// Wireless LAN tab
	/** Channels 1 to 13. */
	public static final byte[][] zwWLanWirelessChannelIDOptions = { { 0, 1 }, { 1, 2 }, { 2, 3 }, { 3, 4 },
			{ 4, 5 }, { 5, 6 }, { 6, 7 }, { 7, 8 }, { 8, 9 }, { 9, 10 }, { 10, 11 }, { 11, 12 }, { 12, 13 } };
	/** Disable, 64-bit, 128-bit, 256-bit (the device: the key's length in bytes, 0 for none). */
	public static final byte[][] zwWLanWirelessWepModeOptions = { { 0, 0 }, { 1, 5 }, { 2, 13 }, { 3, 29 } };
	/** Key 1 to 4 (spelled as its callers spell it). */
	public static final byte[][] zwWLanWirelessDefautltKeyOptions = { { 0, 1 }, { 1, 2 }, { 2, 3 }, { 3, 4 } };
}
