/*
 * Assembles a search screen for one record type. Help text sits at the top, with the record's
 * label in the title and its description as text. The records appear in a
 * PainelExibirRegistrosTabular in the center, and a footer sits at the bottom. The constructor
 * stores every argument before initialize runs, because the lazy getters read those fields when
 * they first build their parts. The table gets single or multiple-interval selection according to
 * selecaoMultipla.
 */
package br.gov.tordetra.vepxml.edicao.view.pesquisa;

import java.awt.BorderLayout;
import javax.swing.ListSelectionModel;
import br.gov.tordetra.vepxml.edicao.view.tabela.TableModelRegistro;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

import br.gov.tordetra.comum.swing.paineis.PainelRodape;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelEditarDadosComCabecalho;
import br.gov.tordetra.vepxml.edicao.view.painel.modoabas.PainelExibirRegistrosTabular;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;

/** Janela de pesquisa de registros: ajuda em cima, registros em tabela e rodapé com OK/Cancelar. */
public class PainelPesquisarRegistro extends JPanel {

	private static final long serialVersionUID = 1L;

	protected MetadadosRegistro metadadosRegistro;
	protected Long idRegistroPai;
	protected List<FiltroCampoValorComparador> listaFiltros;
	protected FabricaObjetosVep fabricaObjetos;
	protected IPersistencia persistencia;
	protected boolean modoEdicao;
	protected Map<String, String> propriedades;
	protected boolean selecaoMultipla;

	private PainelEditarDadosComCabecalho.PainelAjuda pnlAjuda;
	private PainelRodape pnlRodape;
	private PainelExibirRegistrosTabular pnlExibirRegistrosTabular;

	public PainelPesquisarRegistro(MetadadosRegistro metadadosRegistro, Long idRegistroPai,
			List<FiltroCampoValorComparador> listaFiltros, FabricaObjetosVep fabricaObjetos, IPersistencia persistencia,
			boolean modoEdicao, Map<String, String> propriedades, boolean selecaoMultipla) {
		this.metadadosRegistro = metadadosRegistro;
		this.idRegistroPai = idRegistroPai;
		this.listaFiltros = listaFiltros;
		this.fabricaObjetos = fabricaObjetos;
		this.persistencia = persistencia;
		this.modoEdicao = modoEdicao;
		this.propriedades = propriedades;
		this.selecaoMultipla = selecaoMultipla;
		// Runs last, since getPnlExibirRegistrosTabular reads the parent id, filters, persistence
		// and properties set above.
		initialize();
	}

	/** Monta o painel. */
	protected void initialize() {
		setLayout(new BorderLayout());
		getPnlAjuda().setTitulo("Pesquisar: " + metadadosRegistro.getRotulo());
		getPnlAjuda().setTextoAjuda(metadadosRegistro.getDescricao());
		add(getPnlAjuda(), BorderLayout.NORTH);
		add(getPnlExibirRegistrosTabular(), BorderLayout.CENTER);
		add(getPnlRodape(), BorderLayout.SOUTH);
	}

	public PainelEditarDadosComCabecalho.PainelAjuda getPnlAjuda() {
		if (pnlAjuda == null) {
			pnlAjuda = new PainelEditarDadosComCabecalho.PainelAjuda();
		}
		return pnlAjuda;
	}

	public PainelExibirRegistrosTabular getPnlExibirRegistrosTabular() {
		if (pnlExibirRegistrosTabular == null) {
			// The model is created once, on the first call, from the constructor's persistence,
			// parent id and filters. Later calls return the same panel and model.
			TableModelRegistro model = TableModelRegistro.getNovaInstancia(persistencia, metadadosRegistro, idRegistroPai, listaFiltros,
					fabricaObjetos);
			// Passing false for the button panel keeps the insert and delete buttons hidden even
			// in edit mode, because the tabular panel shows them only when both flags are true.
			pnlExibirRegistrosTabular = new PainelExibirRegistrosTabular(metadadosRegistro, model, fabricaObjetos, modoEdicao, false,
					propriedades);
			// Selection mode is set on the table after the panel is built: multiple intervals when
			// selecaoMultipla is true, otherwise a single row.
			pnlExibirRegistrosTabular.getTabelaRegistros().setSelectionMode(
					selecaoMultipla ? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION : ListSelectionModel.SINGLE_SELECTION);
		}
		return pnlExibirRegistrosTabular;
	}

	public PainelRodape getPnlRodape() {
		if (pnlRodape == null) {
			pnlRodape = new PainelRodape();
		}
		return pnlRodape;
	}
}
