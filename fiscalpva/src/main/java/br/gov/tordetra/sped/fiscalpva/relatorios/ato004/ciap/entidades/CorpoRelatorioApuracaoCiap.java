package br.gov.tordetra.sped.fiscalpva.relatorios.ato004.ciap.entidades;

import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.registroapuracao.entidades.CorpoRelatorioApuracaoICMS;

import java.math.BigDecimal;

/**
 * Uma linha do corpo do relatório de apuração do CIAP: a descrição, o valor e a data da apuração.
 */
public class CorpoRelatorioApuracaoCiap extends CorpoRelatorioApuracaoICMS {

	/**
	 * Adds no state or behaviour: the three values go to CorpoRelatorioApuracaoICMS unchanged.
	 */
	public CorpoRelatorioApuracaoCiap(String descricao, BigDecimal valor, String dataApuracao) {
		super(descricao, valor, dataApuracao);
	}
}
