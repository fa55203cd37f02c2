/*
 * Normalizes the IDENT_CPF_CNPJ field whenever it changes. It uppercases the text and strips it to
 * letters and digits, then writes it to both the screen and the record. If the record is already
 * persisted, it saves it and refreshes the signer table. Persistence or table errors go to the
 * front-end exception handler.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.observador;

import br.gov.tordetra.sped.irpjpva.fronteira.menu.editorescrituracao.acoes.ActionAtualizarTabelaAssinantes;
import br.gov.tordetra.sped.irpjpva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.vepxml.edicao.controller.observador.ObservadorRegistroAbstrato;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import com.google.inject.Inject;

import serpro.ppgd.gui.xbeans.JEditCampo;

public class ObservadorRegistro0930 extends ObservadorRegistroAbstrato {

	@Inject
	protected IPersistencia persistencia;

	@Inject
	protected FabricaObjetosVep fabricaObjetos;

	private static final String IDENT_CPF_CNPJ = "IDENT_CPF_CNPJ";

	@Override
	public void notificarAlteracaoCampoRegistro(JEditCampo campo, String nomeCampoAlterado, String novoValorCampo, String antigoValorCampo, Registro registro) {

		if (nomeCampoAlterado.equals(IDENT_CPF_CNPJ)) {

			PainelRegistro painel = PainelRegistro.obterPainelAPartirDoComponente(campo);
			JEditCampo editIdentCpfCnpj = painel.obterCampoDaTela(IDENT_CPF_CNPJ);

			String identCpfCnpj = editIdentCpfCnpj.getInformacao().asString();
			// E.g. "123.456.789-0a" becomes "1234567890A".
			identCpfCnpj = identCpfCnpj.toUpperCase().replaceAll("[^0-9A-Z]", "");
			editIdentCpfCnpj.getInformacao().setConteudo(identCpfCnpj);
			// Screen and record are set to the same cleaned value so they do not diverge.
			registro.getCampo(IDENT_CPF_CNPJ).setValor(identCpfCnpj);

			try {
				// A record not yet persisted is only changed in memory and the table is not
				// refreshed.
				if (registro.isPersistido()) {
					persistencia.getRegistroDAO().atualizar(registro);

					ActionAtualizarTabelaAssinantes action = new ActionAtualizarTabelaAssinantes();
					// The action is built with new, so its injected fields are filled by the
					// factory before use.
					fabricaObjetos.injetarAtributosDoObjeto(action);
					action.atualizarTabelaAssinantesSemValidar(registro);
				}
			} catch (ExcecaoAcessoPersistencia | ExcecaoLeituraTabelaExterna e) {
				// Both failure types stop here and are not rethrown to the editor.
				TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
			}
		}
	}
}
