/*
 * Handles the 0000 screen without any W-record logic. Only field changes have an effect: they
 * enable or disable SIT_ESPECIAL from the record's value and reload its options from
 * TabelaSituacao when that field changes. The navigation, pre-save and save callbacks do nothing.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.observador;

import br.gov.tordetra.ppgd.gui.model.colecaotabular.ITableModelColecaoTabular;
import br.gov.tordetra.sped.irpjpva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.irpjpva.fronteira.util.UtilObservador;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas.TabelaSituacao;
import br.gov.tordetra.vepxml.edicao.component.JEditColecaoTabularComBotaoPesquisar;
import br.gov.tordetra.vepxml.edicao.controller.observador.ObservadorRegistroAbstrato;
import br.gov.tordetra.vepxml.edicao.model.datasource.TableModelVepValoresValidos;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import serpro.ppgd.gui.xbeans.JEditCampo;

public class ObservadorRegistro0000SemW extends ObservadorRegistroAbstrato {
	
	/**
	 * Name used both for the record field and for the screen component.
	 */
	private static final String SIT_ESPECIAL = "SIT_ESPECIAL";

	/**
	 * Called for every field change; the enable step runs each time, and the option reload runs
	 * only when SIT_ESPECIAL itself changed.
	 */
	@Override
	public void notificarAlteracaoCampoRegistro(JEditCampo campo, String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {
		
		PainelRegistro painel0000 = PainelRegistro.obterPainelAPartirDoComponente(campo);		
		// Value "0" disables the field; anything else, null included, enables it.
		if("0".equals(registro.getCampo(SIT_ESPECIAL).getValor())) {
			UtilObservador.habilitaCampo(painel0000.obterCampoDaTela(SIT_ESPECIAL), false);
		}else {
			UtilObservador.habilitaCampo(painel0000.obterCampoDaTela(SIT_ESPECIAL), true);
			if(SIT_ESPECIAL.equals(nomeCampo)) {
				
				JEditColecaoTabularComBotaoPesquisar sitEspecialComboBox = (JEditColecaoTabularComBotaoPesquisar) painel0000.obterCampoDaTela(SIT_ESPECIAL);				
				try {
					// Code "0" is left out of the options. On a persistence or table-read failure
					// the handler reports it and the combo keeps its previous options.
					ITableModelColecaoTabular tableModelSitEsp = new TableModelVepValoresValidos(getHashMapValoresValidos(TabelaSituacao.getSingleton().getListaItens()));
					sitEspecialComboBox.setTableModelOpcoes(tableModelSitEsp);
				}catch (ExcecaoAcessoPersistencia eap) {
					TratadorExcecaoFronteira.getSingleton().tratarExcecao(eap);
				} catch (ExcecaoLeituraTabelaExterna elte) {
					TratadorExcecaoFronteira.getSingleton().tratarExcecao(elte);
				}
			}
		}
	}
	
	/**
	 * Maps each code to its description, skipping "0": codes "0" and "3" give a map holding only
	 * "3". A repeated code keeps its last description.
	 */
	private HashMap<String, String> getHashMapValoresValidos(List<IItemDataSourceComValidade> valores) {
		HashMap<String, String> hashMapValoresValidos = new HashMap<String, String>();
		Iterator<IItemDataSourceComValidade> iter = valores.iterator();
		while (iter.hasNext()) {
			IItemDataSourceComValidade item = iter.next();
			if(item.getCodigo().equals("0")) {
				continue;
			}else {
				hashMapValoresValidos.put(item.getCodigo(), item.getDescricao());
			}
		}
		return hashMapValoresValidos;
	}
	
	/**
	 * Empty overrides: navigation, pre-save and save of 0000 trigger no extra work in this
	 * observer.
	 */
	@Override
	public void notificarNavegacaoRegistro(PainelRegistro painel, Registro registroNovo, Registro registroAntigo) {
	}
	
	@Override
	public void notificarPreAlteracao(Registro registroAlterado) {
	}
	
	@Override
	public void notificarAlteracaoRegistro(Registro registroAlterado) {
	}
	
}
