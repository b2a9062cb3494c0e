package app.resource;

//@formatter:off
/** Raw resource ids. */
public final class ResourceIds {
	
	/**
	 * Every field is a compile-time constant, so javac copies the number into each class that
	 * reads it. After changing a value here, recompile every user, or it keeps the old number.
	 */
	public static final int resIdUpperA  = 2131362073;
	public static final int resIdUpperA0 = 2131362350;
	public static final int resIdUpperA1 = 2131362506;
	public static final int resIdUpperA2 = 2131362660;
	
	/**
	 * Gaps between neighbours vary (A to B is 7, C to D is 1), so no id can be worked out from
	 * another by adding a fixed step.
	 */
	public static final int resIdUpperB  = 2131362080;
	public static final int resIdUpperB0 = 2131362358;
	public static final int resIdUpperB1 = 2131362507;
	public static final int resIdUpperB2 = 2131362662;
	
	public static final int resIdUpperC  = 2131362086;
	public static final int resIdUpperC0 = 2131362365;
	public static final int resIdUpperC1 = 2131362508;
	public static final int resIdUpperC2 = 2131362665;

	public static final int resIdUpperD  = 2131362087;
	public static final int resIdUpperD0 = 2131362385;
	public static final int resIdUpperD1 = 2131362510;
	public static final int resIdUpperD2 = 2131362666;

	public static final int resIdUpperE  = 2131362137;
	public static final int resIdUpperE0 = 2131362394;
	public static final int resIdUpperE1 = 2131362525;
	public static final int resIdUpperE2 = 2131362667;

	public static final int resIdUpperF  = 2131362138;
	public static final int resIdUpperF0 = 2131362398;
	public static final int resIdUpperF1 = 2131362526;
	public static final int resIdUpperF2 = 2131362668;

	public static final int resIdUpperG  = 2131362139;
	public static final int resIdUpperG0 = 2131362399;
	public static final int resIdUpperG1 = 2131362527;
	public static final int resIdUpperG2 = 2131362669;

	public static final int resIdUpperH  = 2131362140;
	public static final int resIdUpperH0 = 2131362401;
	public static final int resIdUpperH1 = 2131362555;
	public static final int resIdUpperH2 = 2131362674;

	public static final int resIdUpperI  = 2131362141;
	public static final int resIdUpperI0 = 2131362403;
	public static final int resIdUpperI1 = 2131362556;
	public static final int resIdUpperI2 = 2131362675;

	public static final int resIdUpperJ  = 2131362144;
	public static final int resIdUpperJ0 = 2131362405;
	public static final int resIdUpperJ1 = 2131362560;
	public static final int resIdUpperJ2 = 2131362677;

	public static final int resIdUpperK  = 2131362145;
	public static final int resIdUpperK0 = 2131362406;
	public static final int resIdUpperK1 = 2131362562;
	public static final int resIdUpperK2 = 2131362685;

	public static final int resIdUpperL  = 2131362146;
	public static final int resIdUpperL0 = 2131362407;
	public static final int resIdUpperL1 = 2131362563;
	public static final int resIdUpperL2 = 2131362686;

	public static final int resIdUpperM  = 2131362147;
	public static final int resIdUpperM0 = 2131362408;
	public static final int resIdUpperM1 = 2131362564;
	public static final int resIdUpperM2 = 2131362687;

	public static final int resIdUpperN  = 2131362148;
	public static final int resIdUpperN0 = 2131362409;
	public static final int resIdUpperN1 = 2131362565;
	public static final int resIdUpperN2 = 2131362690;

	public static final int resIdUpperO  = 2131362155;
	public static final int resIdUpperO0 = 2131362410;
	public static final int resIdUpperO1 = 2131362566;
	public static final int resIdUpperO2 = 2131362692;
	
	public static final int resIdUpperP  = 2131362156;
	public static final int resIdUpperP0 = 2131362412;
	public static final int resIdUpperP1 = 2131362567;
	public static final int resIdUpperP2 = 2131362694;

	public static final int resIdUpperQ  = 2131362157;
	public static final int resIdUpperQ0 = 2131362413;
	public static final int resIdUpperQ1 = 2131362568;
	public static final int resIdUpperQ2 = 2131362695;
	
	public static final int resIdUpperR  = 2131362158;
	public static final int resIdUpperR0 = 2131362414;
	public static final int resIdUpperR1 = 2131362569;
	public static final int resIdUpperR2 = 2131362696;

