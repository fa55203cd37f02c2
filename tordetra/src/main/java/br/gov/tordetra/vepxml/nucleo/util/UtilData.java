package br.gov.tordetra.vepxml.nucleo.util;

import java.text.ParseException;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;
import java.util.Date;

import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

/**
 * Datas no formato dos arquivos SPED: texto ddMMyyyy (por exemplo "31122024"). As comparações
 * entre textos valem só para datas válidas; com uma data inválida ou vazia, dão falso. As
 * conversões de uma data inválida dão null, exceto dataParaStringComHifen (ParseException).
 */
public final class UtilData {

	/**
	 * uuuu rather than yyyy, because STRICT with yyyy would require an era. STRICT rejects
	 * "31022024" and "29022023".
	 */
	private static final DateTimeFormatter SPED = DateTimeFormatter.ofPattern("ddMMuuuu").withResolverStyle(ResolverStyle.STRICT);
	private static final DateTimeFormatter COM_BARRAS = DateTimeFormatter.ofPattern("dd/MM/uuuu");
	private static final DateTimeFormatter COM_HIFEN = DateTimeFormatter.ofPattern("uuuu-MM-dd");

	private UtilData() {
	}

	/** A data SPED como LocalDate, ou null se não for uma data válida. */
	private static LocalDate ler(String dataSped) {
		// A null or non-8-character value gives null before parsing.
		if (dataSped == null || dataSped.length() != 8) {
			return null;
		}
		try {
			return LocalDate.parse(dataSped, SPED);
		} catch (DateTimeParseException e) {
			return null;
		}
	}

	private static LocalDate lerOuFalhar(String dataSped) throws ParseException {
		LocalDate data = ler(dataSped);
		if (data == null) {
			throw new ParseException("Data inválida (esperado ddMMaaaa): " + dataSped, 0);
		}
		return data;
	}

	private static LocalDate paraLocalDate(Date data) {
		// This uses the system time zone, so the calendar day of a Date depends on where the code
		// runs.
		return Instant.ofEpochMilli(data.getTime()).atZone(ZoneId.systemDefault()).toLocalDate();
	}

	private static Date paraDate(LocalDate data) {
		return Date.from(data.atStartOfDay(ZoneId.systemDefault()).toInstant());
	}

	/** ddMMyyyy -> Date (meia-noite, fuso do sistema); vazio ou inválido dá null. */
	public static java.sql.Date converterDataSped2Date(String dataSped) {
		LocalDate data = ler(dataSped);
		return data == null ? null : java.sql.Date.valueOf(data);
	}

	/** Date -> ddMMyyyy; null dá "". */
	public static String converterDate2DataSped(Date data) {
		return data == null ? "" : paraLocalDate(data).format(SPED);
	}

	/** "dd/MM/yyyy" -> ddMMyyyy. */
	public static String converterDataComBarra2Sped(String dataComBarras) {
		// This only removes the slashes and does not validate. "1/2/2024" gives "122024".
		return dataComBarras == null ? null : dataComBarras.replace("/", "");
	}

	/** Date -> "dd/MM/yyyy"; null dá "". */
	public static String converteDateParaDataComBarras(Date data) throws ParseException {
		return data == null ? "" : paraLocalDate(data).format(COM_BARRAS);
	}

	/** Date -> "yyyy-MM-dd" (formato do banco); null dá null. */
	public static String converteUtildateParaStringComHifen(Date data) throws ParseException {
		return data == null ? null : paraLocalDate(data).format(COM_HIFEN);
	}

	/** ddMMyyyy -> "yyyy-MM-dd" (formato do banco). */
	public static String dataParaStringComHifen(String dataSped) throws ParseException {
		return lerOuFalhar(dataSped).format(COM_HIFEN);
	}

	/** ddMMyyyy -> milissegundos desde 1970 (meia-noite, fuso do sistema); inválido dá null. */
	public static Long dataEmMilissegundos(String dataSped) {
		LocalDate data = ler(dataSped);
		return data == null ? null : paraDate(data).getTime();
	}

	/** Texto de 8 dígitos ddMMyyyy que é uma data do calendário (29/02 só em ano bissexto). */
	public static boolean validaDDMMYYYY(String dataSped) {
		return dataSped != null && dataSped.matches("\\d{8}") && ler(dataSped) != null;
	}

