package br.gov.tordetra.comum.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeConstants;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

import br.gov.tordetra.comum.dominio.entidade.transmissao.Recibo;

/** Formatação de datas, valores, CPF/CNPJ e hashes para exibição. */
public final class Formatador {

	private static final Locale PT_BR = new Locale("pt", "BR");

	private Formatador() {
	}

	/** "dd/MM/yyyy"; null vira "". */
	public static String dateParaString(Date data) {
		// A new SimpleDateFormat on each call because the class is not thread-safe to share.
		return data == null ? "" : new SimpleDateFormat("dd/MM/yyyy").format(data);
	}

	/** "yyyy-MM-dd" (data do XML) para "dd/MM/yyyy"; texto vazio ou inválido volta como veio. */
	public static String dateParaString(String data) {
		Date d = converte(data, "yyyy-MM-dd");
		// An unparsable date comes back as the raw text, not "".
		return d == null ? data : dateParaString(d);
	}

	/** "dd/MM/yyyy"; null vira "". */
	public static String dateParaStringFormatoDDD_MM_YYYY(Date data) {
		return dateParaString(data);
	}

	/** "yyyy-MM-dd", para uso em SQL; null vira "". */
	public static String dateParaStringSql(Date data) {
		return data == null ? "" : new SimpleDateFormat("yyyy-MM-dd").format(data);
	}

	/** "yyyy-MM-dd" em Date; texto vazio ou inválido devolve null. */
	public static Date stringYYYYMMDDParaDate(String data) {
		return converte(data, "yyyy-MM-dd");
	}

	/** "ddMMyyyy" (formato do recibo e do SPED) em Date; texto vazio ou inválido devolve null. */
	public static Date stringParaDateRecibo(String data) {
		return converte(data, "ddMMyyyy");
	}

	/** Data "dd/MM/yyyy" válida. */
	public static boolean isDataValida(String data) {
		// The length check demands two-digit day and month; stringParaDate alone accepts
		// "1/2/2024".
		return data != null && data.trim().length() == 10 && stringParaDate(data) != null;
	}

	/** "dd/MM/yyyy" para "dd de mês de yyyy"; texto inválido volta como veio. */
	public static String dataStringParaDataStringPorExtenso(String data) {
		Date d = stringParaDate(data);
		// Month name in Portuguese, e.g. "05/03/2024" gives "05 de março de 2024".
		return d == null ? data : new SimpleDateFormat("dd 'de' MMMM 'de' yyyy", PT_BR).format(d);
	}

