package br.gov.tordetra.vepxml.edicao.controller.observador;

import br.gov.tordetra.vepxml.edicao.view.util.UtilEdicao;
import com.google.inject.Inject;

import br.gov.tordetra.vepxml.edicao.view.painel.PainelRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;

/** Grava na sessão, pelos gravadores do descritor, os dados do registro exibido ou salvo. */
public class ObservadorRegistroInvocaGravadoresSessao extends ObservadorRegistroAbstrato {

	@Inject
	protected FabricaObjetosVep fabricaObjetos;

	public ObservadorRegistroInvocaGravadoresSessao() {
	}

	@Override
	public void notificarNavegacaoRegistro(PainelRegistro painel, Registro registroNovo, Registro registroAntigo) {
		// Navigating to an unsaved record writes nothing. Such a record reaches the session
		// through field changes instead.
		if (registroNovo != null && registroNovo.isPersistido()) {
			UtilEdicao.invocarGravadoresSessaoDoRegistro(registroNovo, fabricaObjetos);
		}
	}

	@Override
	public void notificarAlteracaoRegistro(Registro registroAlterado) {
		// After a save, the record is always written to the session, with no null check.
		UtilEdicao.invocarGravadoresSessaoDoRegistro(registroAlterado, fabricaObjetos);
	}

	/** Um campo mudou: o registro ainda não gravado (o de um formulário de criação) vai assim à sessão. */
	@Override
	public void notificarAlteracaoCampoRegistro(String idCampo, String valorNovo, String valorAntigo, Registro registro) {
		// Only unsaved records are written on field changes. Saved ones go to the session on
		// navigation, alteration and inclusion.
		if (registro != null && !registro.isPersistido()) {
			UtilEdicao.invocarGravadoresSessaoDoRegistro(registro, fabricaObjetos);
		}
	}

	@Override
	public void notificarInclusaoRegistro(Registro registroNovo) {
		UtilEdicao.invocarGravadoresSessaoDoRegistro(registroNovo, fabricaObjetos);
	}
}