	private static int comparar(String data1, String data2) {
		LocalDate d1 = ler(data1);
		LocalDate d2 = ler(data2);
		if (d1 == null || d2 == null) {
			// The sentinel cannot collide with a real comparison: LocalDate.compareTo returns
			// year, month or day differences, which are far from Integer.MIN_VALUE.
			return Integer.MIN_VALUE;
		}
		return d1.compareTo(d2);
	}

	/** data1 < data2. */
	public static boolean data1MenorData2(String data1, String data2) {
		int c = comparar(data1, data2);
		return c != Integer.MIN_VALUE && c < 0;
	}

	/** data1 <= data2. */
	public static boolean data1MenorIgualData2(String data1, String data2) {
		int c = comparar(data1, data2);
		return c != Integer.MIN_VALUE && c <= 0;
	}

	/** data1 > data2. */
	public static boolean data1MaiorData2(String data1, String data2) {
		int c = comparar(data1, data2);
		return c != Integer.MIN_VALUE && c > 0;
	}

	/** data1 >= data2. */
	public static boolean data1MaiorIgualData2(String data1, String data2) {
		int c = comparar(data1, data2);
		return c != Integer.MIN_VALUE && c >= 0;
	}

	/** Os períodos [inicio1, fim1] e [inicio2, fim2] têm algum dia em comum. */
	public static boolean existeIntersecao(Date inicio1, Date fim1, Date inicio2, Date fim2) {
		// Both ends are inclusive: a period ending on the day another starts intersects it. A null
		// argument throws.
		return !inicio1.after(fim2) && !inicio2.after(fim1);
	}

	/** O ano de uma data ddMMyyyy (os 4 últimos dígitos). */
	public static int pegaAno(String dataSped) {
		// No validation: a string shorter than 8 throws StringIndexOutOfBoundsException, and
		// non-digits throw NumberFormatException.
		return Integer.parseInt(dataSped.substring(4, 8));
	}

	/** O mês (1 a 12) de uma data ddMMyyyy. */
	public static int pegaMes(String dataSped) {
		return Integer.parseInt(dataSped.substring(2, 4));
	}

	/** O trimestre (1 a 4) de um mês (1 a 12). */
	public static int getTrimestrePeloMes(int mes) {
		// May gives (5 - 1) / 3 + 1 = 2, and December gives 4.
		return (mes - 1) / 3 + 1;
	}

	/** O trimestre (1 a 4) de uma data ddMMyyyy. */
	public static int getTrimestre(String dataSped) {
		return getTrimestrePeloMes(pegaMes(dataSped));
	}

	/** O último dia (28 a 31) do mês (1 a 12) do ano. */
	public static int getUltimoDiaDoMes(int mes, int ano) {
		// A month outside 1 to 12 throws DateTimeException.
		return LocalDate.of(ano, mes, 1).lengthOfMonth();
	}

	/** ddMMyyyy do dia 1 do mês (1 a 12) do ano. */
	public static String getDataPrimeiroDiaDoMes(int mes, int ano) {
		return LocalDate.of(ano, mes, 1).format(SPED);
	}

	/** ddMMyyyy do último dia do mês (1 a 12) do ano. */
	public static String getDataUltimoDiaDoMes(int mes, int ano) {
		LocalDate primeiro = LocalDate.of(ano, mes, 1);
		return primeiro.withDayOfMonth(primeiro.lengthOfMonth()).format(SPED);
	}

	/** A data ddMMyyyy é o último dia do mês dela. */
	public static boolean isUltimoDiaDoMes(String dataSped) {
		LocalDate data = ler(dataSped);
		return data != null && data.getDayOfMonth() == data.lengthOfMonth();
	}

	/** A data ddMMyyyy mais (ou, com dias negativo, menos) dias, em ddMMyyyy. */
	public static String adicionaDiasData(String dataSped, int dias) {
		LocalDate data = ler(dataSped);
		if (data == null) {
			throw new IllegalArgumentException("Data inválida (esperado ddMMaaaa): " + dataSped);
		}
		// plusDays crosses months and years. "31012024" plus 1 gives "01022024".
		return data.plusDays(dias).format(SPED);
	}

	/** A data ddMMyyyy menos dias, em ddMMyyyy. */
	public static String subtraiDiasData(String dataSped, int dias) {
		return adicionaDiasData(dataSped, -dias);
	}

