package br.gov.tordetra.sped.piscofinspva.validador.regras.global.apuracao.contribuicao;

import br.gov.tordetra.vepxml.persistencia.IPersistencia;

import java.util.Map;

/** Apuração das contribuições (M200/M600) da estrutura 7003, por código. */
public class ApuracaoContribuicao7003V1 {

	private static ApuracaoContribuicao7003V1 instancia;

	private ApuracaoContribuicao7003V1() {
	}

	public static synchronized ApuracaoContribuicao7003V1 getInstance() {
		if (instancia == null) {
			instancia = new ApuracaoContribuicao7003V1();
		}
		return instancia;
	}

	/** Os códigos apurados e a definição de cada um. */
	public Map<String, Object> getApuracao() {
		throw new UnsupportedOperationException("TODO");
	}

	/** SQL que seleciona os ids dos itens que entram no código para "PIS" ou "COFINS". */
	public String getSelectIdItens(String codigo, String pisCofins, IPersistencia persistencia) {
		throw new UnsupportedOperationException("TODO");
	}
}