	public static final int resIdUpperS  = 2131362159;
	public static final int resIdUpperS0 = 2131362422;
	public static final int resIdUpperS1 = 2131362570;
	public static final int resIdUpperS2 = 2131362697;

	public static final int resIdUpperT  = 2131362160;
	public static final int resIdUpperT0 = 2131362423;
	public static final int resIdUpperT1 = 2131362571;
	public static final int resIdUpperT2 = 2131362698;

	public static final int resIdUpperU  = 2131362161;
	public static final int resIdUpperU0 = 2131362424;
	public static final int resIdUpperU1 = 2131362572;
	public static final int resIdUpperU2 = 2131362699;

	public static final int resIdUpperV  = 2131362162;
	public static final int resIdUpperV0 = 2131362425;
	public static final int resIdUpperV1 = 2131362573;
	public static final int resIdUpperV2 = 2131362700;

	public static final int resIdUpperW  = 2131362163;
	public static final int resIdUpperW0 = 2131362426;
	public static final int resIdUpperW1 = 2131362574;
	public static final int resIdUpperW2 = 2131362703;

	public static final int resIdUpperX  = 2131362164;
	public static final int resIdUpperX0 = 2131362427;
	public static final int resIdUpperX1 = 2131362575;
	public static final int resIdUpperX2 = 2131362704;

	public static final int resIdUpperY  = 2131362165;
	public static final int resIdUpperY0 = 2131362428;
	public static final int resIdUpperY1 = 2131362576;
	public static final int resIdUpperY2 = 2131362705;

	public static final int resIdUpperZ  = 2131362166;
	public static final int resIdUpperZ0 = 2131362429;
	public static final int resIdUpperZ1 = 2131362577;
	public static final int resIdUpperZ2 = 2131362706;
	
	/**
	 * Taken as whole columns, the ranges never overlap and follow one order: lower base, upper
	 * base, lower 0, upper 0, lower 1, upper 1, lower 2, upper 2, lower 3. This makes every value
	 * here distinct.
	 */
	public static final int resIdLowerA  = 2131361864;
	public static final int resIdLowerA0 = 2131362167;
	public static final int resIdLowerA1 = 2131362430;
	public static final int resIdLowerA2 = 2131362578;
	/**
	 * Only a to i have a suffix-3 id. This column starts at 2131362707, one above resIdUpperZ2 at
	 * 2131362706, and ends at 2131362752 for i.
	 */
	public static final int resIdLowerA3 = 2131362707;
	
	public static final int resIdLowerB  = 2131361875;
	public static final int resIdLowerB0 = 2131362168;
	public static final int resIdLowerB1 = 2131362431;
	public static final int resIdLowerB2 = 2131362579;
	public static final int resIdLowerB3 = 2131362708;
	
	public static final int resIdLowerC  = 2131361879;
	public static final int resIdLowerC0 = 2131362171;
	public static final int resIdLowerC1 = 2131362432;
	public static final int resIdLowerC2 = 2131362580;
	public static final int resIdLowerC3 = 2131362710;

	public static final int resIdLowerD  = 2131361886;
	public static final int resIdLowerD0 = 2131362172;
	public static final int resIdLowerD1 = 2131362433;
	public static final int resIdLowerD2 = 2131362581;
	public static final int resIdLowerD3 = 2131362711;

	public static final int resIdLowerE  = 2131361887;
	public static final int resIdLowerE0 = 2131362173;
	public static final int resIdLowerE1 = 2131362434;
	public static final int resIdLowerE2 = 2131362583;
	public static final int resIdLowerE3 = 2131362712;

	public static final int resIdLowerF  = 2131361894;
	public static final int resIdLowerF0 = 2131362199;
	public static final int resIdLowerF1 = 2131362435;
	public static final int resIdLowerF2 = 2131362584;
	public static final int resIdLowerF3 = 2131362715;

	public static final int resIdLowerG  = 2131361898;
	public static final int resIdLowerG0 = 2131362209;
	public static final int resIdLowerG1 = 2131362436;
	public static final int resIdLowerG2 = 2131362585;
	public static final int resIdLowerG3 = 2131362717;

	public static final int resIdLowerH  = 2131361905;
	public static final int resIdLowerH0 = 2131362212;
	public static final int resIdLowerH1 = 2131362437;
	public static final int resIdLowerH2 = 2131362586;
	public static final int resIdLowerH3 = 2131362747;