	/**
	 * Data inicial ("yyyy-MM-dd") do período de apuração (A00, A01..A12, T01..T04) da
	 * escrituração cujo 0000 é dado.
	 */
	public static String obterDtIniPerSql(String periodo, Registro registro0000, boolean usarAnoEscrituracao,
			boolean usarInicioMesParaAnual) throws ParseException {
		return limitesPeriodo(periodo, registro0000, usarAnoEscrituracao, usarInicioMesParaAnual)[0].format(COM_HIFEN);
	}

	/** Data final ("yyyy-MM-dd") do período de apuração da escrituração cujo 0000 é dado. */
	public static String obterDtFinPerSql(String periodo, Registro registro0000, boolean usarAnoEscrituracao)
			throws ParseException {
		return limitesPeriodo(periodo, registro0000, usarAnoEscrituracao, false)[1].format(COM_HIFEN);
	}

	/** Data inicial do período de apuração (A00, A01..A12, T01..T04) da escrituração cujo 0000 é dado. */
	public static Date obterDtIniPerDate(String periodo, Registro registro0000, boolean usarAnoEscrituracao,
			boolean usarInicioMesParaAnual) throws ParseException {
		return paraDate(limitesPeriodo(periodo, registro0000, usarAnoEscrituracao, usarInicioMesParaAnual)[0]);
	}

	/** Data final do período de apuração da escrituração cujo 0000 é dado. */
	public static Date obterDtFinPerDate(String periodo, Registro registro0000, boolean usarAnoEscrituracao)
			throws ParseException {
		return paraDate(limitesPeriodo(periodo, registro0000, usarAnoEscrituracao, false)[1]);
	}

	/**
	 * Início e fim do período no ano da escrituração (o de DT_FIN do 0000): sem período ou A00, DT_INI a
	 * DT_FIN; Tnn, o trimestre nn; Ann, do início da escrituração (ou, com usarInicioMesParaAnual, do
	 * início do mês nn) ao fim do mês nn. Sem usarAnoEscrituracao, os limites ficam dentro de DT_INI e
	 * DT_FIN.
	 */
	private static LocalDate[] limitesPeriodo(String periodo, Registro registro0000, boolean usarAnoEscrituracao,
			boolean usarInicioMesParaAnual) throws ParseException {
		// Both dates must be valid, even for A00. Otherwise this throws ParseException.
		LocalDate dtIni = lerOuFalhar(registro0000.getCampo("DT_INI").getValor());
		LocalDate dtFin = lerOuFalhar(registro0000.getCampo("DT_FIN").getValor());
		if (periodo == null || periodo.isEmpty() || periodo.equals("A00")) {
			return new LocalDate[] { dtIni, dtFin };
		}
		int numero;
		try {
			// "T03" gives 3. A lone "T" gives parseInt("") and becomes ParseException.
			numero = Integer.parseInt(periodo.substring(1));
		} catch (NumberFormatException e) {
			throw new ParseException("Período de apuração inválido: " + periodo, 0);
		}
		LocalDate ini;
		LocalDate fin;
		if (periodo.charAt(0) == 'T' && numero >= 1 && numero <= 4) {
			// T03 starts in month 3 * 3 - 2 = 7 and ends on 30 September. The year is always that
			// of DT_FIN.
			ini = LocalDate.of(dtFin.getYear(), numero * 3 - 2, 1);
			fin = ini.plusMonths(3).minusDays(1);
		} else if (periodo.charAt(0) == 'A' && numero >= 1 && numero <= 12) {
			LocalDate mes = LocalDate.of(dtFin.getYear(), numero, 1);
			// For an escrituração from 01032024 to 31122024, A05 ends on 31/05/2024. It starts on
			// 01/03/2024 (DT_INI), or on 01/01/2024 with usarAnoEscrituracao, or on 01/05/2024
			// with usarInicioMesParaAnual.
			ini = usarInicioMesParaAnual ? mes : (usarAnoEscrituracao ? mes.withDayOfYear(1) : dtIni);
			fin = mes.withDayOfMonth(mes.lengthOfMonth());
		} else {
			throw new ParseException("Período de apuração inválido: " + periodo, 0);
		}
		// Clamping: for an escrituração from 15022024 to 31122024, T01 (01/01 to 31/03) becomes
		// 15/02 to 31/03.
		if (!usarAnoEscrituracao) {
			ini = ini.isBefore(dtIni) ? dtIni : ini;
			fin = fin.isAfter(dtFin) ? dtFin : fin;
		}
		return new LocalDate[] { ini, fin };
	}
}
