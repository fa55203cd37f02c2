package br.gov.tordetra.sped.fiscalpva.nucleo.util.log;

import br.gov.tordetra.comum.infra.log.FormatadorLogAbstrato;
import br.gov.tordetra.sped.fiscalpva.nucleo.util.VersaoCorrenteAplicativo;

/** O formato comum das linhas de log, com a versão corrente do PVA fiscal. */
public class FormatadorLogSimples extends FormatadorLogAbstrato {

	/**
	 * Every log line carries the version reported by VersaoCorrenteAplicativo.
	 */
	@Override
	protected String getVersaoProduto() {
		return VersaoCorrenteAplicativo.getVersao();
	}
}
