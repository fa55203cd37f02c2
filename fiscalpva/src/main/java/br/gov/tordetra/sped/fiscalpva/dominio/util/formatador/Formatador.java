package br.gov.tordetra.sped.fiscalpva.dominio.util.formatador;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;

/**
 * Formatação de datas, valores, CPF/CNPJ e hashes da escrituração fiscal. O que é comum aos PVAs
 * fica em br.gov.tordetra.comum.util.Formatador; aqui ficam os formatos próprios do fiscal.
 */
public final class Formatador {

	private Formatador() {
	}

	/** "dd/MM/yyyy" em Date; texto vazio ou inválido devolve null. */
	public static Date stringParaDate(String data) {
		return br.gov.tordetra.comum.util.Formatador.stringParaDate(data);
	}

	/** "ddMMyyyy" (formato do recibo e do SPED) em Date; texto vazio ou inválido devolve null. */
	public static Date stringParaDateRecibo(String data) {
		return br.gov.tordetra.comum.util.Formatador.stringParaDateRecibo(data);
	}

	/** "dd/MM/yyyy"; null vira "". */
	public static String dateParaString(Date data) {
		return br.gov.tordetra.comum.util.Formatador.dateParaString(data);
	}

	/**
	 * Data em texto para "dd/MM/yyyy": aceita "yyyy-MM-dd" (data do banco) e "ddMMyyyy" (data do
	 * arquivo SPED); outro texto volta como veio.
	 */
	public static String dateParaString(String data) {
		// Any eight digits are taken as ddMMyyyy, so a "yyyyMMdd" text is read in the wrong order.
		if (data != null && data.trim().matches("\\d{8}")) {
			return strDataParaString(data);
		}
		return br.gov.tordetra.comum.util.Formatador.dateParaString(data);
	}

	/** "dd/MM/yyyy HH:mm:ss"; null vira "". */
	public static String dataHoraParaStringComBarras(Date data) {
		return br.gov.tordetra.comum.util.Formatador.dataHoraParaStringComBarras(data);
	}

	/** "ddMMyyyy" (formato SPED) para "dd/MM/yyyy"; outro tamanho volta como veio. */
	public static String strDataParaString(String data) {
		return br.gov.tordetra.comum.util.Formatador.strDataDDMMYYYYParaString(data);
	}

