package br.gov.tordetra.sped.piscofinspva.validador.regras.global.apuracao.contribuicao;

import br.gov.tordetra.vepxml.persistencia.IPersistencia;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Apuração das contribuições (M200/M600) da estrutura 7003, por código de contribuição social
 * apurada (M210/M610): cada código reúne os itens da tabela ITENS (CriacaoTabelaItensPisCofins)
 * pelo CST e pela alíquota do tributo. Alíquotas básicas: 1,65/7,6 (não cumulativa) e 0,65/3
 * (cumulativa).
 */
public class ApuracaoContribuicao7003V1 {

	private static ApuracaoContribuicao7003V1 instancia;

	/** Código e condição sobre os itens; {T} é o tributo (PIS ou COFINS), {B} e {C} as alíquotas básicas não cumulativa e cumulativa. */
	private final Map<String, Object> apuracao = new LinkedHashMap<String, Object>();

	private ApuracaoContribuicao7003V1() {
		// A CST of 01 at the non-cumulative basic rate, e.g. for PIS: ITENS.CST_PIS = '01' AND
		// ITENS.ALIQ_PIS = 1.6500.
		apuracao.put("01", "ITENS.CST_{T} = '01' AND ITENS.ALIQ_{T} = {B}");
		// Code 02 also takes CST 01 items whose rate is neither basic rate. Codes 01, 02 and 51
		// therefore split CST 01 without overlap. An item with a NULL rate falls in none of them.
		apuracao.put("02", "(ITENS.CST_{T} = '02' OR (ITENS.CST_{T} = '01' AND ITENS.ALIQ_{T} NOT IN ({B}, {C})))");
		apuracao.put("03", "ITENS.CST_{T} = '03'");
		apuracao.put("31", "ITENS.CST_{T} = '05'");
		apuracao.put("51", "ITENS.CST_{T} = '01' AND ITENS.ALIQ_{T} = {C}");
	}

	/**
	 * Lazy singleton. Synchronized so that concurrent first calls build a single map.
	 */
	public static synchronized ApuracaoContribuicao7003V1 getInstance() {
		if (instancia == null) {
			instancia = new ApuracaoContribuicao7003V1();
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
		// Any value other than "PIS" is treated as COFINS. A code not in the map makes get return
		// null, and replace then throws NullPointerException. The rates are written with four
		// decimals, like the DECIMAL(20,4) columns of ITENS.
		String condicao = ((String) apuracao.get(codigo)).replace("{T}", pis ? "PIS" : "COFINS").replace("{B}", pis ? "1.6500" : "7.6000")
				.replace("{C}", pis ? "0.6500" : "3.0000");
		return "SELECT ITENS.ID, ITENS.REG FROM ITENS WHERE " + condicao;
	}
}
