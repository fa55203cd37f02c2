/*
 * Reports each row of the initial-balance sum query as either a warning or an error, with the
 * row's SOMA value as the only message parameter.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

import java.util.ArrayList;
import java.util.List;

public class RegraValidacaoSomaSaldoInicial extends RegraValidacaoSaldoAbstrata {
	
	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		
		List<String> parametros = new ArrayList<String>();
		// SOMA must be a column of the query result for each row.
		parametros.add(registro.getCampo("SOMA").getValor());
		
		// isAdvertencia decides from the quarter and FORMA_TRIB_PER. Only the warning branch also
		// writes a 9100 record, and it uses the same parameter list as the inconsistency.
		if (isAdvertencia(registro)) {
			
		    this.insereRegistro9100(registro, null, parametros);
		    
			return FabricaInconsistencia.getSingleton().getAdvertencia(this.getMensagem().name(), registro, null, null, parametros);
		} else {
			return FabricaInconsistencia.getSingleton().getErro(this.getMensagem().name(), registro, null, null, parametros);
		}
	}
	
	@Override
	public String[] getOutrosCamposMsg() {
		return null;//FIXME pegar os campos
	}
	
	@Override
	protected EnumQueries getQuery() {
		return EnumQueries.REGRA_VALIDACAO_SOMA_SALDO_INICIAL;
	}

	@Override
	protected MensagensValidador getMensagem() {
		return MensagensValidador.MSG_VALIDACAO_SOMA_SALDO_INICIAL;
	}

	@Override
	protected String getNomeRegra() {
		return "REGRA_VALIDACAO_SOMA_SALDO_INICIAL";
	}

}
