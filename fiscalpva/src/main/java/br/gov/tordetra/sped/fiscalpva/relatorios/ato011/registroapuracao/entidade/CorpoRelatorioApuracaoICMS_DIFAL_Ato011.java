package br.gov.tordetra.sped.fiscalpva.relatorios.ato011.registroapuracao.entidade;

import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.registroapuracao.entidades.CorpoRelatorioApuracaoICMS;

import java.math.BigDecimal;

/**
 * Uma linha do corpo do relatório de apuração do ICMS DIFAL/FCP: a descrição, o valor e a data da apuração.
 */
public class CorpoRelatorioApuracaoICMS_DIFAL_Ato011 extends CorpoRelatorioApuracaoICMS {

	/**
	 * Adds no state or behaviour: the three values go to CorpoRelatorioApuracaoICMS unchanged.
	 */
	public CorpoRelatorioApuracaoICMS_DIFAL_Ato011(String descricao, BigDecimal valor, String dataApuracao) {
		super(descricao, valor, dataApuracao);
	}
}