	public static final int resIdLowerI  = 2131361920;
	public static final int resIdLowerI0 = 2131362213;
	public static final int resIdLowerI1 = 2131362439;
	public static final int resIdLowerI2 = 2131362587;
	public static final int resIdLowerI3 = 2131362752;

	public static final int resIdLowerJ  = 2131361927;
	public static final int resIdLowerJ0 = 2131362214;
	public static final int resIdLowerJ1 = 2131362440;
	/**
	 * From j to z the lower-case group stops at suffix 2, so there is no resIdLowerJ3 or later
	 * suffix-3 field. Code that builds these names from a letter and a suffix must not ask for 3
	 * past i.
	 */
	public static final int resIdLowerJ2 = 2131362618;

	public static final int resIdLowerK  = 2131361954;
	public static final int resIdLowerK0 = 2131362216;
	public static final int resIdLowerK1 = 2131362441;
	public static final int resIdLowerK2 = 2131362619;
	
	public static final int resIdLowerL  = 2131361955;
	public static final int resIdLowerL0 = 2131362218;
	public static final int resIdLowerL1 = 2131362442;
	public static final int resIdLowerL2 = 2131362620;

	public static final int resIdLowerM  = 2131361958;
	public static final int resIdLowerM0 = 2131362219;
	public static final int resIdLowerM1 = 2131362443;
	public static final int resIdLowerM2 = 2131362621;

	public static final int resIdLowerN  = 2131361960;
	public static final int resIdLowerN0 = 2131362220;
	public static final int resIdLowerN1 = 2131362444;
	public static final int resIdLowerN2 = 2131362622;

	public static final int resIdLowerO  = 2131361976;
	public static final int resIdLowerO0 = 2131362223;
	public static final int resIdLowerO1 = 2131362446;
	public static final int resIdLowerO2 = 2131362623;
	
	public static final int resIdLowerP  = 2131362014;
	public static final int resIdLowerP0 = 2131362224;
	public static final int resIdLowerP1 = 2131362447;
	public static final int resIdLowerP2 = 2131362624;

	public static final int resIdLowerQ  = 2131362023;
	public static final int resIdLowerQ0 = 2131362227;
	public static final int resIdLowerQ1 = 2131362448;
	public static final int resIdLowerQ2 = 2131362625;
	
	public static final int resIdLowerR  = 2131362052;
	public static final int resIdLowerR0 = 2131362228;
	public static final int resIdLowerR1 = 2131362449;
	public static final int resIdLowerR2 = 2131362626;

	public static final int resIdLowerS  = 2131362056;
	public static final int resIdLowerS0 = 2131362229;
	public static final int resIdLowerS1 = 2131362450;
	public static final int resIdLowerS2 = 2131362627;

	public static final int resIdLowerT  = 2131362057;
	public static final int resIdLowerT0 = 2131362230;
	public static final int resIdLowerT1 = 2131362451;
	public static final int resIdLowerT2 = 2131362628;

	public static final int resIdLowerU  = 2131362058;
	public static final int resIdLowerU0 = 2131362231;
	public static final int resIdLowerU1 = 2131362452;
	public static final int resIdLowerU2 = 2131362629;

	public static final int resIdLowerV  = 2131362060;
	public static final int resIdLowerV0 = 2131362232;
	public static final int resIdLowerV1 = 2131362453;
	public static final int resIdLowerV2 = 2131362630;

	public static final int resIdLowerW  = 2131362061;
	public static final int resIdLowerW0 = 2131362244;
	public static final int resIdLowerW1 = 2131362457;
	public static final int resIdLowerW2 = 2131362631;

	public static final int resIdLowerX  = 2131362066;
	public static final int resIdLowerX0 = 2131362246;
	public static final int resIdLowerX1 = 2131362458;
	public static final int resIdLowerX2 = 2131362632;

	public static final int resIdLowerY  = 2131362067;
	public static final int resIdLowerY0 = 2131362247;
	public static final int resIdLowerY1 = 2131362498;
	public static final int resIdLowerY2 = 2131362635;

	public static final int resIdLowerZ  = 2131362072;
	/**
	 * Lower suffix 0 ends at 2131362333 and upper suffix 0 begins at 2131362350. This is the one
	 * border between columns where the values do not follow on by one.
	 */
	public static final int resIdLowerZ0 = 2131362333;
	public static final int resIdLowerZ1 = 2131362505;
	public static final int resIdLowerZ2 = 2131362659;
	
}
//@formatter:on
