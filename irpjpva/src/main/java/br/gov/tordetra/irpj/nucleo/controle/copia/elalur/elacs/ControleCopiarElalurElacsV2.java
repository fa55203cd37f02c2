/*
 * Keeps the base class's copy behaviour for descriptor module versions 5 to 12. The one change is
 * that the Part B M010 accounts are read with a different named query.
 */
package br.gov.tordetra.irpj.nucleo.controle.copia.elalur.elacs;

import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;

@VersaoModuloQueUtilizaServico(idModulo = "MODULO_DESCRITOR_ESCRITURACAO", versaoInicial = 5, versaoFinal = 12)
@VersaoServico(interfaceServico = IControleCopiarElalurElacs.class, versao = 1)
public class ControleCopiarElalurElacsV2 extends ControleCopiarElalurElacs {

	@Override
	protected String getQueryObterM010() {
		return EnumQueries.OBTER_PARTEB_M010_5001V1.name();
	}

}
