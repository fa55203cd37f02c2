/*
 * Tracks the register 1400 being shown and keeps its COD_ITEM_IPM lookup enabled only while an
 * item data source has content. Navigation stores the newly shown register in the session under
 * the key Reg1400Painel, and closing the register clears that entry. Every field change in the
 * register counts the items of the data source registered as COD_ITEM_IPM_0200_V2 and sets the
 * enabled state of the COD_ITEM_IPM component on the same panel. The other callbacks are empty,
 * and the observer always reports itself active.
 */
package br.gov.tordetra.sped.fiscalpva.edicao.escrituracao.observador;

import br.gov.tordetra.sped.fiscalpva.edicao.util.DataSourceCodItemIpm0200ETabelaCodItemIPM;
import br.gov.tordetra.vepxml.edicao.component.JEditColecaoTabularComBotaoPesquisar;
import br.gov.tordetra.vepxml.edicao.controller.observador.xml.IObservadorRegistro;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import com.google.inject.Inject;

import java.util.Map;

import serpro.ppgd.gui.xbeans.JEditCampo;

/**
 * 
 * Observador do registro 1400 que habilita ou desabilita o campo COD_ITEM_IPM
 * conforme o datasource de itens possua ou não itens.
 *
 */
public class ObservadorRegistro1400 implements IObservadorRegistro {

	/**
	 * These fields are injected, not constructed, so they are null unless the instance comes from
	 * the injector. The subclass also uses fabricaObjetos.
	 */
	@Inject
	protected SessaoVep sessao;	
	@Inject
	protected FabricaObjetosVep fabricaObjetos;

	
	public void notificarNavegacaoRegistro(Registro registroNovo, Registro registroAntigo) {
		sessao.putObjetoNaSessao("Reg1400Painel", registroNovo);
	}

	public void notificarFechamentoDoRegistro(Registro ultimoRegistroExibido) {
		sessao.putObjetoNaSessao("Reg1400Painel", null);
	}
	
	
	/**
	 * Habilita o campo COD_ITEM_IPM quando o datasource possuir ao menos um item;
	 * caso contrário, desabilita o campo.
	 */
	@Override
	public void notificarAlteracaoCampoRegistro(JEditCampo campo, String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {
		PainelRegistro painel = PainelRegistro.obterPainelAPartirDoComponente(campo);
		JEditColecaoTabularComBotaoPesquisar codItemIpm = (JEditColecaoTabularComBotaoPesquisar) painel.obterCampoDaTela("COD_ITEM_IPM");

		DataSourceCodItemIpm0200ETabelaCodItemIPM datasource = (DataSourceCodItemIpm0200ETabelaCodItemIPM) fabricaObjetos.getInstanciaPorId("COD_ITEM_IPM_0200_V2");

		// The count starts at zero, so a failed count falls to the else branch. When getQtdeItens
		// throws, the trace is printed and COD_ITEM_IPM ends up disabled.
		long qtd = 0;
		try {
			qtd = datasource.getQtdeItens();
		} catch (ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
		}
		if (qtd > 0) {
			codItemIpm.setEnabled(true);
		} else {
			codItemIpm.setEnabled(false);
		}
	}

	@Override
	public void notificarAlteracaoCampoRegistro(String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {
	}

	@Override
	public void notificarPreAlteracao(Registro registroAlterado) {
	}

	@Override
	public void notificarAlteracaoRegistro(Registro registroAlterado) {
	}

	@Override
	public void notificarPreInclusaoRegistro(Registro registroNovo) {
	}

	@Override
	public void notificarInclusaoRegistro(Registro registroNovo) {
	}

	@Override
	public void notificarPreExclusaoRegistro(Registro registroExcluir) {
	}

	@Override
	public void notificarExclusaoRegistro(Registro registroExcluido) {
	}

	@Override
	public void parametrizar(Map<String, Object> parametros) {
	}

	@Override
	public boolean isAtivo() {
		return true;
	}

	/**
	 * The argument is ignored, so this observer cannot be switched off through this method.
	 */
	@Override
	public void setAtivo(boolean ativo) {
	}

}
