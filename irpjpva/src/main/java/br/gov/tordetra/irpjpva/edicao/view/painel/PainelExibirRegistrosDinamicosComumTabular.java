/*
 * Shows records of one dynamic register type in a table and lets the user narrow or reload them
 * through a search-by-field panel. Both the search and reload actions read the persistence and
 * parent id from the table's current dynamic model, then build a fresh model and install it on the
 * table. Only the filter differs: search joins the user's filter with the panel's
 * filtroDosRegistrosExibidos, and reload uses filtroDosRegistrosExibidos alone. The table and the
 * search panel are created lazily, once, in their getters.
 */
package br.gov.tordetra.irpjpva.edicao.view.painel;

import br.gov.tordetra.irpjpva.edicao.view.tabela.JTabelaRegistroDinamicoComumOuLancamento;
import br.gov.tordetra.irpjpva.edicao.view.tabela.TableModelRegistroDinamico;
import br.gov.tordetra.vepxml.edicao.tratamentoexcecao.ITratadorExcecao;
import br.gov.tordetra.vepxml.edicao.view.painel.modoabas.PainelExibirRegistrosTabular;
import br.gov.tordetra.vepxml.edicao.view.pesquisa.PainelPesquisarPorCampo;
import br.gov.tordetra.vepxml.edicao.view.tabela.JTabelaRegistro;
import br.gov.tordetra.vepxml.edicao.view.tabela.TableModelRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;

import com.google.inject.Inject;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Map;

public class PainelExibirRegistrosDinamicosComumTabular extends
		PainelExibirRegistrosTabular {	
	
	
	private static final long serialVersionUID = -8018209926284804548L;
	@Inject
	private SessaoVep sessao;
	

	public PainelExibirRegistrosDinamicosComumTabular(
			MetadadosRegistro metadadosRegistro, TableModelRegistro tableModel,
			FabricaObjetosVep fabricaObjetos, boolean modoEdicao,
			boolean exibirPainelBotoes, Map<String, String> propriedades) {
		super(metadadosRegistro, tableModel, fabricaObjetos, modoEdicao,
				exibirPainelBotoes, propriedades);
	}	
	
	/**
	 * Builds the table on first call only. Its acao is forwarded to this panel's
	 * linha2ClicksOuEnter. The same instance is returned afterwards.
	 */
	public JTabelaRegistro getTabelaRegistros() {
		if (tabelaRegistros == null) {
			tabelaRegistros = new JTabelaRegistroDinamicoComumOuLancamento(metadadosRegistro,
					tratadorExcecao, scrpaneTabela) {
				private static final long serialVersionUID = 1L;
				public void acao() {
					linha2ClicksOuEnter();
				}
			};
			// Runs only when the table is first created, so attributes are injected once per
			// table.
			fabricaObjetos.injetarAtributosDoObjeto(tabelaRegistros);
		}
		return  tabelaRegistros;
	}
	
	/**
	 * The table field is read directly here, so getTabelaRegistros must already have run. Failures
	 * in reading or persistence go to the ITratadorExcecao obtained from the factory rather than
	 * propagating.
	 */
	protected void btnPesquisarClick() {
		try {
			List<FiltroCampoValorComparador> filtroDoUsuario = getPainelPesquisarPorCampo()
					.getFiltroAPartirDosDadosInformados();
			// The current model must be a TableModelRegistroDinamico, or the cast throws
			// ClassCastException.
			TableModelRegistroDinamico model = (TableModelRegistroDinamico)tabelaRegistros.getModel();
			
			// A null filter from the search panel leaves the table and its model unchanged.
			if (filtroDoUsuario != null) {

				//Preenche o filtroDoUsuario com os filtros da tabela pai para que possam ser considerados
				//no momento da busca de registros. 
				if(filtroDosRegistrosExibidos != null){
					for (FiltroCampoValorComparador parametro : filtroDosRegistrosExibidos) {
						// Adds to the list returned by the search panel itself, rather than to a
						// copy.
						filtroDoUsuario.add(parametro); 
					}					
				}	
				// Keeps the current model's persistence and parent id, so the search stays within
				// the same parent record.
				TableModelRegistroDinamico tableModelRegistro = 
					TableModelRegistroDinamico.getNovaInstancia(model.getPersistenciaEscrituracao(), 
							metadadosRegistro, model.getIdRegistroPai(), filtroDoUsuario, fabricaObjetos);
				
				getTabelaRegistros().setModel(tableModelRegistro);					
				
			}
		} catch (ExcecaoRegistroCorrompido e) {
			((ITratadorExcecao) fabricaObjetos
					.getInstancia(ITratadorExcecao.class)).tratarExcecao(e);
		} catch (ExcecaoAcessoPersistencia e) {
			((ITratadorExcecao) fabricaObjetos
					.getInstancia(ITratadorExcecao.class)).tratarExcecao(e);
		}
	}
	
	/**
	 * Discards any user filter. The reloaded model is restricted only by
	 * filtroDosRegistrosExibidos, which may be null.
	 */
	public void btnRecarregarClick() {
		try {
			TableModelRegistroDinamico model = (TableModelRegistroDinamico)tabelaRegistros.getModel();

			TableModelRegistroDinamico tableModelRegistro = 
				TableModelRegistroDinamico.getNovaInstancia(model.getPersistenciaEscrituracao(), 
					metadadosRegistro, model.getIdRegistroPai(), filtroDosRegistrosExibidos, fabricaObjetos);
			
			getTabelaRegistros().setModel(tableModelRegistro);	
			
		} catch (ExcecaoRegistroCorrompido e) {
			((ITratadorExcecao) fabricaObjetos
					.getInstancia(ITratadorExcecao.class)).tratarExcecao(e);
		} catch (ExcecaoAcessoPersistencia e) {
			((ITratadorExcecao) fabricaObjetos
					.getInstancia(ITratadorExcecao.class)).tratarExcecao(e);
		}
	}

	
	public PainelPesquisarPorCampo getPainelPesquisarPorCampo() {
		if (painelPesquisarPorCampo == null) {
			painelPesquisarPorCampo = new PainelPesquisarPorCampo(metadadosRegistro,
					fabricaObjetos,persistencia);
			painelPesquisarPorCampo.setName("painelPesquisarPorCampo");
			// Listeners are attached only when the panel is created, so each button triggers its
			// handler once per click.
			painelPesquisarPorCampo.getBotaoPesquisar().addActionListener(new ActionListener() {

				@Override
			    public void actionPerformed(final ActionEvent e) {
					btnPesquisarClick();
			    }
			});
			painelPesquisarPorCampo.getBotaoRecarregar().addActionListener(new ActionListener() {
				@Override
			    public void actionPerformed(final ActionEvent e) {
					btnRecarregarClick();
			    }
			});
		}
		return painelPesquisarPorCampo;
	}


}
