/*
 * When the panel shows another record, this class runs every read observer that the descriptor
 * declares for that record's metadata under UtilEdicao.OUTROS_OBSERVADORES_LEITURA, passing the
 * record to each one. Only the navigation event that carries the panel is overridden; every other
 * event keeps the ignoring default of ObservadorRegistroAbstrato.
 */
package br.gov.tordetra.vepxml.edicao.controller.observador;

import br.gov.tordetra.vepxml.edicao.view.util.UtilEdicao;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.observador.IObservadorLeituraRegistro;
import com.google.inject.Inject;

import br.gov.tordetra.vepxml.edicao.view.painel.PainelRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;

/** Chama os observadores de leitura declarados no descritor quando um registro passa a ser exibido. */
public class ObservadorRegistroInvocaObservadoresLeituraRegistro extends ObservadorRegistroAbstrato {

	@Inject
	protected FabricaObjetosVep fabricaObjetos;

	public ObservadorRegistroInvocaObservadoresLeituraRegistro() {
	}

	@Override
	public void notificarNavegacaoRegistro(PainelRegistro painel, Registro registroNovo, Registro registroAntigo) {
		// A null new record means nothing is shown, so no read observer runs.
		if (registroNovo == null) {
			return;
		}
		// Each declared object is cast to IObservadorLeituraRegistro, so a declared class that
		// does not implement it fails with ClassCastException.
		for (Object observador : UtilEdicao.getObjetosDeclarados(registroNovo.getMetadadosRegistro(),
				UtilEdicao.OUTROS_OBSERVADORES_LEITURA, fabricaObjetos)) {
			((IObservadorLeituraRegistro) observador).registroLido(registroNovo);
		}
	}
}
