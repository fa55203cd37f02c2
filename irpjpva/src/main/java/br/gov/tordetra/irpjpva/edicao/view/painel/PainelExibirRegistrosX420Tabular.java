/*
 * Shows register X420 in a table whose header groups columns, reloading and searching with the
 * X420-specific table model. The constructor sizes the panel to the table's width, which creates
 * the table early through the lazy getter. Reload rebuilds the model from the panel's fixed
 * filters only. Search merges the user's filter with those fixed filters. In both handlers,
 * persistence and corrupted-record errors go to the exception handler that the object factory
 * supplies.
 */
package br.gov.tordetra.irpjpva.edicao.view.painel;

import br.gov.tordetra.irpjpva.edicao.view.tabela.JTabelaRegistroX420;
import br.gov.tordetra.irpjpva.edicao.view.tabela.TableModelRegistroX420;
import br.gov.tordetra.sped.irpjpva.edicao.componente.tableheader.GroupableTableHeader;
import br.gov.tordetra.vepxml.edicao.tratamentoexcecao.ITratadorExcecao;
import br.gov.tordetra.vepxml.edicao.view.painel.modoabas.PainelExibirRegistrosTabular;
import br.gov.tordetra.vepxml.edicao.view.tabela.JTabelaRegistro;
import br.gov.tordetra.vepxml.edicao.view.tabela.TableModelRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;

import java.awt.Dimension;
import java.util.List;
import java.util.Map;

import javax.swing.table.JTableHeader;

public class PainelExibirRegistrosX420Tabular extends PainelExibirRegistrosTabular {

	private static final long serialVersionUID = -8503970838608583688L;

	public PainelExibirRegistrosX420Tabular(MetadadosRegistro metadadosRegistro,TableModelRegistro tableModelRegistro,
									FabricaObjetosVep fabricaObjetos, boolean modoEdicao, boolean exibirPainelBotoes, Map<String, String> mapCampoValor) {
		super(metadadosRegistro,tableModelRegistro,fabricaObjetos,modoEdicao, exibirPainelBotoes, mapCampoValor);
		// getLarguraTabela is read while only the width matters, so the height is whatever the
		// panel has at this point.
		setPreferredSize(new Dimension(getTabelaRegistros().getLarguraTabela(), getHeight()));
	}

	
	@Override
	public JTabelaRegistro getTabelaRegistros() {
		// Created once. The overridden header factory makes JTable install a GroupableTableHeader,
		// which allows grouped column titles, and the factory then injects its dependencies into
		// the new table.
		if(tabelaRegistros ==null){
			tabelaRegistros = new JTabelaRegistroX420(metadadosRegistro, tratadorExcecao, scrpaneTabela){
				private static final long serialVersionUID = 1L;

				@Override
				protected JTableHeader createDefaultTableHeader() {
				    return new GroupableTableHeader(columnModel);
				}
				public void acao() {
					linha2ClicksOuEnter();
				}
			};		
			fabricaObjetos.injetarAtributosDoObjeto(tabelaRegistros);
		}
		return tabelaRegistros;
	}	
		
	public void btnRecarregarClick(){
		try {
			// The persistence and parent record id are taken from the model in use, so the reload
			// stays on the same data source and parent.
			TableModelRegistro tableModelRegistroAtual = (TableModelRegistro) tabelaRegistros.getModel();			
			// Only filtroDosRegistrosExibidos is passed, which drops any search the user has
			// applied.
			TableModelRegistroX420 tableModelRegistro = TableModelRegistroX420.getNovaInstancia(tableModelRegistroAtual.getPersistenciaEscrituracao(), metadadosRegistro, tableModelRegistroAtual.getIdRegistroPai(), filtroDosRegistrosExibidos, fabricaObjetos);
			getTabelaRegistros().setModel(tableModelRegistro);
		} catch (ExcecaoRegistroCorrompido e) {
			((ITratadorExcecao)fabricaObjetos.getInstancia(ITratadorExcecao.class)).tratarExcecao(e);
		} catch (ExcecaoAcessoPersistencia e) {
			((ITratadorExcecao)fabricaObjetos.getInstancia(ITratadorExcecao.class)).tratarExcecao(e);
		}
	}
	


	@Override
	protected void btnPesquisarClick() {
		 try {
             // A null result means the search panel refused the input, for example when no field
             // is chosen, and the table is then left unchanged.
             List<FiltroCampoValorComparador> filtroDoUsuario = getPainelPesquisarPorCampo()
                             .getFiltroAPartirDosDadosInformados();
             TableModelRegistro tableModelRegistro = (TableModelRegistro) tabelaRegistros
                             .getModel();
             if (filtroDoUsuario != null) {
                     if (filtroDosRegistrosExibidos != null) {
                             // The fixed filters are appended to the user's list, so the search
                             // can only narrow the rows the panel already shows.
                             for (FiltroCampoValorComparador parametro : filtroDosRegistrosExibidos) {
                                     filtroDoUsuario.add(parametro);
                             }
                     }
                     // This rebuilds the model through TableModelRegistro.getNovaInstancia rather
                     // than the X420 model that reload uses.
                     tableModelRegistro = TableModelRegistro.getNovaInstancia(tableModelRegistro
                                     .getPersistenciaEscrituracao(), metadadosRegistro,
                                     tableModelRegistro.getIdRegistroPai(), filtroDoUsuario,
                                     fabricaObjetos);
                     getTabelaRegistros().setModel(tableModelRegistro);
			}
		} catch (ExcecaoRegistroCorrompido e) {
			((ITratadorExcecao) fabricaObjetos.getInstancia(ITratadorExcecao.class)).tratarExcecao(e);
		} catch (ExcecaoAcessoPersistencia e) {
			((ITratadorExcecao) fabricaObjetos.getInstancia(ITratadorExcecao.class)).tratarExcecao(e);
		}
	}
}
