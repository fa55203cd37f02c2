/*
 * On inclusion of an X450 record, reloads the dynamic table for the X451 register for the entity
 * of the imported file open in the editor, then refreshes the record display. Any exception from
 * the reload goes to the application's exception handler, and the refresh still runs afterwards.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.observador;

import br.gov.tordetra.sped.irpjpva.fronteira.controle.ControleFronteira;
import br.gov.tordetra.sped.irpjpva.fronteira.paineis.editorarquivoimportado.PainelEditorEscrituracao;
import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.irpjpva.nucleo.controle.escrituracao.ControleEscrituracao;
import br.gov.tordetra.vepxml.edicao.controller.observador.ObservadorRegistroAbstrato;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelEditarDadosComCabecalho;
import br.gov.tordetra.vepxml.edicao.view.painel.modoabas.PainelExibirRegistrosModoAbas;
import br.gov.tordetra.vepxml.edicao.view.painel.modoabas.PainelExibirRegistrosTabular;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;

import com.google.inject.Inject;

import java.util.ArrayList;

public class ObservadorRegistroX450 extends ObservadorRegistroAbstrato {

	@Inject
	private SessaoVep sessao;

	@Inject
	protected IPersistencia persistencia;

	@Inject
	protected DescritorEscrituracao descritor;

	@Inject
	private FabricaObjetosVep fabricaObjetos;

	@Override
	public void notificarInclusaoRegistro(Registro registroNovo) {
		try {
			ControleEscrituracao.getSingleton().carregarTabelaDinamica(descritor.getMetadadosRegistro("X451"),
					ControleFronteira.getSingleton().getEditorEscrituracaoAberto().getEntidadeDeArquivoImportado(),
					persistencia, sessao, fabricaObjetos, new ArrayList<>());
		} catch (Exception e) {
			TratadorExcecao.getSingleton().tratarExcecao(e);
		}
		exibirFilhos();
	}

	/**
	 * Walks from the editor panel stored in the session to the panel of the navigated record. It
	 * takes the first component of that panel's tabbed view as the tabular record view and calls
	 * linhaSelecionada on its table, so the view handles the current row again. The casts require
	 * exactly this panel layout; any other layout ends in a ClassCastException.
	 */
	private void exibirFilhos() {
		PainelEditorEscrituracao painelEditorEscrituracao = (PainelEditorEscrituracao) sessao.getObjetoNaSessao(PainelEditorEscrituracao.class);
		PainelEditarDadosComCabecalho painelEditarDadosComCabecalho = painelEditorEscrituracao.getControleEditarEscrituracao().getPainelDoRegistroNavegado();
		PainelExibirRegistrosModoAbas painelExibirRegistrosModoAbas = (PainelExibirRegistrosModoAbas) painelEditarDadosComCabecalho.getPnlRegistro();
		PainelExibirRegistrosTabular painelExibirRegistrosTabular = (PainelExibirRegistrosTabular) painelExibirRegistrosModoAbas.getComponent(0);
		painelExibirRegistrosTabular.getTabelaRegistros().linhaSelecionada();
	}

}
