/*
 * Checks the UtilData helpers that validate, convert, compare and shift SPED dates held as
 * ddMMyyyy text, plus the stringParaDate parsers of UtilString and Formatador. Expected Date
 * values come from data() at local midnight, so the equalities hold only if the converters also
 * land on local midnight. The last test builds a minimal 0000 record whose DT_INI and DT_FIN drive
 * the period functions.
 */
package br.gov.tordetra.vepxml.nucleo.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.jupiter.api.Test;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoCampo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

/** As regras de datas SPED (ddMMyyyy) em que os validadores se apoiam. */
class UtilDataTest {

	/**
	 * Passes month - 1 because GregorianCalendar counts months from 0: data(2024, 3, 5) is 5 March
	 * 2024 at 00:00:00.000 local time, so Date equality with it is exact.
	 */
	private static Date data(int ano, int mes, int dia) {
		return new GregorianCalendar(ano, mes - 1, dia).getTime();
	}

	/**
	 * Only eight digits forming a real date pass: 29022024 is valid in leap 2024 and 29022023 is
	 * not; slashes, seven digits, empty text and null give false, not an exception.
	 */
	@Test
	void validaDDMMYYYYAceitaSoDatasDoCalendarioComOitoDigitos() {
		assertTrue(UtilData.validaDDMMYYYY("31122024"));
		assertTrue(UtilData.validaDDMMYYYY("29022024"));
		assertFalse(UtilData.validaDDMMYYYY("29022023"), "29/02 fora de ano bissexto");
		assertFalse(UtilData.validaDDMMYYYY("31042024"), "abril tem 30 dias");
		assertFalse(UtilData.validaDDMMYYYY("01132024"), "mês 13");
		assertFalse(UtilData.validaDDMMYYYY("1012024"), "7 dígitos");
		assertFalse(UtilData.validaDDMMYYYY("01/01/2024"));
		assertFalse(UtilData.validaDDMMYYYY(""));
		assertFalse(UtilData.validaDDMMYYYY(null));
	}

	@Test
	void conversaoEntreTextoSpedEDateIdaEVolta() {
		Date d = UtilData.converterDataSped2Date("05032024");
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		assertEquals(2024, c.get(Calendar.YEAR));
		assertEquals(Calendar.MARCH, c.get(Calendar.MONTH));
		assertEquals(5, c.get(Calendar.DAY_OF_MONTH));
		// Hour zero is what lets the parsed value equal the midnight Date built by data() below.
		assertEquals(0, c.get(Calendar.HOUR_OF_DAY));
		assertEquals("05032024", UtilData.converterDate2DataSped(d));
		assertEquals("05032024", UtilData.converterDate2DataSped(data(2024, 3, 5)));
	}

	@Test
	void stringParaDateRecusaAnoDeDoisDigitosETextoAposAData() {
		// Both parsers take dd/MM/yyyy and bare ddMMyyyy but must give null for a two-digit year
		// or trailing text, not a partial parse.
		assertEquals(data(2014, 1, 1), br.gov.tordetra.comum.util.UtilString.stringParaDate("01/01/2014"));
		assertEquals(data(2014, 12, 31), br.gov.tordetra.comum.util.UtilString.stringParaDate("31122014"));
		assertNull(br.gov.tordetra.comum.util.UtilString.stringParaDate("01/01/14"));
		assertNull(br.gov.tordetra.comum.util.UtilString.stringParaDate("01/01/2014 10:00"));
		assertEquals(data(2014, 1, 1), br.gov.tordetra.comum.util.Formatador.stringParaDate("01/01/2014"));
		assertNull(br.gov.tordetra.comum.util.Formatador.stringParaDate("01/01/14"));
		assertNull(br.gov.tordetra.comum.util.Formatador.stringParaDate("01/01/2014 10:00"));
	}

