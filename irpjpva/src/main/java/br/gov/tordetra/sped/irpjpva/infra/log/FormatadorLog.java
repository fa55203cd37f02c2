/*
 * Supplies the product version to the shared log formatter base class by delegating to
 * VersaoAplicativo.
 */
package br.gov.tordetra.sped.irpjpva.infra.log;

import br.gov.tordetra.comum.infra.log.FormatadorLogAbstrato;
import br.gov.tordetra.sped.irpjpva.infra.versao.VersaoAplicativo;

/**
 * FormatadorLog.
 */
public class FormatadorLog extends FormatadorLogAbstrato {

	@Override
	protected String getVersaoProduto() {
		return VersaoAplicativo.getVersaoProduto();
	}

}