	/**
	 * Data do banco, "yyyy-MM-dd" (ou "yyyyMMdd"), em java.sql.Date; texto vazio ou inválido
	 * devolve null.
	 */
	public static java.sql.Date stringDataYYYMMDDParaSqlDate(String data) {
		if (data == null || data.trim().isEmpty()) {
			return null;
		}
		String texto = data.trim();
		// The pattern depends on whether a hyphen is present. A new SimpleDateFormat is made each
		// call because the class is not thread-safe, and non-lenient parsing rejects values like
		// month 13.
		SimpleDateFormat sdf = new SimpleDateFormat(texto.indexOf('-') >= 0 ? "yyyy-MM-dd" : "yyyyMMdd");
		sdf.setLenient(false);
		try {
			return new java.sql.Date(sdf.parse(texto).getTime());
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * Valor em BigDecimal. Aceita ponto ("1234.56") ou vírgula como separador decimal, com ponto
	 * de milhar ("1.234,56"); vazio ou inválido devolve null.
	 */
	public static BigDecimal stringParaBigDecimal(String valor) {
		// Only with a comma are dots taken as thousands separators: "1.234,56" becomes "1234.56".
		// Without a comma, "1.234" stays one point two three four.
		if (valor != null && valor.indexOf(',') >= 0) {
			valor = valor.replace(".", "").replace(',', '.');
		}
		return br.gov.tordetra.comum.util.Formatador.stringParaBigDecimal(valor);
	}

	/** Valor (ponto decimal) como moeda, "1.234,56", com "R$ " quando pedido; vazio vale zero. */
	public static String formataMoeda(String valor, boolean comPrefixo) {
		return br.gov.tordetra.comum.util.Formatador.formataMoeda(valor, comPrefixo);
	}

	/**
	 * Valor do banco como moeda. Com formatar falso o valor volta como veio; com formatar,
	 * vírgula decimal também é aceita e o prefixo "R$ " vem quando pedido.
	 */
	public static String formataMoedaComSemPrefixo(String valor, boolean formatar, boolean comPrefixo) {
		if (!formatar) {
			return valor;
		}
		BigDecimal numero = stringParaBigDecimal(valor);
		// toPlainString avoids exponent notation such as "1E+3", which toString can produce.
		return formataMoeda(numero == null ? null : numero.toPlainString(), comPrefixo);
	}

	/** CPF (11 dígitos) ou CNPJ (14 dígitos) com a máscara; outro valor volta como veio. */
	public static String getCPF_CNPJ(String valor) {
		return br.gov.tordetra.comum.util.Formatador.getCPF_CNPJ(valor);
	}

	/** "00.000.000/0000-00"; outro tamanho volta como veio. */
	public static String getCNPJFormatado(String cnpj) {
		return br.gov.tordetra.comum.util.Formatador.getCNPJFormatado(cnpj);
	}

	/** "000.000.000-00"; outro tamanho volta como veio. */
	public static String getCPFFormatado(String cpf) {
		return br.gov.tordetra.comum.util.Formatador.getCPFFormatado(cpf);
	}

	/** Os dois dígitos verificadores (módulo 11) de um hash hexadecimal. */
	public static String calculaDV(String hash) {
		return br.gov.tordetra.comum.util.Formatador.calculaDV(hash);
	}

	/** Hash seguido de dois dígitos verificadores: os pares do hash, hífen e o DV. */
	public static String getHashFormatado(String hashComDV) {
		return br.gov.tordetra.comum.util.Formatador.getHashFormatado(hashComDV);
	}

	/** Assinatura digital do ReceitaNet em grupos de quatro caracteres. */
	public static String getHashReceitaNetFormatado(String assinatura) {
		return br.gov.tordetra.comum.util.Formatador.getHashReceitaNetFormatado(assinatura);
	}

	/** Quebra o texto em linhas de até "largura" caracteres, entre palavras. */
	public static String quebrarMensagem(String mensagem, int largura) {
		return br.gov.tordetra.comum.util.Formatador.quebrarMensagem(mensagem, largura);
	}

	/** Como quebrarMensagem, com "<br>" no lugar da quebra de linha (texto HTML). */
	public static String quebrarMensagemComBr(String mensagem, int largura) {
		String texto = quebrarMensagem(mensagem, largura);
		return texto == null ? null : texto.replace("\n", "<br>");
	}

	/**
	 * Completa o número com zeros à esquerda até o tamanho dado; com máscara, separa os milhares
	 * com ponto ("000.001.234").
	 */
	public static String completaComZerosEsquerdaEMascara(String valor, int tamanho, boolean mascara) {
		// A null value counts as empty and yields only zeros. Text longer than tamanho is not cut.
		StringBuilder numero = new StringBuilder(valor == null ? "" : valor.trim());
		while (numero.length() < tamanho) {
			numero.insert(0, '0');
		}
		if (mascara) {
			// Dots go in every three digits from the right and never at position 0. For example,
			// "1234" with tamanho 9 becomes "000001234" and then "000.001.234".
			for (int i = numero.length() - 3; i > 0; i -= 3) {
				numero.insert(i, '.');
			}
		}
		return numero.toString();
	}

	/** Tira pontos, barras e hífens (CPF/CNPJ formatado para só dígitos). */
	public static String removePontoBarraHifenDeString(String valor) {
		// Only these three characters are removed. Spaces and other separators stay.
		return valor == null ? null : valor.replace(".", "").replace("/", "").replace("-", "");
	}

	/** Os bytes do texto na codificação dada, em Base64. */
	public static String retornaStringEmBase64(String texto, String codificacao) {
		if (texto == null) {
			return null;
		}
		try {
			return Base64.getEncoder().encodeToString(texto.getBytes(codificacao));
		} catch (UnsupportedEncodingException e) {
			// An unknown encoding name comes out as IllegalArgumentException.
			throw new IllegalArgumentException(e);
		}
	}

	/** Texto em Base64 decodificado como ISO-8859-1. */
	public static String decodificaStringB64(String base64) {
		if (base64 == null) {
			return null;
		}
		// The MIME decoder skips line breaks. ISO-8859-1 maps each byte to one character, so any
		// decoded bytes give a string.
		return new String(Base64.getMimeDecoder().decode(base64), StandardCharsets.ISO_8859_1);
	}

	/** Texto que é um número inteiro (só dígitos, com sinal opcional). */
	public static boolean isInteger(String valor) {
		// Digits have no length limit, so true does not mean the value fits in int or long.
		return valor != null && valor.trim().matches("[-+]?\\d+");
	}
}