	@Test
	void conversaoDeTextoVazioOuInvalidoDaNull() {
		// Bad input gives null rather than an exception: 31022024 has eight digits but no such day
		// exists, and a null Date formats as empty text.
		assertNull(UtilData.converterDataSped2Date(""));
		assertNull(UtilData.converterDataSped2Date(null));
		assertNull(UtilData.converterDataSped2Date("31022024"));
		assertNull(UtilData.dataEmMilissegundos("abc"));
		assertEquals("", UtilData.converterDate2DataSped(null));
	}

	@Test
	void conversaoParaOutrosFormatos() throws ParseException {
		assertEquals("05/03/2024", UtilData.converteDateParaDataComBarras(data(2024, 3, 5)));
		assertEquals("2024-03-05", UtilData.converteUtildateParaStringComHifen(data(2024, 3, 5)));
		assertEquals("2024-03-05", UtilData.dataParaStringComHifen("05032024"));
		assertEquals("05032024", UtilData.converterDataComBarra2Sped("05/03/2024"));
		assertEquals(data(2024, 3, 5).getTime(), UtilData.dataEmMilissegundos("05032024"));
		// Here day 32 throws ParseException instead of giving null.
		assertThrows(ParseException.class, () -> UtilData.dataParaStringComHifen("32012024"));
	}

	@Test
	void comparacaoSegueOCalendarioENaoOTexto() {
		// Como texto, "01022024" < "31012024"; como data, é depois.
		assertTrue(UtilData.data1MaiorData2("01022024", "31012024"));
		// Strict and inclusive forms differ only when the two dates are equal.
		assertTrue(UtilData.data1MenorData2("31122023", "01012024"));
		assertFalse(UtilData.data1MenorData2("01012024", "01012024"));
		assertTrue(UtilData.data1MenorIgualData2("01012024", "01012024"));
		assertTrue(UtilData.data1MaiorIgualData2("01012024", "01012024"));
		assertFalse(UtilData.data1MaiorData2("01012024", "01012024"));
	}

	@Test
	void comparacaoComDataInvalidaOuVaziaEFalsa() {
		// An empty, null or impossible operand makes every comparison false, so a false from
		// data1MenorData2 does not imply the first date is later or equal.
		assertFalse(UtilData.data1MenorData2("", "01012024"));
		assertFalse(UtilData.data1MenorIgualData2("01012024", null));
		assertFalse(UtilData.data1MaiorData2("99999999", "01012024"));
		assertFalse(UtilData.data1MaiorIgualData2("01012024", "32012024"));
	}

	@Test
	void intersecaoDePeriodosIncluiOsExtremos() {
		// Endpoints count: periods sharing only 30/06 intersect, a period inside another
		// intersects, and periods ending 29/06 and starting 30/06 do not.
		assertTrue(UtilData.existeIntersecao(data(2024, 1, 1), data(2024, 6, 30), data(2024, 6, 30), data(2024, 12, 31)));
		assertTrue(UtilData.existeIntersecao(data(2024, 1, 1), data(2024, 12, 31), data(2024, 3, 1), data(2024, 3, 31)));
		assertFalse(UtilData.existeIntersecao(data(2024, 1, 1), data(2024, 6, 29), data(2024, 6, 30), data(2024, 12, 31)));
	}

	@Test
	void extracaoDeAnoMesETrimestre() {
		assertEquals(2024, UtilData.pegaAno("31122024"));
		assertEquals(12, UtilData.pegaMes("31122024"));
		assertEquals(1, UtilData.pegaMes("15012023"));
		// Months 1 to 3 form quarter 1, 4 to 6 quarter 2, and so on; 30092024 has month 09, so its
		// quarter is 3.
		assertEquals(1, UtilData.getTrimestrePeloMes(3));
		assertEquals(2, UtilData.getTrimestrePeloMes(4));
		assertEquals(4, UtilData.getTrimestrePeloMes(12));
		assertEquals(3, UtilData.getTrimestre("30092024"));
	}

