package br.gov.tordetra.comum.util;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import br.gov.tordetra.vepxml.nucleo.util.UtilData;

/** Validações e conversões de datas em texto. */
public final class UtilDataInfra {

	private static final String[] MESES = { "Janeiro", "Fevereiro", "Março", "Abril", "Maio", "Junho", "Julho",
			"Agosto", "Setembro", "Outubro", "Novembro", "Dezembro" };

	private UtilDataInfra() {
	}

	private static boolean valida(String data, String formato) {
		// The pattern without quotes sets the exact length, e.g. 10 for "dd/MM/yyyy". This rejects
		// one-digit day or month, and trailing text that parse would otherwise ignore.
		if (data == null || data.length() != formato.replace("'", "").length()) {
			return false;
		}
		SimpleDateFormat sdf = new SimpleDateFormat(formato);
		sdf.setLenient(false);
		try {
			sdf.parse(data);
			return true;
		} catch (ParseException e) {
			return false;
		}
	}

	/** "dd/MM/yyyy". */
	public static boolean isDataValidaFormatoBarraDDMMYYYY(String data) {
		return valida(data, "dd/MM/yyyy");
	}

	/** "ddMMyyyy" (formato SPED). */
	public static boolean isDataValidaFormatoDDMMYYYY(String data) {
		return valida(data, "ddMMyyyy");
	}

	/**
	 * Data válida em qualquer dos formatos "dd/MM/yyyy", "ddMMyyyy" ou "yyyy-MM-dd"; neste, com separadores, o
	 * dia e o mês podem vir com um dígito (os painéis de relatório montam "2023-01-" + o dia digitado, 1 a 31).
	 */
	public static boolean isDataValida(String data) {
		if (isDataValidaFormatoBarraDDMMYYYY(data) || isDataValidaFormatoDDMMYYYY(data)) {
			return true;
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		sdf.setLenient(false);
		ParsePosition posicao = new ParsePosition(0);
		// Single-digit day and month pass here, e.g. "2024-1-5". The index check rejects any text
		// left after the date.
		return data != null && sdf.parse(data, posicao) != null && posicao.getIndex() == data.length();
	}

	/** Date para "ddMMyyyy" (formato SPED); null vira "". */
	public static String converteDataBanco2SpedContabil(Date data) {
		return data == null ? "" : new SimpleDateFormat("ddMMyyyy").format(data);
	}

	/** Date para "yyyyMMdd"; null vira "". */
	public static String formataDataYYYYMMDD(Date data) {
		return data == null ? "" : new SimpleDateFormat("yyyyMMdd").format(data);
	}

	/** A mesma data à meia-noite; null devolve null. */
	public static Date zerarHoraData(Date data) {
		if (data == null) {
			return null;
		}
		Calendar c = Calendar.getInstance();
		c.setTime(data);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTime();
	}

	/** data1 <= data2, ambas "ddMMyyyy"; data inválida dá false. */
	public static boolean data1MenorIgualData2(String data1, String data2) {
		return UtilData.data1MenorIgualData2(data1, data2);
	}

	/** data1 >= data2, ambas "ddMMyyyy"; data inválida dá false. */
	public static boolean data1MaiorIgualData2(String data1, String data2) {
		return UtilData.data1MaiorIgualData2(data1, data2);
	}

	/** O ano de uma data "ddMMyyyy" ou "dd/MM/yyyy"; null se não houver data. */
	public static Integer pegaAno(String data) {
		if (data == null || data.trim().length() < 4) {
			return null;
		}
		String d = data.trim();
		// Takes the last four characters: "31122024" and "31/12/2024" both give 2024.
		return Integer.valueOf(d.substring(d.length() - 4));
	}

	/** "yyyyMMdd" para "dd/MM/yyyy"; um texto que não tenha 8 caracteres volta como veio. */
	public static String converteDataFormatoYYYYMMDDComMascara(String data) {
		if (data == null || data.trim().length() != 8) {
			return data;
		}
		String d = data.trim();
		// "20241231" gives "31/12/2024".
		return d.substring(6, 8) + "/" + d.substring(4, 6) + "/" + d.substring(0, 4);
	}

	/**
	 * Descrição de um código de período de apuração: "A00" anual, "A01".."A12" os meses,
	 * "T01".."T04" os trimestres.
	 */
	public static String obterDescricaoPeriodo(String periodo) {
		if (periodo == null || periodo.length() < 3) {
			return periodo;
		}
		int numero;
		try {
			// Only the second and third characters are read; anything after them is ignored, so
			// "A05X" gives "Maio".
			numero = Integer.parseInt(periodo.substring(1, 3));
		} catch (NumberFormatException e) {
			return periodo;
		}
		// The letter may be lower case: "t02" gives "2º Trimestre".
		switch (Character.toUpperCase(periodo.charAt(0))) {
		case 'A':
			if (numero == 0) {
				return "Anual";
			}
			return numero >= 1 && numero <= 12 ? MESES[numero - 1] : periodo;
		case 'T':
			return numero >= 1 && numero <= 4 ? numero + "º Trimestre" : periodo;
		default:
			return periodo;
		}
	}
}
