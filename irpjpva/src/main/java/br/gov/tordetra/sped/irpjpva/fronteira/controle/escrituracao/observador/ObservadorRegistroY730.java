/*
 * Reacts to a change in the record field named DESTINATARIO when the new value is not null and
 * differs from the old one. It reduces the field's text to uppercase letters and digits. It writes
 * the result back to both the screen component and the record, then saves the record if it is
 * already persisted. NumberFormatException and persistence errors go to the injected exception
 * handler.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.observador;

import br.gov.tordetra.ppgd.gui.swixml.componentes.JEditColecaoTabularSwixml;
import br.gov.tordetra.vepxml.edicao.controller.observador.ObservadorRegistroAbstrato;
import br.gov.tordetra.vepxml.edicao.tratamentoexcecao.ITratadorExcecao;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import com.google.inject.Inject;

import serpro.ppgd.gui.xbeans.JEditCampo;

public class ObservadorRegistroY730 extends ObservadorRegistroAbstrato {
	@Inject protected ITratadorExcecao tratadorExcecao;
	@Inject protected IPersistencia persistencia;


	private static final String CPF_CNPJ = "DESTINATARIO";


	@Override
	public void notificarAlteracaoCampoRegistro(JEditCampo campo, String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {

		// A null new value, or one equal to the old value, stops here; changing "12.3" to "12.3"
		// does nothing.
		if((novoValorCampo==null) || ((novoValorCampo!=null) && novoValorCampo.equals(antigoValorCampo))) {
			return;
		}

		PainelRegistro painel = PainelRegistro.obterPainelAPartirDoComponente(campo);

		JEditColecaoTabularSwixml comboQualif = (JEditColecaoTabularSwixml)painel.obterCampoDaTela("QUALIF");


		try {
			if(nomeCampo.equals(CPF_CNPJ)) {
				JEditCampo editIdentCpfCnpj = (JEditCampo)painel.obterCampoDaTela(CPF_CNPJ);

				String identCpfCnpj = editIdentCpfCnpj.getInformacao().asString();
				// Uppercasing runs before the filter, so lowercase letters survive it; for
				// example, "ab-12.3/4" becomes "AB1234".
				identCpfCnpj = identCpfCnpj.toUpperCase().replaceAll("[^0-9A-Z]", "");

				editIdentCpfCnpj.getInformacao().setConteudo(identCpfCnpj);

				registro.getCampo(CPF_CNPJ).setValor(identCpfCnpj);

				// Only records already stored go through the DAO; an unsaved record keeps the
				// normalized value only in memory.
				if(registro.isPersistido()) {
					persistencia.getRegistroDAO().atualizar(registro);
				}
			}

		}
		catch(NumberFormatException | ExcecaoAcessoPersistencia e) {
			tratadorExcecao.tratarExcecao(e);
		}

	}

}
