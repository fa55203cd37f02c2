package br.gov.tordetra.vepxml.validador.validadores.registro;

import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

/** Base das regras globais: executadas sobre a persistência depois de lidos todos os registros. */
public abstract class RegraGlobal extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	/** A inconsistência no campo informado; sem mensagem própria, usa o nome da regra como id da mensagem. */
	public Inconsistencia getInconsistencia(Registro registro, Campo campo) {
		// Public, unlike the protected overloads in the base. A null campo gives an inconsistency
		// tied only to the record.
		return FabricaInconsistencia.getSingleton().getErro(getClass().getSimpleName(), registro, campo, null);
	}
}
