/*
 * Hybrid-register variant of the dynamic tabular panel. It shows the records in a
 * JTabelaRegistroDinamicoHibrido and uses a PainelHibridoPesquisarPorCampo as its search panel.
 * Search and reload both rebuild a TableModelRegistroDinamico from the current model's persistence
 * and parent id, then swap it into the table. Search merges the user's filter with
 * filtroDosRegistrosExibidos, while reload uses only filtroDosRegistrosExibidos.
 */
package br.gov.tordetra.irpjpva.edicao.view.painel;

import br.gov.tordetra.irpjpva.edicao.view.tabela.JTabelaRegistroDinamicoHibrido;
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

public class PainelExibirRegistrosDinamicosHibridosTabular extends
		PainelExibirRegistrosTabular {	
	
	
	private static final long serialVersionUID = -8018209926284804548L;
	@Inject
	private SessaoVep sessao;
	

	public PainelExibirRegistrosDinamicosHibridosTabular(
			MetadadosRegistro metadadosRegistro, TableModelRegistro tableModel,
			FabricaObjetosVep fabricaObjetos, boolean modoEdicao,
			boolean exibirPainelBotoes, Map<String, String> propriedades) {
		super(metadadosRegistro, tableModel, fabricaObjetos, modoEdicao,
				exibirPainelBotoes, propriedades);
	}	
	
	/**
	 * Creates and injects the table only once. Unlike the common variant, it sets this panel as
	 * the table's container on every call, including when the table already exists.
	 */
	public JTabelaRegistro getTabelaRegistros() {
		if (tabelaRegistros == null) {
			tabelaRegistros = new JTabelaRegistroDinamicoHibrido(metadadosRegistro,
					tratadorExcecao, scrpaneTabela) {
				private static final long serialVersionUID = 1L;
				// Forwards the table's acao to this panel's linha2ClicksOuEnter.
				public void acao() {
					linha2ClicksOuEnter();
				}
			};
			fabricaObjetos.injetarAtributosDoObjeto(tabelaRegistros);
		}
		tabelaRegistros.setPainelContainer(this);
		return tabelaRegistros;
	}
	
	/**
	 * Requires the table to exist and hold a TableModelRegistroDinamico, since the field is read
	 * and cast before any check. Persistence and corrupted-record exceptions are passed to the
	 * factory's ITratadorExcecao.
	 */
	protected void btnPesquisarClick() {
		try {
			List<FiltroCampoValorComparador> filtroDoUsuario = getPainelPesquisarPorCampo()
					.getFiltroAPartirDosDadosInformados();
			TableModelRegistroDinamico model = (TableModelRegistroDinamico)tabelaRegistros.getModel();
			
			// When the search panel returns null, no new model is built.
			if (filtroDoUsuario != null) {

				//Preenche o filtroDoUsuario com os filtros da tabela pai para que possam ser considerados
				//no momento da busca de registros. 
				if(filtroDosRegistrosExibidos != null){
					for (FiltroCampoValorComparador parametro : filtroDosRegistrosExibidos) {
						// The parent filters are appended into the list the search panel returned,
						// so that list grows by their count.
						filtroDoUsuario.add(parametro); 
					}					
				}	
				// The parent id comes from the model being replaced, which keeps the new result
				// set under the same parent.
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
	 * Reload drops the user's search criteria. Only filtroDosRegistrosExibidos, possibly null,
	 * restricts the new model.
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
			// The hybrid search panel is stored in the inherited PainelPesquisarPorCampo field.
			// The rest of the class therefore uses it only through that type.
			painelPesquisarPorCampo = new PainelHibridoPesquisarPorCampo(metadadosRegistro,
					fabricaObjetos,persistencia);
			painelPesquisarPorCampo.setName("painelPesquisarPorCampo");
			// Wiring happens only inside the null check, so repeated calls never stack extra
			// listeners.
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
