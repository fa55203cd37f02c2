package br.gov.tordetra.sped.piscofinspva.validador.regras.global.apuracao.credito;

import br.gov.tordetra.vepxml.persistencia.IPersistencia;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Apuração dos créditos (M100/M500) da estrutura 7003, por código de tipo de crédito: o grupo (1xx
 * receita tributada no mercado interno, 2xx não tributada, 3xx exportação) vem do CST do item
 * (50 a 56 com incidência; 60 a 66 presumidos), o tipo pela alíquota (básica 1,65/7,6,
 * diferenciada, por unidade de medida).
 */
public class ApuracaoCredito7003V1 {

	private static ApuracaoCredito7003V1 instancia;

	/** Código e condição sobre os itens; {T} é o tributo (PIS ou COFINS), {B} a alíquota básica. */
	private final Map<String, Object> apuracao = new LinkedHashMap<String, Object>();

	private ApuracaoCredito7003V1() {
		// Each row holds the group prefix, the CSTs with incidence, and the presumed CSTs. A CST
		// such as 53 or 56 appears in several groups, so one item can count under more than one
		// code.
		String[][] grupos = { { "1", "'50', '53', '54', '56'", "'60', '63', '64', '66'" }, { "2", "'51', '53', '55', '56'", "'61', '63', '65', '66'" },
				{ "3", "'52', '54', '55', '56'", "'62', '64', '65', '66'" } };
		for (String[] grupo : grupos) {
			// This builds 12 codes, 101 to 106, 201 to 206 and 301 to 306, each group with 01, 02,
			// 03 and 06. Insertion order is kept by the LinkedHashMap.
			apuracao.put(grupo[0] + "01", "ITENS.CST_{T} IN (" + grupo[1] + ") AND ITENS.ALIQ_{T} = {B}");
			// A zero rate is excluded. A NULL rate also matches nothing, because NOT IN against
			// NULL is not true.
			apuracao.put(grupo[0] + "02", "ITENS.CST_{T} IN (" + grupo[1] + ") AND ITENS.ALIQ_{T} NOT IN (0, {B})");
			// {T} is replaced inside ALIQ_{T}_QUANT too, giving ALIQ_PIS_QUANT or
			// ALIQ_COFINS_QUANT.
			apuracao.put(grupo[0] + "03", "ITENS.CST_{T} IN (" + grupo[1] + ") AND ITENS.ALIQ_{T}_QUANT > 0");
			apuracao.put(grupo[0] + "06", "ITENS.CST_{T} IN (" + grupo[2] + ")");
		}
	}

	public static synchronized ApuracaoCredito7003V1 getInstance() {
		if (instancia == null) {
			instancia = new ApuracaoCredito7003V1();
		}
		return instancia;
	}

	/** Os códigos apurados e a definição de cada um. */
	public Map<String, Object> getApuracao() {
		return apuracao;
	}

	/** SQL que seleciona os ids dos itens que entram no código para "PIS" ou "COFINS". */
	public String getSelectIdItens(String codigo, String pisCofins, IPersistencia persistencia) {
		boolean pis = "PIS".equals(pisCofins);
		// For example, code "201" for COFINS gives ITENS.CST_COFINS IN ('51', '53', '55', '56')
		// AND ITENS.ALIQ_COFINS = 7.6000. Any other pisCofins value counts as COFINS.
		String condicao = ((String) apuracao.get(codigo)).replace("{T}", pis ? "PIS" : "COFINS").replace("{B}", pis ? "1.6500" : "7.6000");
		return "SELECT ITENS.ID, ITENS.REG FROM ITENS WHERE " + condicao;
	}
}
