/*
 * Field observer that acts when the watched field changes from one non-empty value to another. It
 * refreshes the edit's option list from the valid values of the record's IND_ESC_CONS field. If
 * that field reads "N", it asks the user to confirm deleting block K. On confirmation it removes
 * the first K001 record and all K990 records through the injected persistence. On refusal it
 * resets IND_ESC_CONS and the edit to "S". Persistence failures go to the shared exception
 * handler.
 */
package br.gov.tordetra.sped.contabil.pva.edicao.observadores;

import br.gov.tordetra.comum.nucleo.interacaousuario.InteracaoUsuario;
import br.gov.tordetra.ppgd.gui.swixml.componentes.JEditColecaoTabularSwixml;
import br.gov.tordetra.sped.contabilpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.vepxml.edicao.controller.observador.ObservadorCampoAbstrato;
import br.gov.tordetra.vepxml.edicao.model.datasource.TableModelVepValoresValidos;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import serpro.ppgd.gui.xbeans.JEditCampo;

public class ObsCriaBlocoK extends ObservadorCampoAbstrato {

	@Inject
	protected IPersistencia persistencia;

	@Inject
	protected DescritorEscrituracao descritor;

	public void parametrizar(Map<String, Object> parametros) {
	}

	/**
	 * Selects the first K001 record using an empty filter list and removes it only if one exists.
	 * Then it removes every K990 record regardless.
	 */
	private void apagarBloco() throws ExcecaoAcessoPersistencia {
		Registro reg = this.persistencia.getRegistroDAO().selecionarPrimeiroRegistro(
				descritor.getMetadadosRegistro("K001"),
				new ArrayList<>());
		if(null != reg) {
			persistencia.getRegistroDAO().remover(reg);
		}
		persistencia.getRegistroDAO().removerTodos(descritor.getMetadadosRegistro("K990"));
	}

	public void notificarAlteracao(String nomeCampo, String novoValorCampo,
			String antigoValorCampo, Registro registro) {
	}

	public void notificarAlteracao(JEditCampo campo, String nomeCampo, String novoValorCampo,
			String antigoValorCampo, Registro registro) {
		// Only a real change between two non-empty values acts. A first fill or a clearing does
		// nothing.
		if (!Campo.verificaVazio(novoValorCampo) && !Campo.verificaVazio(antigoValorCampo) &&
				!novoValorCampo.equals(antigoValorCampo)) {
			Campo campoIndEscCons = registro.getCampo("IND_ESC_CONS");
			// A missing IND_ESC_CONS field counts as "", which never equals "N", so no deletion is
			// offered and the option list below becomes empty.
			String indEscCons = campoIndEscCons == null ? "" : campoIndEscCons.getValor();
			
			// The observed edit is treated as a tabular collection edit. Any other edit type
			// throws ClassCastException here.
			JEditColecaoTabularSwixml combo = (JEditColecaoTabularSwixml) (Object) campo;
			Map<String, String> mapaValores = campoIndEscCons == null ? 
					new HashMap<String, String>() : 
					campoIndEscCons.getMetadadosCampo().getMetadadosValorValido().getValorDescricao();
			combo.setTableModelOpcoes(new TableModelVepValoresValidos(mapaValores));
			try {
				if (indEscCons.equals("N")) {
					if (InteracaoUsuario.getSingleton().solicitarConfirmacao("Todos os registros do bloco K ser\u00e3o apagados!\n                      Confirma?" )) {
						apagarBloco();
					} else {
						if (null != campoIndEscCons) {
							campoIndEscCons.setValor("S");
						}
						campo.getInformacao().setConteudo("S");
					}
				}
			} catch (ExcecaoAcessoPersistencia e) {
				TratadorExcecao.getSingleton().tratarExcecao(e);
			}
		}
	}

}