	/** "dd/MM/yyyy" em XMLGregorianCalendar (só a data); texto vazio ou inválido devolve null. */
	public static XMLGregorianCalendar stringParaXMLGregorianCalendar(String data) {
		Date d = stringParaDate(data);
		if (d == null) {
			return null;
		}
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		try {
			// Calendar months start at 0, hence +1. The time zone is left undefined so only the
			// date is written.
			return DatatypeFactory.newInstance().newXMLGregorianCalendarDate(c.get(Calendar.YEAR),
					c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH), DatatypeConstants.FIELD_UNDEFINED);
		} catch (DatatypeConfigurationException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Date converte(String data, String formato) {
		if (data == null || data.trim().isEmpty()) {
			return null;
		}
		SimpleDateFormat sdf = new SimpleDateFormat(formato);
		// Non-lenient, so "31/02/2024" is rejected instead of rolling into March.
		sdf.setLenient(false);
		try {
			return sdf.parse(data.trim());
		} catch (ParseException e) {
			return null;
		}
	}

	/** "dd/MM/yyyy HH:mm:ss"; null vira "". */
	public static String dataHoraParaStringComBarras(Date data) {
		return data == null ? "" : new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(data);
	}

	/** Converte "dd/MM/yyyy" em Date; texto vazio ou inválido devolve null. */
	public static Date stringParaDate(String data) {
		if (data == null || data.trim().isEmpty()) {
			return null;
		}
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		sdf.setLenient(false);
		// The whole text must match, with a four-digit year; parse alone would ignore trailing
		// text after a valid date.
		if (!data.trim().matches("\\d{1,2}/\\d{1,2}/\\d{4}")) {
			return null;
		}
		try {
			return sdf.parse(data.trim());
		} catch (ParseException e) {
			return null;
		}
	}

	/** "ddMMyyyy" (formato SPED) para "dd/MM/yyyy"; outro tamanho volta como veio. */
	public static String strDataDDMMYYYYParaString(String data) {
		if (data == null || data.trim().length() != 8) {
			return data;
		}
		String d = data.trim();
		// Only slices, with no check of the digits: "31122024" gives "31/12/2024".
		return d.substring(0, 2) + "/" + d.substring(2, 4) + "/" + d.substring(4);
	}

	/** O texto (ponto como separador decimal) em BigDecimal; vazio ou inválido devolve null. */
	public static BigDecimal stringParaBigDecimal(String valor) {
		if (valor == null || valor.trim().isEmpty()) {
			return null;
		}
		try {
			// Expects a plain number such as "1234.56"; "1.234,56" is not accepted and gives null.
			return new BigDecimal(valor.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * Formata um valor (ponto como separador decimal) como moeda brasileira, "1.234,56", com o
	 * prefixo "R$ " quando pedido. Vazio ou inválido vale zero.
	 */
	public static String formataMoeda(String valor, boolean comPrefixo) {
		BigDecimal v = stringParaBigDecimal(valor);
		if (v == null) {
			v = BigDecimal.ZERO;
		}
		// Two decimals with DecimalFormat's half-even rounding: "1234.5" gives "1.234,50", "0.125"
		// gives "0,12".
		DecimalFormat formato = new DecimalFormat("#,##0.00", new DecimalFormatSymbols(PT_BR));
		String texto = formato.format(v);
		return comPrefixo ? "R$ " + texto : texto;
	}

	private static String somenteDigitos(String valor) {
		// Every non-digit is dropped, so already masked input is accepted again.
		return valor == null ? "" : valor.replaceAll("\\D", "");
	}

	/** "00.000.000/0000-00"; outro tamanho volta como veio. */
	public static String getCNPJFormatado(String cnpj) {
		String d = somenteDigitos(cnpj);
		if (d.length() != 14) {
			// The original argument comes back, not the extracted digits.
			return cnpj;
		}
		return d.substring(0, 2) + "." + d.substring(2, 5) + "." + d.substring(5, 8) + "/" + d.substring(8, 12) + "-"
				+ d.substring(12);
	}

	/** "000.000.000-00"; outro tamanho volta como veio. */
	public static String getCPFFormatado(String cpf) {
		String d = somenteDigitos(cpf);
		if (d.length() != 11) {
			return cpf;
		}
		return d.substring(0, 3) + "." + d.substring(3, 6) + "." + d.substring(6, 9) + "-" + d.substring(9);
	}

	/** CPF (11 dígitos) ou CNPJ (14 dígitos) com a máscara; outro valor volta como veio. */
	public static String getCPF_CNPJ(String valor) {
		String d = somenteDigitos(valor);
		if (d.length() == 11) {
			return getCPFFormatado(d);
		}
		if (d.length() == 14) {
			return getCNPJFormatado(d);
		}
		return valor;
	}

	/** O dígito verificador de um hash hexadecimal (o número do recibo): o de {@link Recibo#calculaDV}. */
	public static String calculaDV(String hash) {
		return Recibo.calculaDV(hash == null ? "" : hash.trim());
	}

	private static String emPares(String valor) {
		StringBuilder sb = new StringBuilder();
		// An odd length leaves a last single character: "ABC" gives "AB.C".
		for (int i = 0; i < valor.length(); i += 2) {
			if (sb.length() > 0) {
				sb.append('.');
			}
			sb.append(valor, i, Math.min(i + 2, valor.length()));
		}
		return sb.toString();
	}

	/** Hash sem dígito verificador em pares separados por ponto: "9E.D3.5E...". */
	public static String getHashFormatadoSemDV(String hash) {
		return hash == null ? "" : emPares(hash.trim().toUpperCase());
	}

	/** Hash seguido do dígito verificador: os pares do hash, hífen e o DV. */
	public static String getHashFormatado(String hashComDV) {
		if (hashComDV == null) {
			return "";
		}
		String h = hashComDV.trim().toUpperCase();
		// A single character has no hash part, so no hyphen is added.
		if (h.length() <= 1) {
			return h;
		}
		return emPares(h.substring(0, h.length() - 1)) + "-" + h.substring(h.length() - 1);
	}

	/** Identificação do arquivo: o hash em pares, seguido do seu dígito verificador. */
	public static String getIdentificacaoArquivoHashFormatado(String hash) {
		if (hash == null || hash.trim().isEmpty()) {
			return "";
		}
		String h = hash.trim().toUpperCase();
		// The check digit is computed on the uppercased hash and appended before pairing.
		return getHashFormatado(h + calculaDV(h));
	}

	/** Assinatura digital do ReceitaNet em grupos de quatro caracteres separados por espaço. */
	public static String getHashReceitaNetFormatado(String assinatura) {
		if (assinatura == null) {
			return "";
		}
		String a = assinatura.trim().toUpperCase();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < a.length(); i += 4) {
			if (sb.length() > 0) {
				sb.append(' ');
			}
			sb.append(a, i, Math.min(i + 4, a.length()));
		}
		return sb.toString();
	}

	/** "unidade local - município", omitindo a parte vazia. */
	public static String getLocalMunicipioFormatado(String unidadeLocal, String municipio) {
		String u = unidadeLocal == null ? "" : unidadeLocal.trim();
		String m = municipio == null ? "" : municipio.trim();
		if (u.isEmpty()) {
			return m;
		}
		return m.isEmpty() ? u : u + " - " + m;
	}

	/** Número da notificação sem os zeros à esquerda. */
	public static String getNumeroNotificacao(String numero) {
		if (numero == null) {
			return "";
		}
		// The lookahead keeps the last character, so "000" gives "0" and "00120" gives "120".
		return numero.trim().replaceFirst("^0+(?=.)", "");
	}

	/** Quebra o texto em linhas de até "largura" caracteres, entre palavras. */
	public static String quebrarMensagem(String mensagem, int largura) {
		if (mensagem == null || largura <= 0) {
			return mensagem;
		}
		StringBuilder sb = new StringBuilder();
		int tamanhoLinha = 0;
		for (String palavra : mensagem.split(" ")) {
			// A word longer than largura is never split; it just starts a new line.
			if (tamanhoLinha > 0 && tamanhoLinha + 1 + palavra.length() > largura) {
				sb.append('\n');
				tamanhoLinha = 0;
			} else if (tamanhoLinha > 0) {
				sb.append(' ');
				tamanhoLinha++;
			}
			sb.append(palavra);
			// A word with an embedded newline restarts the count at the characters after it.
			int quebra = palavra.lastIndexOf('\n');
			// Splitting on single spaces turns two spaces into an empty word, which still adds a
			// separator.
			tamanhoLinha = quebra >= 0 ? palavra.length() - quebra - 1 : tamanhoLinha + palavra.length();
		}
		return sb.toString();
	}
}