	@Test
	void limitesDoMes() {
		// Leap 2024 gives 29 and 2023 gives 28; the day helpers return ddMMyyyy text, such as
		// 30042024 for April.
		assertEquals(29, UtilData.getUltimoDiaDoMes(2, 2024));
		assertEquals(28, UtilData.getUltimoDiaDoMes(2, 2023));
		assertEquals("01042024", UtilData.getDataPrimeiroDiaDoMes(4, 2024));
		assertEquals("30042024", UtilData.getDataUltimoDiaDoMes(4, 2024));
		assertTrue(UtilData.isUltimoDiaDoMes("29022024"));
		assertFalse(UtilData.isUltimoDiaDoMes("28022024"));
		assertTrue(UtilData.isUltimoDiaDoMes("31122024"));
	}

	@Test
	void somaESubtracaoDeDiasAtravessamMesEAno() {
		// Results carry across month and year: 31122024 plus one is 01012025, 01032024 minus one
		// is the leap day 29022024, and a negative count to adicionaDiasData subtracts.
		assertEquals("01012025", UtilData.adicionaDiasData("31122024", 1));
		assertEquals("29022024", UtilData.subtraiDiasData("01032024", 1));
		assertEquals("31012024", UtilData.adicionaDiasData("01022024", -1));
	}

	/** Os limites do período de apuração (o coletor de fórmulas data cada período do 0000): 0000 de 01/04 a 31/12/2025. */
	@Test
	void periodoDeApuracaoDentroDaEscrituracao() throws ParseException {
		// A Registro with only DT_INI and DT_FIN declared is enough for every period call below.
		MetadadosRegistro m0000 = new MetadadosRegistro("0000", "Abertura", "Abertura");
		m0000.addMetadados(new MetadadosCampo("DT_INI", "DT_INI", "DT_INI", EnumTipoCampo.CARACTER, 8, 0));
		m0000.addMetadados(new MetadadosCampo("DT_FIN", "DT_FIN", "DT_FIN", EnumTipoCampo.CARACTER, 8, 0));
		Registro r0000 = new Registro(0, m0000);
		r0000.getCampo("DT_INI").setValor("01042025");
		r0000.getCampo("DT_FIN").setValor("31122025");
		// Results are yyyy-MM-dd text: A00, and null for the end date, cover the whole
		// escrituração, while T03 is the third quarter, 2025-07-01 to 2025-09-30.
		assertEquals("2025-04-01", UtilData.obterDtIniPerSql("A00", r0000, false, false));
		assertEquals("2025-12-31", UtilData.obterDtFinPerSql(null, r0000, false));
		assertEquals("2025-07-01", UtilData.obterDtIniPerSql("T03", r0000, false, false));
		assertEquals("2025-09-30", UtilData.obterDtFinPerSql("T03", r0000, false));
		// Ann acumula desde o início da escrituração (ou do ano), ou começa no mês nn
		assertEquals("2025-04-01", UtilData.obterDtIniPerSql("A06", r0000, false, false));
		// The first flag moves the start to 1 January 2025; the last flag starts at month 06
		// instead of the escrituração start.
		assertEquals("2025-01-01", UtilData.obterDtIniPerSql("A06", r0000, true, false));
		assertEquals("2025-06-01", UtilData.obterDtIniPerSql("A06", r0000, false, true));
		// The Date variant gives the month's last day at local midnight, 30 June 2025 for A06.
		assertEquals(data(2025, 6, 30), UtilData.obterDtFinPerDate("A06", r0000, false));
		// Month 13 and the unknown prefix X both throw ParseException rather than returning null.
		assertThrows(ParseException.class, () -> UtilData.obterDtIniPerDate("A13", r0000, false, false));
		assertThrows(ParseException.class, () -> UtilData.obterDtFinPerSql("X01", r0000, false));
	}
}
