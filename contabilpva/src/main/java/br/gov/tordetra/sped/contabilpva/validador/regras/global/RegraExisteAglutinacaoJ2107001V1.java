/*
 * Keeps the parent's validarRegistro loop but swaps in the 7001 V1 query. Each returned row is
 * reported as an error instead of a warning, with the same message id and COD_AGL field as the
 * parent.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

public class RegraExisteAglutinacaoJ2107001V1 extends RegraExisteAglutinacaoJ210 {
	@Override
	protected String getQuery(){
		return EnumQueries.REGRA_EXISTE_AGLUTINACAO_J210_7001_V1.toString();
	}
	
	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_EXISTE_AGLUTINACAO_J210.name();
		Campo campo = registro.getCampo("COD_AGL");
		// getErro instead of the parent's getAdvertencia is the only change in this method.
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}
}
